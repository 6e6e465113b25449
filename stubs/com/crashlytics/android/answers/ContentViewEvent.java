// Stand-in for an Answers content view event (com.crashlytics.android.answers.ContentViewEvent):
// a name, a type, an id and attributes.
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

public class ContentViewEvent {
    private String name;
    private String type;
    private String id;
    private final Map<String, String> attributes = new LinkedHashMap<>();

    /** Sets the name. */
    public ContentViewEvent putContentName(String name) {
        this.name = name;
        return this;
    }

    /** Sets the type. */
    public ContentViewEvent putContentType(String type) {
        this.type = type;
        return this;
    }

    /** Sets the id. */
    public ContentViewEvent putContentId(String id) {
        this.id = id;
        return this;
    }

    /** Adds an attribute. */
    public ContentViewEvent putCustomAttribute(String key, String value) {
        attributes.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        return "name=" + name + ", type=" + type + ", id=" + id + ", attributes=" + attributes;
    }
}

// Stand-in for an Answers custom event (shrunk name k): a name, a type, an id and attributes.
package com.c.a.a;

import java.util.LinkedHashMap;
import java.util.Map;

public class k {
    private String name;
    private String type;
    private String id;
    private final Map<String, String> attributes = new LinkedHashMap<>();

    /** Sets the name. */
    public k b(String name) {
        this.name = name;
        return this;
    }

    /** Sets the type. */
    public k c(String type) {
        this.type = type;
        return this;
    }

    /** Sets the id. */
    public k a(String id) {
        this.id = id;
        return this;
    }

    /** Adds an attribute. */
    public k a(String key, String value) {
        attributes.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        return "name=" + name + ", type=" + type + ", id=" + id + ", attributes=" + attributes;
    }
}

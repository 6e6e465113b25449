// Stand-in for Universal Image Loader's DisplayImageOptions (a final class) under its shrunk
// name c_2: wraps real options; c_2.a_2 wraps its Builder.
package com.e.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public final class c_2 {
    final DisplayImageOptions options;

    c_2(DisplayImageOptions options) {
        this.options = options;
    }

    /** Builder. */
    public static class a_2 {
        private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

        /** cacheInMemory. */
        public a_2 b(boolean cache) {
            builder.cacheInMemory(cache);
            return this;
        }

        /** cacheOnDisk. */
        public a_2 c(boolean cache) {
            builder.cacheOnDisk(cache);
            return this;
        }

        /** build. */
        public c_2 c() {
            return new c_2(builder.build());
        }
    }
}

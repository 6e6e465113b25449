// Stand-in for Universal Image Loader's ImageLoaderConfiguration (a final class) under its
// shrunk name e_2: wraps a real configuration; e_2.a_2 wraps its Builder.
package com.e.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public final class e_2 {
    final ImageLoaderConfiguration config;

    e_2(ImageLoaderConfiguration config) {
        this.config = config;
    }

    /** Builder. */
    public static class a_2 {
        private final ImageLoaderConfiguration.Builder builder;

        public a_2(Context context) {
            builder = new ImageLoaderConfiguration.Builder(context);
        }

        /** defaultDisplayImageOptions. */
        public a_2 a(c_2 options) {
            builder.defaultDisplayImageOptions(options.options);
            return this;
        }

        /** memoryCache. */
        public a_2 a(com.e.a.a.b.a.c_2 memoryCache) {
            builder.memoryCache(memoryCache);
            return this;
        }

        /** diskCacheSize in bytes. */
        public a_2 a(int bytes) {
            builder.diskCacheSize(bytes);
            return this;
        }

        /** build. */
        public e_2 a() {
            return new e_2(builder.build());
        }
    }
}

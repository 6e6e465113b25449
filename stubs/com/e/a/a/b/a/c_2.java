// Stand-in for a Universal Image Loader memory cache under the shrunk name c_2: the real
// LruMemoryCache with a fixed 2 MB limit.
package com.e.a.a.b.a;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;

public class c_2 extends LruMemoryCache {
    public c_2() {
        super(2 * 1024 * 1024);
    }
}

package com.danikula.videocache.b;

import com.danikula.videocache.n;

/**
 * Empty implementation.
 */
public class b implements c {
    @Override
    public n a(String url) {
        // Always null, because the matching store method keeps nothing.
        return null;
    }

    @Override
    public void a(String url, n sourceInfo) {
        // do nothing
    }

    @Override
    public void a() {
        //do nothing
    }
}

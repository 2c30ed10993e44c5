package com.danikula.videocache.b;

import com.danikula.videocache.n;

/**
 * Storage of the source info kept for each url.
 */
public interface c {
    n a(String url);

    void a(String url, n sourceInfo);

    void a();
}

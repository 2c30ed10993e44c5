package com.danikula.videocache.a;

/**
 * Makes the cache file name for a url.
 */
public interface c {
    String a(String url);
}

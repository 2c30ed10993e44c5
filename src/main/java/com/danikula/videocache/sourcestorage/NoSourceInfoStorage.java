package com.danikula.videocache.sourcestorage;

import com.danikula.videocache.SourceInfo;

/**
 * Empty implementation.
 */
public class NoSourceInfoStorage implements SourceInfoStorage {
    @Override
    public SourceInfo get(String url) {
        // Always null, because put keeps nothing.
        return null;
    }

    @Override
    public void put(String url, SourceInfo sourceInfo) {
        // do nothing
    }

    @Override
    public void release() {
        //do nothing
    }
}

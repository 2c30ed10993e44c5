/*
 * Checks the video cache's file naming and its source storage. Md5FileNameGenerator names a file
 * by the MD5 of its URL and keeps the URL's extension for "mp4", but not for a URL without an
 * extension or one ending in "mpeg4".
 */
package com.danikula.videocache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.danikula.videocache.file.Md5FileNameGenerator;
import com.danikula.videocache.sourcestorage.NoSourceInfoStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CacheNamesTest {

    @Test
    public void cacheFileNameIsTheUrlsMd5PlusAShortExtension() {
        Md5FileNameGenerator names = new Md5FileNameGenerator();
        assertEquals("92c529327a94a9966b7f7d8c6a306c72.mp4", names.generate("http://h/a/v.mp4"));
        assertEquals(ProxyCacheUtils.computeMD5("http://h.x/a/v"), names.generate("http://h.x/a/v"));
        assertEquals(ProxyCacheUtils.computeMD5("http://h/a/v.mpeg4"), names.generate("http://h/a/v.mpeg4"));
    }

    @Test
    public void sourceInfoStorageKeepsNothing() {
        NoSourceInfoStorage storage = new NoSourceInfoStorage();
        // The value passed to put is not kept: get returns null for the same URL.
        storage.put("http://h/a/v.mp4", new SourceInfo());
        assertNull(storage.get("http://h/a/v.mp4"));
    }
}

package com.danikula.videocache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.danikula.videocache.a.f;
import com.danikula.videocache.b.b;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CacheNamesTest {

    @Test
    public void cacheFileNameIsTheUrlsMd5PlusAShortExtension() {
        f names = new f();
        assertEquals("92c529327a94a9966b7f7d8c6a306c72.mp4", names.a("http://h/a/v.mp4"));
        assertEquals(l.d("http://h.x/a/v"), names.a("http://h.x/a/v"));
        assertEquals(l.d("http://h/a/v.mpeg4"), names.a("http://h/a/v.mpeg4"));
    }

    @Test
    public void sourceInfoStorageKeepsNothing() {
        b storage = new b();
        storage.a("http://h/a/v.mp4", new n());
        assertNull(storage.a("http://h/a/v.mp4"));
    }
}

package com.danikula.videocache.a;

import android.text.TextUtils;

import com.danikula.videocache.l;

public class f implements c {

    @Override
    public String a(String url) {
        String extension = b(url);
        String name = l.d(url);
        return (TextUtils.isEmpty(extension)) ? name : name + "." + extension;
    }

    /**
     * The extension is kept only when the last dot comes after the last slash and at most four
     * characters follow it, e.g. "a/v.mp4" gives "mp4".
     */
    private String b(String url) {
        int dotIndex = url.lastIndexOf('.');
        int slashIndex = url.lastIndexOf('/');
        return dotIndex != -1 && dotIndex > slashIndex && dotIndex + 2 + 4 > url.length() ?
                url.substring(dotIndex + 1, url.length()) : "";
    }
}

/*
 * Names a cache file by the MD5 of the URL, adding the URL's extension when getExtension finds
 * one.
 */
package com.danikula.videocache.file;

import android.text.TextUtils;

import com.danikula.videocache.ProxyCacheUtils;

public class Md5FileNameGenerator implements FileNameGenerator {

    @Override
    public String generate(String url) {
        String extension = getExtension(url);
        String name = ProxyCacheUtils.computeMD5(url);
        return (TextUtils.isEmpty(extension)) ? name : name + "." + extension;
    }

    private String getExtension(String url) {
        int dotIndex = url.lastIndexOf('.');
        int slashIndex = url.lastIndexOf('/');
        // The dot must come after the last slash and be followed by at most four characters:
        // "a/v.mp4" gives "mp4", while "a/v.mpeg4" gives "".
        return dotIndex != -1 && dotIndex > slashIndex && dotIndex + 2 + 4 > url.length() ?
                url.substring(dotIndex + 1, url.length()) : "";
    }
}

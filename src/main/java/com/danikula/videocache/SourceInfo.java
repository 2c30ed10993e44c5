package com.danikula.videocache;

/**
 * Source info of a url, as kept by a source-info storage.
 */
public class SourceInfo {
}

package com.bralavo.api;

/**
 * SDK-wide switches.
 */
public class SDK {
    /**
     * When true, SdkContext.init skips the advertising id read.
     */
    public static boolean SPEED_INIT = false;
}

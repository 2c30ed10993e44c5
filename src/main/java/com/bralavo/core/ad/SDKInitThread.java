package com.bralavo.core.ad;

/**
 * Reads the installed packages, then keeps only the install records whose package is installed.
 */
public class SDKInitThread implements Runnable {
    private final SdkContext sdkContext;

    public SDKInitThread(SdkContext sdkContext) {
        this.sdkContext = sdkContext;
    }

    @Override
    public void run() {
        this.sdkContext.getInstalledPackages();
        this.sdkContext.refreshInstalled();
    }
}

// Stands in for Mobvista's com.mobvista.msdk.out.MobVistaSDKFactory. The stand-in has no offers to
// fetch, so its SDK's preload keeps nothing; the wall is opened by MvWallHandler.startWall.
package com.mobvista.msdk.out;

import com.mobvista.msdk.MobVistaSDK;

public final class MobVistaSDKFactory {
    private static final MobVistaSDK SDK = properties -> { };

    private MobVistaSDKFactory() {
    }

    public static MobVistaSDK getMobVistaSDK() {
        return SDK;
    }
}

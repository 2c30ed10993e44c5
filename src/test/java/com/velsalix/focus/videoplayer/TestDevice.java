/*
 * Prepares the Robolectric device before the app starts. External storage reads as mounted, and
 * the MediaStore authority is answered by MediaStoreStandIn over the given folder. Binding to the
 * Play services advertising-id service connects to AdIdServiceStandIn. The folder is assigned
 * before the provider is registered, so it is already set when Robolectric creates the provider.
 */
package com.velsalix.focus.videoplayer;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import standin.AdIdServiceStandIn;
import standin.MediaStoreStandIn;

/** Registers the device stand-ins: mounted storage, MediaStore over a folder, the ad id service. */
public final class TestDevice {

    public static void setUp(File videosDir) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MediaStoreStandIn.folder = videosDir;
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START")
                .setPackage("com.google.android.gms");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.google.android.gms", "com.google.android.gms.ads.identifier.service.AdvertisingIdService"),
                new AdIdServiceStandIn("test-ad-id", false));
    }
}

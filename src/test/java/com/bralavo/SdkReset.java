/*
 * Uses reflection to return the static state of SdkContext and AppInstallStore to a fresh start
 * before each test: both singletons cleared, SDK state DISABLED, a new empty record set and no
 * package names. setField writes one instance field on a given object.
 */
package com.bralavo;

import com.bralavo.core.ad.AdConstants;
import com.bralavo.core.ad.AppInstallStore;
import com.bralavo.core.ad.SdkContext;
import com.bralavo.core.data.InstallRecord;

import java.lang.reflect.Field;
import java.util.concurrent.CopyOnWriteArraySet;

/** Resets the SDK's process-wide state, which outlives each Robolectric test's application. */
public final class SdkReset {

    public static void reset() throws Exception {
        set(AppInstallStore.class, "instance", null);
        set(SdkContext.class, "instance", null);
        set(SdkContext.class, "sdkState", AdConstants.DISABLED);
        set(SdkContext.class, "installedRecords", new CopyOnWriteArraySet<InstallRecord>());
        // This set is reachable directly, so it is cleared in place rather than replaced.
        SdkContext.installedPackageNames.clear();
    }

    private static void set(Class<?> type, String field, Object value) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    public static void setField(Object target, String field, Object value) throws Exception {
        // getDeclaredField finds only fields declared on the object's own class, not inherited
        // ones.
        Field f = target.getClass().getDeclaredField(field);
        f.setAccessible(true);
        f.set(target, value);
    }
}

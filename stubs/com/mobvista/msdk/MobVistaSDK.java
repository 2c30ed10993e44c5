// Stands in for Mobvista's com.mobvista.msdk.MobVistaSDK: the SDK handle that preloads offer walls.
package com.mobvista.msdk;

import java.util.Map;

public interface MobVistaSDK {
    void preload(Map<String, Object> properties);
}

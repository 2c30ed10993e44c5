/*
 * Immutable holder pairing an advertising identifier with its limit-tracking flag and the client
 * that produced it; only the identifier is exposed publicly.
 */
package com.bralavo.core.ad;

public final class AdIdInfo {
    private final String id;
    private final boolean limitTracking;
    final AdIdClient client;

    AdIdInfo(AdIdClient client, String id, boolean limitTracking) {
        this.client = client;
        this.id = id;
        this.limitTracking = limitTracking;
    }

    public final String getId() {
        return this.id;
    }

    private boolean isLimitTracking() {
        return this.limitTracking;
    }
}

// Stands in for CloudTech's com.cloudtech.ads.core.CTImageRatioType: the image shape asked for.
package com.cloudtech.ads.core;

public enum CTImageRatioType {
    RATIO_1_TO_1
}

// Stands in for CloudTech's com.cloudtech.ads.core.CTNative: an ad result, handed to the failure
// callback when no ad came.
package com.cloudtech.ads.core;

public class CTNative {
}

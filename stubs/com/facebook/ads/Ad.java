// Stands in for Facebook Audience Network's com.facebook.ads.Ad: what the ad callbacks name.
package com.facebook.ads;

public interface Ad {
}

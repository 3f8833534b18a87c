/*
 * Stand-in for Google Mobile Ads' AdRequest, which is not served here: a request that the
 * stand-in ads never send anywhere.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}

// Stand-in for Google Mobile Ads' AdRequest: only the members this app calls. No network.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

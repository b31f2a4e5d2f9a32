// Stand-in for the Google Mobile Ads SDK: ad events; none fire, since no ad is ever served.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}

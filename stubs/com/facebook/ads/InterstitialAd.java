// Stand-in for the Facebook Audience Network SDK (an outside ad service, not served here):
// every load answers "no fill" through the listener's onError, and show() shows nothing.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // Fails at once, unlike the SDK.
        listener.onError(this, new AdError());
    }

    public void show() {
    }

}

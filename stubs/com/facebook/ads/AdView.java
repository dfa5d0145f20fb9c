// Stand-in for the Facebook Audience Network SDK (an outside ad service, not served here):
// an empty banner as high as its size; loadAd() shows nothing.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class AdView extends View {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.round(adSize.heightDp * context.getResources().getDisplayMetrics().density)));
    }

    /**
     * Empty, unlike the SDK, which fetches a banner.
     */
    public void loadAd() {
    }

}

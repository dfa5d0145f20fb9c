// Stand-in for the Facebook Audience Network SDK (an outside ad service, not served here): banner sizes.
package com.facebook.ads;

public enum AdSize {
    BANNER_320_50(50);

    final int heightDp;

    AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}

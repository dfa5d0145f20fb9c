// Stand-in for the Facebook Audience Network SDK (an outside ad service, not served here): why a load failed.
package com.facebook.ads;

public class AdError {
}

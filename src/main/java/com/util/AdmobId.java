package com.util;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobId {


    public static String AdmobId="YOUR_ADMOB_AD_UNIT_ID";

    InterstitialAd interstitialAdmob;

    private AdListener myListener=new AdListener() {

        @Override
        public void onAdLoaded() {
            interstitialAdmob.show();
        }



        @Override
        public void onAdClosed() {
            interstitialAdmob.show();
        }



        @Override
        public void onAdFailedToLoad(int errorCode) {
            interstitialAdmob.show();
        }



        @Override
        public void onAdOpened() {
            interstitialAdmob.show();
        }



        @Override
        public void onAdLeftApplication() {
            interstitialAdmob.show();
        }

    };

    public AdmobId(Activity act)
    {
        interstitialAdmob=new InterstitialAd(act);
        interstitialAdmob.setAdUnitId(AdmobId);
        interstitialAdmob.setAdListener(myListener);
        AdRequest req=new AdRequest.Builder().build();
        interstitialAdmob.loadAd(req);
    }

}

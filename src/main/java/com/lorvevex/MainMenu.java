/*
 * Start screen whose buttons open FrameActivity tagged with a request code, or an app-store
 * search, while ads are shown. onCreate wires the buttons, builds an interstitial whose listener
 * closes the loading dialog and shows the ad once loaded, then shows the dialog, starts the
 * interstitial load and adds a banner. The dialog is created before loadAd so that either callback
 * finds it to dismiss.
 */
package com.lorvevex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.util.AdmobId;

public class MainMenu extends Activity {

    /**
     * Passed as the request extra; this one belongs to the take-photo button, which stays
     * invisible.
     */
    static final int CAMERA_REQUEST = 1888;
    static final int SELECT_PHOTO = 100;
    public boolean hasCamera = false;
    ProgressDialog dialog;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_menu);

        Button take = (Button) findViewById(R.id.takephoto);
        take.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent takeintent = new Intent(MainMenu.this,
                        FrameActivity.class);
                // FrameActivity receives the code as the int extra named request.
                takeintent.putExtra("request", CAMERA_REQUEST);
                startActivity(takeintent);
            }
        });
        // Hidden right after wiring, so the camera entry can't be tapped even though its listener
        // is set.
        take.setVisibility(View.INVISIBLE);

        Button select = (Button) findViewById(R.id.selectphoto);
        select.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent selectintent = new Intent(MainMenu.this,
                        FrameActivity.class);
                selectintent.putExtra("request", SELECT_PHOTO);
                startActivity(selectintent);
            }
        });

        Button more = (Button) findViewById(R.id.moreframes);
        more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Opens an app-store search for the publisher's apps through a market: URI.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://search?q=pub:\"" + "Example Publisher"
                                + "\""));
                // Devices with nothing to handle market: URIs throw ActivityNotFoundException; a
                // toast is shown in place of a crash.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(MainMenu.this, "No app store found", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Local and final because the anonymous listener calls show on it.
        final InterstitialAd facebookInterstitial
                = new InterstitialAd(this,
                "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID");
        facebookInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            // A failed load closes the dialog and creates an AdmobId.
            @Override
            public void onError(Ad arg0, AdError arg1) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                new AdmobId(MainMenu.this);
            }

            @Override
            public void onAdLoaded(Ad arg0) {

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                facebookInterstitial.show();
            }
        });

        // Shown before loadAd so either callback finds a dialog to dismiss.
        dialog = ProgressDialog.show(this, "", "Loading frames goodies...", true);
        facebookInterstitial.loadAd();
        addBanner();
    }

    /**
     * Attaches a 320x50 banner to adViewContainer and starts its load; the view is kept in the
     * adView field.
     */
    private void addBanner() {
        RelativeLayout adViewContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
        adView = new AdView(this,
                "YOUR_FACEBOOK_BANNER_PLACEMENT_ID",
                AdSize.BANNER_320_50);
        adViewContainer.addView(adView);
        adView.loadAd();

    }

}

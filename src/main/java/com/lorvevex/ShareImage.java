/*
 * Shows a saved image and lets the user share it through a chooser. The MediaStore URI string
 * arrives as the url extra, is resolved to a file path by getRealPathFromURI and decoded from that
 * path for display, while the same URI goes into the share intent's stream extra. An interstitial
 * is loaded and shown as soon as it loads, alongside a banner.
 */
package com.lorvevex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.util.AdmobId;

public class ShareImage extends Activity {
    ImageView img;
    private InterstitialAd facebookInterstitial;
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_share);

        String imgUrl = null;

        // FrameActivity sends the URI string returned by insertImage under this key.
        if (getIntent().hasExtra("url")) {
            imgUrl = getIntent().getExtras().getString("url");
        }
        Log.d("TAG", "img url is " + imgUrl);

        img = (ImageView) findViewById(R.id.imageView1);
        // Final because the share click listener reads it.
        final Uri myUri = Uri.parse(imgUrl);
        String url = getRealPathFromURI(this, myUri);
        // decodeFile returns null when the path can't be decoded, which leaves the view empty.
        Bitmap bmp = BitmapFactory.decodeFile(url);

        img.setImageBitmap(bmp);
        Button share = (Button) findViewById(R.id.share);
        share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_STREAM, myUri);

                // Store link built from the package name, wrapped in an HTML anchor labelled with
                // app_name.
                String link_val = "market://details?id=" + ShareImage.this.getApplicationContext().getPackageName();
                String appName = ShareImage.this.getApplicationContext().getString(R.string.app_name);
                String body = "<a href=\"" + link_val + "\">" + appName + "</a>";
                // Html.fromHtml turns the anchor into a Spanned, and TextUtils.concat keeps its
                // link span after the plain prefix.
                sharingIntent.putExtra(Intent.EXTRA_TEXT, TextUtils.concat("Check out this beautyfull frame made with ", Html.fromHtml(body)));

                // Replaces the earlier text/plain type; only this last value goes with the intent.
                sharingIntent.setType("image/*");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "My lovely frame");
                // createChooser makes the system ask which app to share with each time.
                startActivity(Intent.createChooser(sharingIntent, "Share via"));

            }
        });

        initAds();
        facebookInterstitial.loadAd();
        addBanner();
    }

    private void addBanner() {
        RelativeLayout adViewContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
        adView = new AdView(this,
                "YOUR_FACEBOOK_BANNER_PLACEMENT_ID",
                AdSize.BANNER_320_50);
        adViewContainer.addView(adView);
        adView.loadAd();

    }

    /**
     * No dialog is involved on this screen: a loaded ad is shown at once and a failed one only
     * creates an AdmobId.
     */
    private void initAds() {
        AdUtils.addFb(this);
        facebookInterstitial
                = new InterstitialAd(this, "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID");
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

            @Override
            public void onError(Ad arg0, AdError arg1) {
                new AdmobId(ShareImage.this);
            }

            @Override
            public void onAdLoaded(Ad arg0) {
                facebookInterstitial.show();
            }
        });
    }

    /**
     * Finds the file path for a content URI by querying only MediaStore's DATA column and reading
     * the first row. getColumnIndexOrThrow throws IllegalArgumentException if the provider lacks
     * that column, and with no rows moveToFirst returns false and getString throws; the finally
     * block closes the cursor in every case.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            final String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null,
                    null, null);
            final int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}

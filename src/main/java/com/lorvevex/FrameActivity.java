/*
 * Lets the user pick an image, shows it in a CollageView driven by MultiTouchListener, rotates it
 * in 90-degree steps and saves the whole screen to the gallery before opening ShareImage with the
 * saved entry's URI. onCreate calls initAds, then initUi, then loads the interstitial and a
 * banner, so the listener and the progress dialog it closes are set before loading begins. The
 * picked bitmap, the image view and the rotation angle are static fields shared by the click
 * handlers and the static RotateBitmap. A loaded interstitial is shown at once; a failed one leads
 * to a new AdmobId instead.
 */
package com.lorvevex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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
import com.util.CollageView;
import com.util.MultiTouchListener;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class FrameActivity extends Activity {

    /**
     * Last decoded picture, kept unrotated; RotateBitmap always works from it, and the rotate and
     * save buttons do nothing while it is null.
     */
    static Bitmap yourSelectedImage = null;
    /**
     * Request code matched in onActivityResult to route the picker result; it must differ from
     * CAMERA_PIC_REQUEST.
     */
    private static final int SELECT_PHOTO = 101;
    private static final int CAMERA_PIC_REQUEST = 1337;

    Button add;

    /**
     * Static so the static RotateBitmap can reach it; assigned in initUi.
     */
    static CollageView img = null;
    Button save;
    Button rotate;
    /**
     * Total rotation applied to yourSelectedImage, growing by 90 on each tap and reset to 0 when a
     * photo is picked.
     */
    static int degrees = 0;
    /**
     * Content URI string of the last gallery insert, handed to ShareImage as the url extra.
     */
    private static String imageUrl;
    /**
     * Shown in initUi and dismissed by either interstitial callback.
     */
    ProgressDialog dialog;
    private InterstitialAd facebookInterstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        // initAds must run before the loadAd call below, since it assigns facebookInterstitial and
        // its listener.
        initAds();
        initUi();

        // Load an ad.
        facebookInterstitial.loadAd();

        RelativeLayout adViewContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
        AdView adView = new AdView(this,
                "YOUR_FACEBOOK_BANNER_PLACEMENT_ID",
                AdSize.BANNER_320_50);
        adViewContainer.addView(adView);
        adView.loadAd();

        add = (Button) findViewById(R.id.add);
        add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, SELECT_PHOTO);
            }
        });

    }

    private void initUi() {

        img = (CollageView) findViewById(R.id.frame);
        img.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return true;
            }
        });
        img.setOnTouchListener(new MultiTouchListener());

        // Indeterminate spinner that stays up until an interstitial callback dismisses it.
        dialog = ProgressDialog.show(this, "", "Loading frames goodies...", true);

        rotate = (Button) findViewById(R.id.rotate);
        rotate.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Guards RotateBitmap, which reads yourSelectedImage's width and height.
                if (yourSelectedImage != null) {
                    RotateBitmap();
                }
            }
        });
        save = (Button) findViewById(R.id.save);
        save.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (yourSelectedImage != null) {
                    View v = findViewById(android.R.id.content);
                    // The three buttons are hidden first so they are not drawn into the captured
                    // screen.
                    save.setVisibility(View.INVISIBLE);
                    rotate.setVisibility(View.INVISIBLE);
                    add.setVisibility(View.INVISIBLE);
                    v.getDrawingCache();
                    v.setDrawingCacheEnabled(true);
                    // insertImage writes the captured bitmap to MediaStore under a random UUID
                    // name and returns the new entry's URI string, or null when the insert fails.
                    String imgSaved = MediaStore.Images.Media.insertImage(getContentResolver(),
                            v.getDrawingCache(), java.util.UUID.randomUUID().toString() + ".png", "frame");
                    if (imgSaved != null) {
                        Toast.makeText(getApplicationContext(), "Frame saved to Gallery!",
                                Toast.LENGTH_SHORT).show();
                        imageUrl = imgSaved;
                        Intent intent = new Intent(FrameActivity.this, ShareImage.class);
                        intent.putExtra("url", imageUrl);
                        startActivity(intent);
                    } else {
                        Toast unsavedToast = Toast.makeText(getApplicationContext(),
                                "Oops! Image could not be saved.", Toast.LENGTH_SHORT);
                        unsavedToast.show();
                    }
                    // The buttons come back whether or not the insert worked.
                    save.setVisibility(View.VISIBLE);
                    rotate.setVisibility(View.VISIBLE);
                    add.setVisibility(View.VISIBLE);
                    // Frees the captured bitmap now that it has been written.
                    v.destroyDrawingCache();
                    new AdmobId(FrameActivity.this);

                    // After 3000 ms on this thread's Handler, AppRater.app_launched runs and
                    // another AdmobId is created.
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppRater.app_launched(FrameActivity.this);
                            new AdmobId(FrameActivity.this);
                        }
                    }, 3000);
                }
            }
        });

    }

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

            // A load failure must still close the dialog; an AdmobId is created as well.
            @Override
            public void onError(Ad arg0, AdError arg1) {
                new AdmobId(FrameActivity.this);

                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();

            }

            // Closes the loading dialog, then shows the interstitial as soon as loading finishes.
            @Override
            public void onAdLoaded(Ad arg0) {

                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();

                facebookInterstitial.show();
            }
        });
    }

    /**
     * Scales bm by separate x and y factors so the result is exactly newWidth by newHeight; for a
     * 200x100 bitmap and a 400x50 target the factors are 2.0 and 0.5. Filtering is off, so scaled
     * pixels are not smoothed.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height,
                matrix, false);
        return resizedBitmap;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker and camera request codes are handled; any other code is ignored.
        switch (requestCode) {
            case SELECT_PHOTO:
                // An AdmobId is created on every result for this code, even when the user
                // cancelled.
                new AdmobId(FrameActivity.this);
                if (resultCode == RESULT_OK) {
                    // openInputStream throws FileNotFoundException, caught here as IOException,
                    // when the URI can't be opened, and yourSelectedImage then keeps its previous
                    // value; decodeStream instead returns null for data it can't decode.
                    try {
                        final Uri imageUri = data.getData();
                        InputStream imageStream = getContentResolver().openInputStream(imageUri);
                        yourSelectedImage = BitmapFactory.decodeStream(imageStream);
                        imageStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Oops! Image could not be opened.",
                                Toast.LENGTH_SHORT).show();
                    }
                    // A newly picked picture starts unrotated, so the next rotate tap gives 90
                    // degrees.
                    degrees = 0;

                    img.setImageBitmap(yourSelectedImage);
                }
                break;
            case CAMERA_PIC_REQUEST:
                new AdmobId(FrameActivity.this);
                if (resultCode == RESULT_OK) {

                    // Without a URI the result carries only a bitmap in the data extra; otherwise
                    // the full image is loaded from the URI.
                    if (data.getData() == null) {
                        yourSelectedImage = (Bitmap) data.getExtras().get("data");

                    } else {
                        try {
                            // On failure only a stack trace is printed and yourSelectedImage keeps
                            // its previous image.
                            yourSelectedImage = MediaStore.Images.Media.getBitmap(
                                    getContentResolver(), data.getData());
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    img.setImageBitmap(yourSelectedImage);
                }
                break;
        }
    }

    /**
     * Rotates the unrotated original by the running total rather than turning the shown bitmap
     * again, so three taps give one 270-degree turn with no build-up of filtering loss. A 90 or
     * 270 turn swaps width and height. Needs img and yourSelectedImage set; degrees is not
     * wrapped, so after four taps it reads 360.
     */
    public static void RotateBitmap() {
        degrees += 90;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        img.setImageBitmap(Bitmap.createBitmap(yourSelectedImage, 0, 0,
                yourSelectedImage.getWidth(), yourSelectedImage.getHeight(),
                matrix, true));
    }
}

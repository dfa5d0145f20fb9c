package com.lorvevex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileNotFoundException;
import java.time.Duration;

import mediastore.MediaStoreProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * NATIVE graphics give bitmaps real pixels, so getPixel and the sizes can be checked.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameActivityTest {

    /**
     * Null when the view has no drawable. Any drawable other than a BitmapDrawable throws
     * ClassCastException.
     */
    private static Bitmap shown(Activity activity, int id) {
        BitmapDrawable drawable = (BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable();
        return drawable == null ? null : drawable.getBitmap();
    }

    @Test
    public void addAsksForAnImageAndShowsThePicture() throws Exception {
        FrameActivity frame = Launch.openFrame();
        Launch.pickPicture(frame);
        ShadowActivity.IntentForResult request = shadowOf(frame).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        assertEquals("image/*", request.intent.getType());
        assertEquals(101, request.requestCode);
        // pickPicture supplies a red picture, 40 by 20.
        assertEquals(40, shown(frame, R.id.frame).getWidth());
        assertEquals(0xFFFF0000, shown(frame, R.id.frame).getPixel(5, 5));
    }

    /**
     * The second pick replaces the turned picture. One press then gives 20 by 40, not the 40 by 20
     * that two turns would give.
     */
    @Test
    public void rotateTurnsAFurther90DegreesEachPressFromANewPicture() throws Exception {
        FrameActivity frame = Launch.openFrame();
        Launch.pickPicture(frame);
        frame.findViewById(R.id.rotate).performClick();
        Launch.pickPicture(frame);
        frame.findViewById(R.id.rotate).performClick();
        assertEquals(20, shown(frame, R.id.frame).getWidth());
        assertEquals(40, shown(frame, R.id.frame).getHeight());
        frame.findViewById(R.id.rotate).performClick();
        assertEquals(40, shown(frame, R.id.frame).getWidth());
    }

    @Test
    public void rotateAndSaveWithNoPictureDoNothing() throws Exception {
        // The field is static, so a picture from an earlier test could still be set.
        FrameActivity.yourSelectedImage = null; // as in a new process
        FrameActivity frame = Launch.openFrame();
        frame.findViewById(R.id.rotate).performClick();
        frame.findViewById(R.id.save).performClick();
        assertNull(shown(frame, R.id.frame));
        // Neither the saved toast nor the failure toast appears.
        assertNull(ShadowToast.getLatestToast());
    }

    /** Touches the window with fingers at x, y pairs measured from the picture's centre. */
    private static void touch(FrameActivity frame, int action, float... xy) {
        View collage = frame.findViewById(R.id.frame);
        MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < fingers.length; i++) {
            fingers[i] = new MotionEvent.PointerProperties();
            fingers[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = collage.getLeft() + collage.getWidth() / 2f + xy[2 * i];
            at[i].y = collage.getTop() + collage.getHeight() / 2f + xy[2 * i + 1];
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, fingers.length, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void dragMovesThePictureByTheDrag() throws Exception {
        FrameActivity frame = Launch.openFrame();
        touch(frame, MotionEvent.ACTION_DOWN, 0, 0);
        // The first move adds (10, 5) and the second adds (20, 15), for 30 and 20 in all. The
        // listener reads in parent coordinates, so the view's own shift does not skew the second
        // step.
        touch(frame, MotionEvent.ACTION_MOVE, 10, 5);
        touch(frame, MotionEvent.ACTION_MOVE, 30, 20);
        assertEquals(30, frame.findViewById(R.id.frame).getTranslationX(), 0.01);
        assertEquals(20, frame.findViewById(R.id.frame).getTranslationY(), 0.01);
    }

    @Test
    public void twoFingersPinchAndTurnThePicture() throws Exception {
        FrameActivity frame = Launch.openFrame();
        View collage = frame.findViewById(R.id.frame);
        touch(frame, MotionEvent.ACTION_DOWN, -20, 0);
        // The index 1 goes in the action's pointer-index bits. The count changes from 1 to 2, so
        // the gesture restarts with the fingers 40 apart at 0 degrees.
        touch(frame, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, -20, 0, 20, 0);
        // 80 apart against 40 gives a scale of 2. The fingers stay on a horizontal line, so there
        // is no turn.
        touch(frame, MotionEvent.ACTION_MOVE, -40, 0, 40, 0);
        assertEquals(2, collage.getScaleY(), 0.01);
        assertEquals(0, collage.getRotation(), 0.01);
        // The distance is still 80, so the scale stays 2. The line turns from horizontal to
        // vertical: atan2(80, 0) is 90 degrees.
        touch(frame, MotionEvent.ACTION_MOVE, 0, -40, 0, 40);
        assertEquals(2, collage.getScaleX(), 0.01);
        assertEquals(90, collage.getRotation(), 0.01);
    }

    @Test
    public void saveStoresTheScreenAndShareImageShowsAndSharesIt() throws Exception {
        FrameActivity frame = Launch.openFrame();
        Launch.pickPicture(frame);
        frame.findViewById(R.id.save).performClick();
        assertEquals("Frame saved to Gallery!", ShadowToast.getTextOfLatestToast());

        // The share activity that save starts, with the saved image's uri in "url".
        Intent next = shadowOf(frame).getNextStartedActivity();
        Activity share = Launch.open(next);
        Bitmap shown = shown(share, R.id.imageView1);
        int middle = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2); // the red picture, through a JPEG
        // JPEG loses exact colours, so only ranges are checked.
        assertTrue(Color.red(middle) > 200 && Color.green(middle) < 60 && Color.blue(middle) < 60);

        share.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The shared stream is the uri that save passed on.
        assertEquals(Uri.parse(next.getStringExtra("url")), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("My lovely frame", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /** A store that is full or read-only. */
    public static class RefusingStore extends MediaStoreProvider {
        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            throw new FileNotFoundException("no space left");
        }
    }

    @Test
    public void saveThatTheStoreRefusesStartsNothing() throws Exception {
        FrameActivity frame = Launch.openFrame();
        // Registered after openFrame, whose start() registers the working store for the same
        // authority.
        Robolectric.setupContentProvider(RefusingStore.class, MediaStore.AUTHORITY);
        Launch.pickPicture(frame);
        frame.findViewById(R.id.save).performClick();
        assertEquals("Oops! Image could not be saved.", ShadowToast.getTextOfLatestToast());
        // A failed save starts no share activity.
        assertNull(shadowOf(frame).getNextStartedActivity());
    }

    /** Saves, waits out the 3 s and tells whether the rate prompt shows. */
    private static boolean saveAndWait(FrameActivity frame) {
        frame.findViewById(R.id.save).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        return latest != null && latest.isShowing();
    }

    private static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Runs work posted by the button's listener before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Saves a picture three times, which brings up the rate prompt. */
    private static FrameActivity promptToRate() throws Exception {
        FrameActivity frame = Launch.openFrame();
        Launch.pickPicture(frame);
        saveAndWait(frame);
        saveAndWait(frame);
        saveAndWait(frame);
        return frame;
    }

    @Test
    public void thirdSaveAsksToRateAndRateOpensTheMarket() throws Exception {
        FrameActivity frame = Launch.openFrame();
        Launch.pickPicture(frame);
        assertFalse(saveAndWait(frame));
        assertFalse(saveAndWait(frame));
        assertTrue(saveAndWait(frame));
        // Drops the share activities started by the saves, so the next one read is the market
        // intent.
        shadowOf(frame).clearNextStartedActivities();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.lorvevex", shadowOf(frame).getNextStartedActivity().getDataString());
        // Rate set "dontshowagain", so later saves do not prompt.
        assertFalse(saveAndWait(frame));
    }

    @Test
    public void rateWithNoMarketAppSaysSo() throws Exception {
        FrameActivity frame = promptToRate();
        // With this set, startActivity throws ActivityNotFoundException for intents nothing
        // resolves, as market: here.
        shadowOf(frame.getApplication()).checkActivities(true);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("No app store found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void remindMeLaterAsksAgainAndNoThanksNever() throws Exception {
        FrameActivity frame = promptToRate();
        // The flag stays unset, and the count of 4 is still at least 3, so the next save asks
        // again.
        press(DialogInterface.BUTTON_NEUTRAL);
        assertTrue(saveAndWait(frame));
        // No, thanks sets the flag, so no later save prompts.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(saveAndWait(frame));
    }

}

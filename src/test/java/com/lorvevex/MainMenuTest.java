package com.lorvevex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    @Test
    public void startsWithMenuBannerAndClosedDialog() throws Exception {
        Activity menu = Launch.start();
        assertTrue(menu instanceof MainMenu);
        // INVISIBLE keeps its space, unlike GONE.
        assertEquals(View.INVISIBLE, menu.findViewById(R.id.takephoto).getVisibility());
        assertTrue(menu.findViewById(R.id.selectphoto).isShown() && menu.findViewById(R.id.moreframes).isShown());
        // The progress dialog is created at start but is not showing.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The banner must be the container's first child.
        assertTrue(((ViewGroup) menu.findViewById(R.id.adViewContainer)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void selectPhotoStartsFrameActivity() throws Exception {
        Activity menu = Launch.start();
        menu.findViewById(R.id.selectphoto).performClick();
        assertEquals(FrameActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void moreFramesSearchesThePublisherInTheMarket() throws Exception {
        Activity menu = Launch.start();
        menu.findViewById(R.id.moreframes).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("market://search?q=pub:\"Example Publisher\"", next.getDataString());
        // After this, nothing resolves market: intents, so the same press must show a toast rather
        // than crash.
        shadowOf(menu.getApplication()).checkActivities(true);
        menu.findViewById(R.id.moreframes).performClick();
        assertEquals("No app store found", ShadowToast.getTextOfLatestToast());
    }

}

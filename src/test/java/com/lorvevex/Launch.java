package com.lorvevex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import mediastore.MediaStoreProvider;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (mvn -q test -Dtest=Launch): Robolectric is the phone here. Starts the manifest's launcher
 * activity as Android does, writes its screen to target/launch.png and prints the visible buttons.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    static Activity start() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        Context context = RuntimeEnvironment.getApplication();
        return open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /** Starts the activity that an intent names. */
    static Activity open(Intent intent) throws Exception {
        // Needs an explicit component; an intent without one throws NullPointerException.
        Class<?> activity = Class.forName(intent.getComponent().getClassName());
        // setup() runs create, start, resume and makes the window visible, so views are laid out.
        return Robolectric.buildActivity(activity.asSubclass(Activity.class), intent).setup().get();
    }

    static FrameActivity openFrame() throws Exception {
        Activity menu = start();
        menu.findViewById(R.id.selectphoto).performClick();
        return (FrameActivity) open(shadowOf(menu).getNextStartedActivity());
    }

    /** Presses "add" and answers the picker with a red picture, 40 by 20. */
    static void pickPicture(FrameActivity frame) throws Exception {
        Bitmap picture = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        // A fresh name per call, so each pick is a new file.
        File file = new File(frame.getCacheDir(), System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        frame.findViewById(R.id.add).performClick();
        Intent request = shadowOf(frame).getNextStartedActivity();
        shadowOf(frame).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Runs work posted while the result is handled, so the picture is shown before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void run() throws Exception {
        View screen = start().getWindow().getDecorView();
        // Sized from the laid-out decor view. createBitmap throws on a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Relative to the working directory, so target must already exist there.
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        printVisibleButtons(screen);
    }

    /**
     * Walks the tree depth first. isShown is false under any hidden ancestor.
     */
    private static void printVisibleButtons(View view) {
        if (view instanceof Button && view.isShown()) {
            System.out.println(((Button) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            printVisibleButtons(((ViewGroup) view).getChildAt(i));
        }
    }

}

package com.util;

import android.view.MotionEvent;
import android.view.View;

/**
 * One finger drags the view. Two fingers scale and turn it by the change since the last move. It
 * keeps per-gesture state, so use one instance per view.
 */
public class MultiTouchListener implements View.OnTouchListener {

    private int lastPointerCount;
    private float lastX, lastY, lastDistance, lastAngle;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The view's own coordinates move with it: read the fingers in its parent's.
        MotionEvent inParent = MotionEvent.obtain(event);
        inParent.transform(view.getMatrix());
        int count = inParent.getPointerCount();
        float x = inParent.getX(0);
        float y = inParent.getY(0);
        float distance = 0;
        float angle = 0;
        // Only the first two pointers count; any more are ignored.
        if (count > 1) {
            float dx = inParent.getX(1) - x;
            float dy = inParent.getY(1) - y;
            distance = (float) Math.hypot(dx, dy);
            angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        }
        inParent.recycle();

        // A finger that comes or goes starts the gesture anew.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && count == lastPointerCount) {
            if (count == 1) {
                view.setTranslationX(view.getTranslationX() + x - lastX);
                view.setTranslationY(view.getTranslationY() + y - lastY);
            } else if (lastDistance > 0) {
                view.setScaleX(view.getScaleX() * distance / lastDistance);
                view.setScaleY(view.getScaleY() * distance / lastDistance);
                view.setRotation(view.getRotation() + angle - lastAngle);
            }
        }
        // Kept on every event, DOWN and UP too, so the next MOVE measures from here.
        lastPointerCount = count;
        lastX = x;
        lastY = y;
        lastDistance = distance;
        lastAngle = angle;
        return true;
    }

}

/*
 * Stand-in for the glow-pad widget library: a handle in the centre and four targets around it
 * (0 right, 1 up, 2 left, 3 down). Dragging the handle from the centre onto a target triggers
 * that target; ping() draws one pulse ring around the handle.
 */
package net.frakbot.glowpadbackport;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class GlowPadView extends View {

    public interface OnTriggerListener {
        void onGrabbed(View v, int handle);

        void onReleased(View v, int handle);

        void onTrigger(View v, int target);

        void onGrabbedStateChange(View v, int handle);

        void onFinishFinalAnimation();
    }

    /**
     * The four targets here are fixed coloured circles, where the library draws targets from
     * drawables set in the layout.
     */
    private static final int[] TARGET_COLORS = {
            Color.parseColor("#43A047"), Color.parseColor("#90A4AE"),
            Color.parseColor("#E53935"), Color.parseColor("#90A4AE")};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTriggerListener listener;
    private boolean grabbed, pinged;
    private float handleX, handleY;

    public GlowPadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTriggerListener(OnTriggerListener listener) {
        this.listener = listener;
    }

    public void ping() {
        pinged = true;
        invalidate();
    }

    /**
     * The animate argument is ignored: grab and pulse state clear at once, where the library can
     * animate its parts back.
     */
    public void reset(boolean animate) {
        grabbed = false;
        pinged = false;
        invalidate();
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    /** The target under (x, y), or -1. */
    private int targetAt(float x, float y) {
        float dx = x - getWidth() / 2f, dy = y - getHeight() / 2f;
        if (Math.hypot(dx, dy) < radius() * 0.6f) {
            return -1;
        }
        if (Math.abs(dx) > Math.abs(dy)) {
            return dx > 0 ? 0 : 2;
        }
        return dy < 0 ? 1 : 3;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (Math.hypot(x - getWidth() / 2f, y - getHeight() / 2f) > radius() * 0.25f) {
                    return false;
                }
                grabbed = true;
                if (listener != null) {
                    listener.onGrabbed(this, 0);
                    listener.onGrabbedStateChange(this, 1);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!grabbed) {
                    return false;
                }
                grabbed = false;
                int target = event.getAction() == MotionEvent.ACTION_UP ? targetAt(x, y) : -1;
                if (listener != null) {
                    if (target >= 0) {
                        listener.onTrigger(this, target);
                    }
                    listener.onReleased(this, 0);
                    listener.onGrabbedStateChange(this, 0);
                    // This stub calls onFinishFinalAnimation in the same touch event, with no
                    // animation run first.
                    if (target >= 0) {
                        listener.onFinishFinalAnimation();
                    }
                }
                break;
        }
        handleX = x;
        handleY = y;
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = radius(), small = r * 0.2f;
        float[][] places = {{cx + r - small, cy}, {cx, cy - r + small}, {cx - r + small, cy}, {cx, cy + r - small}};
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < 4; i++) {
            paint.setColor(TARGET_COLORS[i]);
            canvas.drawCircle(places[i][0], places[i][1], small, paint);
        }
        paint.setColor(Color.WHITE);
        canvas.drawCircle(grabbed ? handleX : cx, grabbed ? handleY : cy, small, paint);
        if (pinged && !grabbed) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4);
            canvas.drawCircle(cx, cy, small * 1.8f, paint);
        }
    }
}

/*
 * Draws a horizontal two-tab slider and turns touches into grab and trigger callbacks.
 * onTouchEvent works out which tab a press grabs from the thirds of the view width, keeps the
 * press and the current x in downX and dragX, and calls the listener. onDraw reads the same
 * grabbed, downX and dragX to place the held tab. onDraw skips any side whose drawables are still
 * null, so a tab only shows once its resource setter has run.
 */
package lantaren.fakecall;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Slider with a left and a right tab. Grabbing the left tab reports grabbed state 1, the right 2,
 * and letting go 0; dragging the left tab across into the right third triggers 1, the right tab
 * into the left third triggers 2.
 */
public class SlidingTab extends View {

    /**
     * Callbacks get 1 for the left tab and 2 for the right; onGrabbedStateChange also gets 0 when
     * the tab is let go.
     */
    public interface OnTriggerListener {
        void onTrigger(int whichHandle);

        void onGrabbedStateChange(int whichHandle);
    }

    /**
     * Indexed by side, 1 left and 2 right, so slot 0 stays empty; each entry holds icon, target,
     * bar and tab drawables in that order, the order onDraw indexes them by.
     */
    private final Drawable[][] tabs = new Drawable[3][];
    private final String[] hints = new String[3];
    private final Paint hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTriggerListener listener;
    private int grabbed;
    /**
     * The held tab is drawn shifted by dragX minus downX, the distance moved since the press.
     */
    private float downX, dragX;

    public SlidingTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        hintPaint.setColor(Color.WHITE);
        hintPaint.setTextSize(40);
        hintPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTriggerListener(OnTriggerListener listener) {
        this.listener = listener;
    }

    public void setLeftTabResources(int icon, int target, int bar, int tab) {
        tabs[1] = drawables(icon, target, bar, tab);
    }

    public void setRightTabResources(int icon, int target, int bar, int tab) {
        tabs[2] = drawables(icon, target, bar, tab);
    }

    public void setLeftHintText(int resId) {
        hints[1] = getContext().getString(resId);
    }

    public void setRightHintText(int resId) {
        hints[2] = getContext().getString(resId);
    }

    private Drawable[] drawables(int... ids) {
        Drawable[] result = new Drawable[ids.length];
        for (int i = 0; i < ids.length; i++) {
            result[i] = getContext().getResources().getDrawable(ids[i]);
        }
        invalidate();
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        int third = getWidth() / 3;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (x < third) {
                    setGrabbed(1);
                } else if (x > getWidth() - third) {
                    setGrabbed(2);
                } else {
                    // A press in the middle third is not consumed, so the view gets no further
                    // events of that gesture.
                    return false;
                }
                downX = dragX = x;
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Events after a trigger, or after a refused press, also end here.
                if (grabbed == 0) {
                    return false;
                }
                dragX = x;
                int which = grabbed;
                // With a width of 900 the thirds end at 300 and 600, so the left tab triggers once
                // x passes 600 and the right tab once x falls below 300. onTrigger runs before the
                // release, so the listener sees the trigger first and grabbed state 0 after it.
                if (which == 1 && x > getWidth() - third || which == 2 && x < third) {
                    if (listener != null) {
                        listener.onTrigger(which);
                    }
                    setGrabbed(0);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    setGrabbed(0);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                setGrabbed(0);
                break;
        }
        invalidate();
        return true;
    }

    private void setGrabbed(int which) {
        // Repeated calls with the same side do not reach the listener, so each move does not
        // report the grab again.
        if (grabbed != which) {
            grabbed = which;
            if (listener != null) {
                listener.onGrabbedStateChange(which);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight(), third = w / 3;
        for (int side = 1; side <= 2; side++) {
            Drawable[] d = tabs[side];
            if (d == null) {
                continue;
            }
            int left = side == 1 ? 0 : w - third;
            // While a side is held, the bar spans the whole width, the target sits in the opposite
            // third and the hint is centred. Example: a left tab pressed at 50 and dragged to 250
            // is drawn from 200.
            if (grabbed == side) {
                draw(canvas, d[2], 0, w, h);
                draw(canvas, d[1], side == 1 ? w - third : 0, third, h);
                left += (int) (dragX - downX);
                if (hints[side] != null) {
                    canvas.drawText(hints[side], w / 2f, h / 2f, hintPaint);
                }
            }
            draw(canvas, d[3], left, third, h);
            draw(canvas, d[0], left + third / 4, third / 2, h);
        }
    }

    private static void draw(Canvas canvas, Drawable d, int left, int width, int height) {
        d.setBounds(left, 0, left + width, height);
        d.draw(canvas);
    }
}

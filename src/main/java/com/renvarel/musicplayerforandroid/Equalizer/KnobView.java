/*
 * Draws a dial with a pointer and turns touch positions into a progress value from 0 to MAX,
 * reporting changes to one listener. Both setProgress paths clamp, redraw and notify; the
 * listener's systemSetValue is true when code set the value and false when a touch did.
 */
package com.renvarel.musicplayerforandroid.Equalizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A round knob turned by touch through 270 degrees, from the lower left (0) clockwise to the
 * lower right (MAX). MAX is 99, so (progress + 1) * 10 stays within an effect strength of 0..1000.
 */
public class KnobView extends View {
    public static final int MAX = 99;
    private int progress;
    private OnProgressChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface OnProgressChangeListener {
        void onProgressChanged(boolean systemSetValue, int progress);

        void onStartTrackingTouch(KnobView knobView, int progress);

        void onStopTrackingTouch(KnobView knobView, int progress);
    }

    public KnobView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgressChangeListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }

    public void setProgress(int progress) {
        setProgress(progress, true);
    }

    /**
     * Notifies even when the clamped value equals the old one, since each touch inside the sweep
     * calls this.
     */
    private void setProgress(int value, boolean systemSetValue) {
        progress = Math.max(0, Math.min(MAX, value));
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(systemSetValue, progress);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) * 0.9f;
        paint.setColor(Color.DKGRAY);
        canvas.drawCircle(cx, cy, radius, paint);
        // Screen y points down, so 135 degrees is the lower left; progress 99 adds 270 for 405,
        // that is 45, the lower right.
        double angle = Math.toRadians(135 + 270.0 * progress / MAX);
        paint.setColor(Color.CYAN);
        paint.setStrokeWidth(radius / 8);
        canvas.drawLine(cx, cy, cx + (float) (radius * Math.cos(angle)), cy + (float) (radius * Math.sin(angle)), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && listener != null) {
            listener.onStartTrackingTouch(this, progress);
        }
        // Degrees clockwise from the lower-left start; the gap at the bottom turns nothing.
        double degrees = Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
        // atan2 gives -180 to 180, and adding 720 keeps the sum positive before the modulo. A
        // touch right of centre is 0 degrees, giving 225, and 225 / 270 * 99 = 82.5 rounds to 83.
        double turned = (degrees - 135 + 720) % 360;
        if (turned <= 270) {
            setProgress((int) Math.round(turned / 270 * MAX), false);
        }
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            listener.onStopTrackingTouch(this, progress);
        }
        // Claims every event so that MOVE and UP keep arriving after DOWN.
        return true;
    }
}

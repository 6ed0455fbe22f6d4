// Stand-in for race604's WaveDrawable: draws the given drawable faintly, then the full drawable
// clipped to the bottom part of the bounds that its level (0..10000) fills. The wave setters only
// keep their values; the fill line is drawn straight.
package com.race604.drawable.wave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draws the inner drawable at 0x50/255 of the set alpha over all its bounds, then at the set alpha
 * only below the fill line.
 */
public class WaveDrawable extends Drawable {
    private static final int EMPTY_ALPHA = 0x50;

    private final Drawable mDrawable;
    private int mAlpha = 255;
    private boolean mIndeterminate;
    private int mWaveAmplitude;
    private int mWaveLength;
    private int mWaveSpeed;

    public WaveDrawable(Context context, int drawableRes) {
        mDrawable = context.getResources().getDrawable(drawableRes, context.getTheme()).mutate();
    }

    public void setIndeterminate(boolean indeterminate) {
        mIndeterminate = indeterminate;
    }

    public void setWaveAmplitude(int amplitude) {
        mWaveAmplitude = amplitude;
    }

    public void setWaveLength(int length) {
        mWaveLength = length;
    }

    public void setWaveSpeed(int speed) {
        mWaveSpeed = speed;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        mDrawable.setAlpha(mAlpha * EMPTY_ALPHA / 255);
        mDrawable.draw(canvas);

        // A level of 2500 with a bound 200px high puts top 50px above bottom.
        int top = b.bottom - b.height() * getLevel() / 10000;
        canvas.save();
        canvas.clipRect(b.left, top, b.right, b.bottom);
        mDrawable.setAlpha(mAlpha);
        mDrawable.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        mDrawable.setBounds(bounds);
    }

    @Override
    protected boolean onLevelChange(int level) {
        invalidateSelf();
        return true;
    }

    @Override
    public int getIntrinsicWidth() {
        return mDrawable.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mDrawable.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        mAlpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mDrawable.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}

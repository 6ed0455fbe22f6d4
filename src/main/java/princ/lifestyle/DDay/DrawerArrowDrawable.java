package princ.lifestyle.DDay;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The main list's drawer button: three bars that turn into an arrow as the drawer opens.
 * setParameter(0) draws the bars, setParameter(1) the arrow (pointing left). The drawing turns
 * half a circle on the way; setFlip(true), set once the drawer is open, makes the way back go on
 * turning in the same direction instead of turning back.
 */
public class DrawerArrowDrawable extends Drawable {

	/**
	 * The intrinsic size is 24 dp square, in pixels at the device density.
	 */
	private static final float SIZE_DP = 24.0f;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int mSize;
	private float mParameter = 0.0f;
	private boolean mFlip = false;

	public DrawerArrowDrawable(Resources resources) {
		mSize = Math.round(SIZE_DP * resources.getDisplayMetrics().density);
		mPaint.setStyle(Paint.Style.STROKE);
		// SQUARE caps extend each line by half the stroke width, so the arrow sides meet the
		// middle bar at the tip.
		mPaint.setStrokeCap(Paint.Cap.SQUARE);
		mPaint.setColor(Color.BLACK);
	}

	public void setStrokeColor(int color) {
		mPaint.setColor(color);
		invalidateSelf();
	}

	/**
	 * 0 = three bars, 1 = arrow; values outside are clamped.
	 */
	public void setParameter(float parameter) {
		if (parameter < 0.0f) parameter = 0.0f;
		if (parameter > 1.0f) parameter = 1.0f;
		mParameter = parameter;
		invalidateSelf();
	}

	public void setFlip(boolean flip) {
		mFlip = flip;
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		Rect b = getBounds();
		// Drawing uses the square of the smaller side. Empty bounds draw nothing.
		float s = Math.min(b.width(), b.height());
		if (s <= 0) return;

		float cx = b.exactCenterX();
		float cy = b.exactCenterY();
		float half = s * 0.3f;			// half the bar length
		float gap = s * 0.2f;			// distance of the outer bars from the middle one
		float head = half * 0.8f;		// length of the arrow head's sides along each axis
		float p = mParameter;

		mPaint.setStrokeWidth(s * 0.08f);

		canvas.save();
		// The morph below points right; the half turn makes it point left when open.
		float angle = mFlip ? 360.0f - 180.0f * p : 180.0f * p;
		canvas.rotate(angle, cx, cy);

		// middle bar: stays, only its tip end is pulled in a little
		canvas.drawLine(cx - half, cy, lerp(cx + half, cx + half - s * 0.04f, p), cy, mPaint);

		// top bar -> upper side of the head, bottom bar -> lower side of the head
		float startX = lerp(cx - half, cx + half - head, p);
		float endX = cx + half;
		canvas.drawLine(startX, lerp(cy - gap, cy - head, p), endX, lerp(cy - gap, cy, p), mPaint);
		canvas.drawLine(startX, lerp(cy + gap, cy + head, p), endX, lerp(cy + gap, cy, p), mPaint);

		canvas.restore();
	}

	private static float lerp(float a, float b, float t) {
		return a + (b - a) * t;
	}

	@Override
	public int getIntrinsicWidth() {
		return mSize;
	}

	@Override
	public int getIntrinsicHeight() {
		return mSize;
	}

	@Override
	public void setAlpha(int alpha) {
		mPaint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		mPaint.setColorFilter(colorFilter);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		// TRANSLUCENT because only the anti-aliased strokes are painted, over a transparent
		// background.
		return PixelFormat.TRANSLUCENT;
	}
}

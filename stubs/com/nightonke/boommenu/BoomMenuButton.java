// Stand-in for BoomMenu's BoomMenuButton: a round button showing one dot (piece) per added builder.
// A tap or boom() lays the builders' buttons over the screen on a dimmed background; a tap on one
// calls OnBoomListener.onClicked(index, button) and hides them when auto-hide is on; a tap on the
// background or reboom() hides them. isBoomed() says whether they are shown. No animation is run.
package com.nightonke.boommenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nightonke.boommenu.Animation.BoomEnum;
import com.nightonke.boommenu.BoomButtons.BoomButton;
import com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum;
import com.nightonke.boommenu.BoomButtons.TextInsideCircleButton;
import com.nightonke.boommenu.Piece.PiecePlaceEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * The order in which builders are added sets each dot's place on the face and each button's index
 * in onClicked. boom() builds new buttons from the builders every time it shows them and adds the
 * overlay to the window's content view, or to the root view if there is none. It does nothing when
 * the buttons are already shown, when there are no builders or when no container is found.
 */
public class BoomMenuButton extends FrameLayout {
    private static final int BUTTON_SIZE_DP = 80;
    private static final int BUTTON_MARGIN_DP = 8;

    private final List<TextInsideCircleButton.Builder> mBuilders = new ArrayList<TextInsideCircleButton.Builder>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mNormalColor = Color.parseColor("#666666");
    private int mHighlightedColor = Color.parseColor("#333333");
    private int mShadowColor = Color.parseColor("#55000000");
    private ButtonEnum mButtonEnum;
    private PiecePlaceEnum mPiecePlaceEnum;
    private ButtonPlaceEnum mButtonPlaceEnum;
    private BoomEnum mBoomEnum;
    private OnBoomListener mOnBoomListener;
    private boolean mBackPressListened;
    private boolean mAutoHide = true;
    private FrameLayout mOverlay;

    public BoomMenuButton(Context context) {
        this(context, null);
    }

    public BoomMenuButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BoomMenuButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setClickable(true);
        int minSize = dp(56);
        setMinimumWidth(minSize);
        setMinimumHeight(minSize);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boom();
            }
        });
    }

    public void setNormalColor(int color) {
        mNormalColor = color;
        invalidate();
    }

    public void setHighlightedColor(int color) {
        mHighlightedColor = color;
        invalidate();
    }

    public void setShadowColor(int color) {
        mShadowColor = color;
        invalidate();
    }

    public void setButtonEnum(ButtonEnum buttonEnum) {
        mButtonEnum = buttonEnum;
    }

    public void setPiecePlaceEnum(PiecePlaceEnum piecePlaceEnum) {
        mPiecePlaceEnum = piecePlaceEnum;
    }

    public void setButtonPlaceEnum(ButtonPlaceEnum buttonPlaceEnum) {
        mButtonPlaceEnum = buttonPlaceEnum;
    }

    public void setBoomEnum(BoomEnum boomEnum) {
        mBoomEnum = boomEnum;
    }

    public void addBuilder(TextInsideCircleButton.Builder builder) {
        mBuilders.add(builder);
        invalidate();
    }

    public void setOnBoomListener(OnBoomListener listener) {
        mOnBoomListener = listener;
    }

    public void setBackPressListened(boolean backPressListened) {
        mBackPressListened = backPressListened;
    }

    public void setAutoHide(boolean autoHide) {
        mAutoHide = autoHide;
    }

    public boolean isBoomed() {
        return mOverlay != null;
    }

    public void boom() {
        if (mOverlay != null || mBuilders.isEmpty()) {
            return;
        }
        ViewGroup container = findContainer();
        if (container == null) {
            return;
        }
        if (mOnBoomListener != null) {
            mOnBoomListener.onBoomWillShow();
        }
        mOverlay = new FrameLayout(getContext());
        mOverlay.setBackgroundColor(Color.parseColor("#99000000"));
        mOverlay.setClickable(true);
        mOverlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnBoomListener != null) {
                    mOnBoomListener.onBackgroundClick();
                }
                reboom();
            }
        });

        LinearLayout rows = new LinearLayout(getContext());
        rows.setOrientation(LinearLayout.VERTICAL);
        int count = mBuilders.size();
        // The number of buttons per row is fixed whatever mButtonPlaceEnum holds. Four buttons
        // give two rows of 2; any other count gives rows of up to 3, so 7 give rows of 3, 3 and 1,
        // and 2 give one row of 2.
        int columns = count == 4 ? 2 : Math.min(count, 3);
        LinearLayout row = null;
        for (int i = 0; i < count; i++) {
            if (i % columns == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setGravity(Gravity.CENTER_HORIZONTAL);
                rows.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            final int index = i;
            final BoomButton button = mBuilders.get(i).build(getContext());
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnBoomListener != null) {
                        mOnBoomListener.onClicked(index, button);
                    }
                    if (mAutoHide) {
                        reboom();
                    }
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(BUTTON_SIZE_DP), dp(BUTTON_SIZE_DP));
            lp.setMargins(dp(BUTTON_MARGIN_DP), dp(BUTTON_MARGIN_DP), dp(BUTTON_MARGIN_DP), dp(BUTTON_MARGIN_DP));
            row.addView(button, lp);
        }
        mOverlay.addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        container.addView(mOverlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (mOnBoomListener != null) {
            mOnBoomListener.onBoomDidShow();
        }
    }

    public void reboom() {
        if (mOverlay == null) {
            return;
        }
        if (mOnBoomListener != null) {
            mOnBoomListener.onBoomWillHide();
        }
        ViewGroup parent = (ViewGroup) mOverlay.getParent();
        if (parent != null) {
            parent.removeView(mOverlay);
        }
        mOverlay = null;
        if (mOnBoomListener != null) {
            mOnBoomListener.onBoomDidHide();
        }
    }

    private ViewGroup findContainer() {
        View root = getRootView();
        View content = root.findViewById(android.R.id.content);
        if (content instanceof ViewGroup) {
            return (ViewGroup) content;
        }
        return root instanceof ViewGroup && root != this ? (ViewGroup) root : null;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f - dp(2);
        if (radius <= 0) {
            return;
        }
        mPaint.setColor(mShadowColor);
        canvas.drawCircle(cx, cy + dp(2), radius, mPaint);
        mPaint.setColor(isPressed() ? mHighlightedColor : mNormalColor);
        canvas.drawCircle(cx, cy, radius, mPaint);

        int count = mBuilders.size();
        float dot = radius / 8f;
        // The dots sit evenly on a circle of half the radius, starting at the top, and
        // mPiecePlaceEnum is ignored. Three builders give angles of -90°, 30° and 150°, and a
        // single builder gets a ring of 0, so its one dot sits in the centre.
        float ring = count > 1 ? radius / 2f : 0f;
        for (int i = 0; i < count; i++) {
            double angle = 2 * Math.PI * i / count - Math.PI / 2;
            mPaint.setColor(mBuilders.get(i).getPieceColor());
            canvas.drawCircle(cx + (float) (ring * Math.cos(angle)), cy + (float) (ring * Math.sin(angle)),
                    dot, mPaint);
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}

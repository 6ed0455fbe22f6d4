// Stand-in for BoomMenu's TextInsideCircleButton: a round button in its colour with its image and
// text inside; its content description is its text. Its Builder keeps the values and builds it.
package com.nightonke.boommenu.BoomButtons;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds a clickable oval in the builder's normal colour. The oval holds a fixed 32dp image over
 * white 11sp single-line text that ends in an ellipsis, and the image stays empty when the
 * resource id is 0. The piece colour never reaches the button and is only read back through
 * getPieceColor.
 */
public class TextInsideCircleButton extends BoomButton {
    private TextInsideCircleButton(Context context, Builder builder) {
        super(context);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(builder.mNormalColor);
        setBackground(circle);
        setClickable(true);
        setContentDescription(builder.mNormalText);

        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout inner = new LinearLayout(context);
        inner.setOrientation(LinearLayout.VERTICAL);
        inner.setGravity(Gravity.CENTER_HORIZONTAL);

        ImageView image = new ImageView(context);
        if (builder.mNormalImageRes != 0) {
            image.setImageResource(builder.mNormalImageRes);
        }
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int imageSize = (int) (32 * density);
        inner.addView(image, new LinearLayout.LayoutParams(imageSize, imageSize));

        TextView text = new TextView(context);
        text.setText(builder.mNormalText);
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        text.setGravity(Gravity.CENTER);
        text.setSingleLine(true);
        text.setEllipsize(TextUtils.TruncateAt.END);
        inner.addView(text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        int pad = (int) (8 * density);
        inner.setPadding(pad, 0, pad, 0);
        addView(inner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
    }

    public static class Builder {
        private int mNormalImageRes;
        private int mNormalColor = Color.GRAY;
        private String mNormalText;
        private int mPieceColor = Color.WHITE;

        public Builder() {
        }

        public Builder normalImageRes(int normalImageRes) {
            mNormalImageRes = normalImageRes;
            return this;
        }

        public Builder normalColor(int normalColor) {
            mNormalColor = normalColor;
            return this;
        }

        public Builder normalText(String normalText) {
            mNormalText = normalText;
            return this;
        }

        public Builder pieceColor(int pieceColor) {
            mPieceColor = pieceColor;
            return this;
        }

        /** Used by BoomMenuButton to draw this button's piece. */
        public int getPieceColor() {
            return mPieceColor;
        }

        /** Used by BoomMenuButton when it shows its buttons. */
        public TextInsideCircleButton build(Context context) {
            return new TextInsideCircleButton(context, this);
        }
    }
}

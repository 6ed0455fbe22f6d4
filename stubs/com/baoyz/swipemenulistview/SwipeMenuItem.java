// Stand-in for SwipeMenuListView's SwipeMenuItem: one action of a row's menu (icon, background,
// width in pixels).
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {
    private final Context mContext;
    Drawable mBackground;
    Drawable mIcon;
    int mWidth;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public void setBackground(Drawable background) {
        mBackground = background;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public void setIcon(int resId) {
        mIcon = mContext.getResources().getDrawable(resId, mContext.getTheme());
    }
}

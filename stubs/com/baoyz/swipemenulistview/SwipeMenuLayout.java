// Part of the SwipeMenuListView stand-in: one list row, the adapter's view with its menu items
// placed at its right. Opening shows the items and shifts the row's view left by their width.
package com.baoyz.swipemenulistview;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

class SwipeMenuLayout extends FrameLayout {
    private final SwipeMenuListView mListView;
    private View mContent;
    private LinearLayout mMenuView;
    SwipeMenu mMenu;
    int mPosition;
    private int mViewType;

    SwipeMenuLayout(SwipeMenuListView listView, View content) {
        super(listView.getContext());
        mListView = listView;
        setContent(content);
    }

    View getContent() {
        return mContent;
    }

    void setContent(View content) {
        if (content == mContent) {
            return;
        }
        if (mContent != null) {
            removeView(mContent);
        }
        mContent = content;
        ViewGroup.LayoutParams lp = content.getLayoutParams();
        int height = lp != null ? lp.height : LayoutParams.WRAP_CONTENT;
        addView(content, 0, new LayoutParams(LayoutParams.MATCH_PARENT, height));
    }

    void bind(int position, int viewType) {
        close();
        mPosition = position;
        if (viewType != mViewType) {
            mViewType = viewType;
            dropMenu();
        }
    }

    void dropMenu() {
        mMenu = null;
        if (mMenuView != null) {
            removeView(mMenuView);
            mMenuView = null;
        }
    }

    boolean hasMenu() {
        if (mMenu == null) {
            mMenu = mListView.createMenu(mViewType);
            if (mMenu.mItems.isEmpty()) {
                return false;
            }
            mMenuView = new LinearLayout(getContext());
            mMenuView.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < mMenu.mItems.size(); i++) {
                SwipeMenuItem item = mMenu.mItems.get(i);
                ImageView iv = new ImageView(getContext());
                iv.setBackground(item.mBackground);
                iv.setImageDrawable(item.mIcon);
                iv.setScaleType(ImageView.ScaleType.CENTER);
                iv.setContentDescription("swipe_menu_item_" + i);
                final int index = i;
                iv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListView.onMenuItemClick(SwipeMenuLayout.this, index);
                    }
                });
                mMenuView.addView(iv, new LinearLayout.LayoutParams(item.mWidth, LayoutParams.MATCH_PARENT));
            }
            mMenuView.setVisibility(GONE);
            addView(mMenuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                    Gravity.END));
        }
        return !mMenu.mItems.isEmpty();
    }

    boolean isOpen() {
        return mMenuView != null && mMenuView.getVisibility() == VISIBLE;
    }

    void open() {
        if (!hasMenu()) {
            return;
        }
        int width = 0;
        for (SwipeMenuItem item : mMenu.mItems) {
            width += item.mWidth;
        }
        mMenuView.setVisibility(VISIBLE);
        // The menu appears in one step with no animation, while the library scrolls it in as the
        // row is dragged.
        mContent.setTranslationX(-width);
    }

    void close() {
        if (mMenuView != null) {
            mMenuView.setVisibility(GONE);
        }
        if (mContent != null) {
            mContent.setTranslationX(0);
        }
    }

    /** x and y are in this row's coordinates. */
    boolean isInMenu(float x, float y) {
        return isOpen() && x >= mMenuView.getLeft() && x < mMenuView.getRight()
                && y >= mMenuView.getTop() && y < mMenuView.getBottom();
    }
}

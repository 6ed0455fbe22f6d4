// Stand-in for baoyz's SwipeMenuListView: a ListView whose rows show the SwipeMenuCreator's items
// at their right when swiped left or when smoothOpenMenu(position) is called. A tap on an item
// calls OnMenuItemClickListener.onMenuItemClick(position, menu, index); the menu then closes unless
// the listener returns true. A touch outside the open menu closes it.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

public class SwipeMenuListView extends ListView {
    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private SwipeMenuLayout mOpenRow;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private int mDownPosition;
    private boolean mSwallowGesture;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mOpenRow = null;
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(this, adapter));
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
        closeOpenRow();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof SwipeMenuLayout) {
                ((SwipeMenuLayout) getChildAt(i)).dropMenu();
            }
        }
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    /**
     * The menu opens at once in this stub, while the library's smoothOpenMenu animates the row
     * open.
     */
    public void smoothOpenMenu(int position) {
        View child = getChildAt(position - getFirstVisiblePosition());
        if (child instanceof SwipeMenuLayout) {
            openRow((SwipeMenuLayout) child);
        }
    }

    SwipeMenu createMenu(int viewType) {
        SwipeMenu menu = new SwipeMenu(viewType);
        if (mMenuCreator != null) {
            mMenuCreator.create(menu);
        }
        return menu;
    }

    void onRowBound(SwipeMenuLayout row) {
        if (row == mOpenRow) {
            mOpenRow = null;
        }
    }

    void onMenuItemClick(SwipeMenuLayout row, int index) {
        boolean keepOpen = false;
        if (mOnMenuItemClickListener != null) {
            keepOpen = mOnMenuItemClickListener.onMenuItemClick(row.mPosition, row.mMenu, index);
        }
        if (!keepOpen && row == mOpenRow) {
            closeOpenRow();
        }
    }

    private void openRow(SwipeMenuLayout row) {
        if (row != mOpenRow) {
            closeOpenRow();
        }
        if (row.hasMenu()) {
            row.open();
            mOpenRow = row;
        }
    }

    private void closeOpenRow() {
        if (mOpenRow != null) {
            mOpenRow.close();
            mOpenRow = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDownPosition = pointToPosition((int) mDownX, (int) mDownY);
                mSwallowGesture = false;
                if (mOpenRow != null
                        && !mOpenRow.isInMenu(mDownX - mOpenRow.getLeft(), mDownY - mOpenRow.getTop())) {
                    closeOpenRow();
                    mSwallowGesture = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mSwallowGesture) {
                    return true;
                }
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                // Once a left swipe passes the touch slop, the whole menu opens at once. In the
                // library, the row follows the finger and opens or closes when the finger is
                // lifted.
                if (mOpenRow == null && dx < -mTouchSlop && Math.abs(dx) > Math.abs(dy)
                        && mDownPosition != INVALID_POSITION) {
                    View child = getChildAt(mDownPosition - getFirstVisiblePosition());
                    if (child instanceof SwipeMenuLayout && ((SwipeMenuLayout) child).hasMenu()) {
                        openRow((SwipeMenuLayout) child);
                        mSwallowGesture = true;
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwallowGesture) {
                    mSwallowGesture = false;
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }
}

// Part of the SwipeMenuListView stand-in: wraps the app's adapter so each row view sits in a
// SwipeMenuLayout; everything else is passed through.
package com.baoyz.swipemenulistview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

class SwipeMenuAdapter implements WrapperListAdapter {
    private final SwipeMenuListView mListView;
    private final ListAdapter mAdapter;

    SwipeMenuAdapter(SwipeMenuListView listView, ListAdapter adapter) {
        mListView = listView;
        mAdapter = adapter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SwipeMenuLayout row = convertView instanceof SwipeMenuLayout ? (SwipeMenuLayout) convertView : null;
        View content = mAdapter.getView(position, row != null ? row.getContent() : null, parent);
        if (row == null) {
            row = new SwipeMenuLayout(mListView, content);
        } else {
            row.setContent(content);
        }
        mListView.onRowBound(row);
        row.bind(position, mAdapter.getItemViewType(position));
        return row;
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return mAdapter;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return mAdapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return mAdapter.isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        mAdapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mAdapter.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        return mAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return mAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return mAdapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return mAdapter.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        return mAdapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return mAdapter.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return mAdapter.isEmpty();
    }
}

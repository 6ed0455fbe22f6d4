// Stand-in for SwipeMenuListView's SwipeMenuCreator: fills a row's menu with its items.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}

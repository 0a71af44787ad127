package com.lanvilia.disco;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView whose content can be pulled up to 100dp past either end; it springs back on release.
 */
public class OverScrollView extends ScrollView {

    private final int maxOverScroll;

    public OverScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxOverScroll = (int) (100 * getResources().getDisplayMetrics().density + 0.5f);
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, isTouchEvent ? maxOverScroll : maxOverScrollY, isTouchEvent);
    }
}

package com.lanvilia.disco.discohome;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A ViewPager whose pages wrap around: swiping on from the last page shows the first, and back
 * from the first shows the last. With two pages or more, the adapter is wrapped in one with a copy
 * of the last page before the first and a copy of the first after the last; once a copy settles,
 * the pager jumps to the real page. Outside callers and listeners only see real positions.
 */
public class LoopViewPager extends ViewPager {

    private PagerAdapter realAdapter;
    private final List<OnPageChangeListener> listeners = new ArrayList<>();

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (positionOffset == 0 && isCopy(position)) {
                    LoopViewPager.super.setCurrentItem(toReal(position) + 1, false);
                    return;
                }
                for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
                    listener.onPageScrolled(toReal(position), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
                    listener.onPageSelected(toReal(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
                    listener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    private boolean loops() {
        return realAdapter != null && realAdapter.getCount() > 1;
    }

    private boolean isCopy(int position) {
        return loops() && (position == 0 || position == realAdapter.getCount() + 1);
    }

    private int toReal(int position) {
        if (!loops()) {
            return position;
        }
        int count = realAdapter.getCount();
        return (position - 1 + count) % count;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        realAdapter = adapter;
        super.setAdapter(adapter == null ? null : new LoopAdapter());
        if (loops()) {
            super.setCurrentItem(1, false);
        }
    }

    @Override
    public PagerAdapter getAdapter() {
        return realAdapter;
    }

    @Override
    public int getCurrentItem() {
        return toReal(super.getCurrentItem());
    }

    /**
     * Takes a real position. The two-argument form keeps the pager's own positions, which its key
     * handling passes in.
     */
    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(loops() ? item + 1 : item, true);
    }

    @Override
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        listeners.remove(listener);
    }

    private class LoopAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return loops() ? realAdapter.getCount() + 2 : realAdapter.getCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return realAdapter.isViewFromObject(view, object);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            realAdapter.startUpdate(container);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return realAdapter.instantiateItem(container, toReal(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            realAdapter.destroyItem(container, toReal(position), object);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            realAdapter.finishUpdate(container);
        }
    }
}

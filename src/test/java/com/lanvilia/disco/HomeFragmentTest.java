/*
 * Checks MainActivity's home page once trending data has loaded. It covers the split between the
 * promotion pager and the editor's choice rows, the detail each one opens, bar hiding on flings,
 * and the promotion pager's wrap-around with its dots. openTrending builds the activity and waits
 * until the editor list has rows. Input and time are driven by hand: touch events are built with
 * MotionEvent, and the main looper advances in 10 ms steps. Native graphics let the dot indicator
 * be drawn to a bitmap and its pixels read.
 */
package com.lanvilia.disco;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvilia.disco.appdetail.AppDetailActivity2;
import com.lanvilia.disco.applist.AppObject2;
import com.lanvilia.disco.discohome.CirclePageIndicator;
import com.lanvilia.disco.discohome.LoopViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeFragmentTest extends CatalogTest {

    private MainActivity activity;
    private LinearLayout editorList;
    private LoopViewPager promotions;

    @Before
    public void openTrending() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        editorList = (LinearLayout) activity.findViewById(R.id.choice_app_layout);
        promotions = (LoopViewPager) activity.findViewById(R.id.app_pager);
        waitFor(() -> editorList.getChildCount() > 0);
    }

    @Test
    public void trendingSplitsItsAppsBetweenPromotionsAndEditorsChoice() {
        // Eight trending apps, one with "?" in its name: three promotions, four rows.
        assertEquals(3, promotions.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.homeProgressBar).getVisibility());
        String[] rows = {"Tile Match", "Raw Studio", "Drift King", "Sudoku Pro"};
        assertEquals(rows.length, editorList.getChildCount());
        for (int i = 0; i < rows.length; i++) {
            View row = editorList.getChildAt(i);
            assertEquals(rows[i], ((TextView) row.findViewById(R.id.title_textView)).getText().toString());
            assertEquals(View.GONE, row.findViewById(R.id.price_text).getVisibility());
        }

        editorList.getChildAt(1).performClick();
        assertOpensDetailOf("Raw Studio");
        // findPromotion searches only pages the pager has laid out, so Snap Edit must be the
        // current page or a neighbour the pager keeps.
        findPromotion("Snap Edit").performClick();
        assertOpensDetailOf("Snap Edit");
    }

    @Test
    public void quickUpwardFlingsHideTheBarsOnce() {
        View scroll = activity.findViewById(R.id.homebase_Scroll);
        View toolbar = activity.getActionBarToolbar();
        View[] below = {activity.getTabsBar(), activity.getViewPager()};
        float[] shown = {below[0].getTranslationY(), below[1].getTranslationY()};
        // 48 dp rounded to pixels, e.g. 144 at density 3; the tabs bar and the view pager must end
        // up exactly this far above where they started.
        int shift = (int) (48 * activity.getResources().getDisplayMetrics().density + 0.5f);
        // Frames follow the clock, so the second fling comes while the bars still slide.
        ShadowChoreographer.setPaused(true);
        fling(scroll, -300);
        runFrames(60);
        fling(scroll, -300);
        runFrames(500);
        assertEquals(View.INVISIBLE, toolbar.getVisibility());
        assertEquals(-toolbar.getHeight(), toolbar.getTranslationY(), 0);
        for (int i = 0; i < below.length; i++) {
            assertEquals(shown[i] - shift, below[i].getTranslationY(), 0);
        }

        fling(scroll, 300);
        runFrames(500);
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        assertEquals(0, toolbar.getTranslationY(), 0);
        for (int i = 0; i < below.length; i++) {
            assertEquals(shown[i], below[i].getTranslationY(), 0);
        }
    }

    /** Flings the view up (dy < 0) or down by dy pixels in 30 ms, as a finger does. */
    private static void fling(View view, int dy) {
        long time = SystemClock.uptimeMillis();
        // Seven events 5 ms apart: a down, five moves and an up, over 30 ms in all. With dy =
        // -300, y runs from 150 px below the centre to 150 above it.
        for (int i = 0; i <= 6; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(time, time + 5 * i, action, 4, view.getHeight() / 2f + dy * (i - 3) / 6f, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** Runs the main looper frame by frame for the given time. */
    private static void runFrames(int millis) {
        // Each step advances the clock 10 ms and runs whatever falls due, frames included;
        // runFrames(60) is six steps.
        for (int i = 0; i < millis; i += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    private View findPromotion(String name) {
        for (int i = 0; i < promotions.getChildCount(); i++) {
            View page = promotions.getChildAt(i);
            if (((TextView) page.findViewById(R.id.app_title_text)).getText().toString().equals(name)) {
                return page;
            }
        }
        throw new AssertionError("no promotion " + name);
    }

    private void assertOpensDetailOf(String name) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppDetailActivity2.class.getName(), intent.getComponent().getClassName());
        assertEquals(name, intent.getStringExtra("appname"));
        // The app reaches the detail screen as a sticky EventBus event; removing it both checks
        // its name and clears it before the next check.
        assertEquals(name, EventBus.getDefault().removeStickyEvent(AppObject2.class).getAppName());
    }

    @Test
    public void promotionsWrapAroundAndTheDotsFollow() {
        CirclePageIndicator dots = (CirclePageIndicator) activity.findViewById(R.id.circles);
        // The pager starts on real page 0, and swiping back from it wraps to the last of three
        // pages, 2.
        assertEquals(0, promotions.getCurrentItem());
        assertEquals(0, filledDot(dots));

        swipe(-1);
        assertEquals(2, promotions.getCurrentItem());
        assertEquals(2, filledDot(dots));

        swipe(1);
        assertEquals(0, promotions.getCurrentItem());
        assertEquals(0, filledDot(dots));
    }

    /** Drags the pager by most of its width: -1 back, 1 on. */
    private void swipe(int direction) {
        promotions.beginFakeDrag();
        for (int i = 0; i < 10; i++) {
            // Ten moves of a fifteenth of the width each, two thirds in all. The minus sign turns
            // direction 1 into a leftward drag, which moves the pager on.
            promotions.fakeDragBy(-direction * promotions.getWidth() / 15f);
        }
        promotions.endFakeDrag();
        // The pager scrolls as it is drawn: compute its scroll frame by frame.
        waitFor(() -> {
            promotions.computeScroll();
            // The pager has settled once its scroll is a whole number of page widths.
            return promotions.getScrollX() % promotions.getWidth() == 0;
        });
    }

    /** The index of the one dot whose centre is painted. */
    private static int filledDot(CirclePageIndicator dots) {
        Bitmap bitmap = Bitmap.createBitmap(dots.getWidth(), dots.getHeight(), Bitmap.Config.ARGB_8888);
        dots.draw(new Canvas(bitmap));
        // Matches the indicator's step of three 3 dp radii; x below is the centre of dot i of
        // three, by the same formula onDraw uses.
        float step = 9 * dots.getResources().getDisplayMetrics().density;
        int filled = -1;
        for (int i = 0; i < 3; i++) {
            int x = Math.round((dots.getWidth() - step * 2) / 2f + i * step);
            // A ring leaves its centre transparent, so only the filled dot paints this pixel;
            // finding a second one fails the assertion.
            if (bitmap.getPixel(x, dots.getHeight() / 2) != 0) {
                assertEquals("one filled dot", -1, filled);
                filled = i;
            }
        }
        return filled;
    }
}

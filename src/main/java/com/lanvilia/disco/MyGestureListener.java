/*
 * Hides the toolbar on an upward fling (negative velocityY) and brings it back on a downward one.
 * The toolbar moves by its own height, while the tab strip, the pager and the optional shadow move
 * by 48 dp, all over 200 ms. The toolbar's visibility holds the state: VISIBLE and untranslated
 * means shown, and INVISIBLE means hidden. With transparent set, the tabs and toolbar dim to 0.9
 * while hidden. Nothing happens below Ice Cream Sandwich.
 */
package com.lanvilia.disco;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

public class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

	private View actionBar;
	private View tabBar;
	private ViewPager pager;
	private LinearLayout actionbar_shadow;
	/**
	 * Display density read once in the constructor, used by convertDpToPixels.
	 */
	float scale;
	private boolean transparent;

	public MyGestureListener(Context context, View actionBar, View tabBar, LinearLayout actionbar_shadow, ViewPager pager,
			boolean transparent) {
		this.actionBar = actionBar;
		this.tabBar = tabBar;
		this.pager = pager;
		this.transparent = transparent;
		this.actionbar_shadow = actionbar_shadow;

		// get the dpi scale
		this.scale = context.getResources().getDisplayMetrics().density;

	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true claims the gesture, so GestureDetector goes on to report the fling.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

			if (velocityY < 0) {
				// Hiding starts only from VISIBLE and showing only from INVISIBLE. Visibility
				// changes only at the end of the hide animation and the start of the show
				// animation, so a toolbar already moving is left to its running animation.
				if (actionBar != null && actionBar.getVisibility() == View.VISIBLE && actionBar.getTranslationY() == 0) {
					// translationYBy is relative, so the toolbar moves up by exactly its height
					// from wherever it is.
					ViewCompat.animate(actionBar).translationYBy(-actionBar.getHeight()).setInterpolator(new LinearInterpolator())
							.setDuration(200).setListener(new ViewPropertyAnimatorListener() {

								@Override
								public void onAnimationStart(View view) {
								}

								@Override
								public void onAnimationEnd(View view) {
									// The toolbar becomes INVISIBLE only after the slide ends,
									// which is what the show branch and checkPadding test for.
									actionBar.setVisibility(View.INVISIBLE);
								}

								@Override
								public void onAnimationCancel(View view) {

								}
							}).start();

					// The tab strip and the pager move by 48 dp, not by the toolbar's height.
					ViewCompat.animate(tabBar).translationYBy(-convertDpToPixels()).setInterpolator(new LinearInterpolator())
							.setDuration(200).start();
					ViewCompat.animate(pager).translationYBy(-convertDpToPixels()).setInterpolator(new LinearInterpolator()).setDuration(200)
							.start();
					if (actionbar_shadow != null)
						ViewCompat.animate(actionbar_shadow).translationYBy(-convertDpToPixels()).setInterpolator(new LinearInterpolator())
								.setDuration(200).start();
					if (transparent && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						tabBar.setAlpha(0.9f);
						actionBar.setAlpha(0.9f);

					}

				}
			} else if (velocityY > 0) {
				if (actionBar != null && actionBar.getVisibility() == View.INVISIBLE) {
					ViewCompat.animate(actionBar).translationYBy(actionBar.getHeight()).setInterpolator(new LinearInterpolator())
							.setDuration(200).setListener(new ViewPropertyAnimatorListener() {

								@Override
								public void onAnimationStart(View view) {
									// Visible as soon as the slide starts, so a second downward
									// fling while it moves does nothing.
									actionBar.setVisibility(View.VISIBLE);
								}

								@Override
								public void onAnimationEnd(View view) {

								}

								@Override
								public void onAnimationCancel(View view) {

								}
							}).start();

					ViewCompat.animate(tabBar).translationYBy(convertDpToPixels()).setInterpolator(new LinearInterpolator()).setDuration(200)
							.start();
					ViewCompat.animate(pager).translationYBy(convertDpToPixels()).setInterpolator(new LinearInterpolator()).setDuration(200)
							.start();
					if (actionbar_shadow != null)
						ViewCompat.animate(actionbar_shadow).translationYBy(convertDpToPixels()).setInterpolator(new LinearInterpolator())
								.setDuration(200).start();

					if (transparent && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						tabBar.setAlpha(1f);
						actionBar.setAlpha(1f);

					}
				}
			}
		}
		return true;
	}

	public int convertDpToPixels() {
		// Rounds 48 dp to pixels; density 1.5 gives 72 + 0.5 = 72.5, which truncates to 72.
		int pixels = (int) (48 * scale + 0.5f);
		return pixels;
	}

}

package com.google.android.gms.plus;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the Google+ +1 button: an empty view that sends nothing.
 */
public class PlusOneButton extends FrameLayout {

    public PlusOneButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(String url, int activityRequestCode) {
    }
}

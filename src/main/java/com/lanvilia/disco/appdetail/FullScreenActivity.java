/*
 * Shows a list of screenshot URLs as full-screen pages in a ViewPager, opening at the page index
 * passed in the intent.
 */
package com.lanvilia.disco.appdetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.lanvilia.disco.R;

import java.util.ArrayList;

public class FullScreenActivity extends Activity {

    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pictureview);
        Intent i = getIntent();
        ArrayList<String> shotURLS = i.getStringArrayListExtra("urls");
        // Defaults to the first page when the caller sends no position.
        int position = i.getIntExtra("position", 0);

        viewPager = (ViewPager) findViewById(R.id.pic_pager);

        FullScreenImageAdapter adapter = new FullScreenImageAdapter(this, shotURLS);

        viewPager.setAdapter(adapter);

        // Called after setAdapter, since the pager needs its pages before it can select one.
        viewPager.setCurrentItem(position);
    }

    @Override
    protected void onDestroy() {
        // Drops the pager's page views once the screen is gone, before the superclass destroy.
        viewPager.removeAllViews();
        super.onDestroy();
    }
}

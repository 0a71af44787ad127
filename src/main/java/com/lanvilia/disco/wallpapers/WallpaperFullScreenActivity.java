/*
 * Shows one wallpaper full screen and lets the user set it as the device wallpaper or save it to
 * the gallery, adding game-service score when the games client is connected. onCreate reads the
 * title, thumbnail URL and size strings from the launching intent, prefetches the thumbnail and
 * starts a WallDetailLoadingTask. setWallPaperDetailObject then loads the cropped image with
 * Picasso and wires the two action buttons. The floating action button, both buttons, image taps
 * and the back key all go through toggleButtonView, which swaps the button with the action panel.
 * Score and a wallpaper counter persist in the "statistics" shared preferences.
 */
package com.lanvilia.disco.wallpapers;

import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.games.Games;
import com.lanvilia.disco.MainActivity;
import com.lanvilia.disco.R;
import com.lanvilia.disco.basegameutils.BaseGameActivity;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

public class WallpaperFullScreenActivity extends BaseGameActivity {
    /**
     * Looked up in both onCreate and setWallPaperDetailObject; the click handlers read its current
     * drawable, so they act on whatever Picasso last placed there.
     */
    ImageView imageView;
    /**
     * Kept so onBackPressed can put the thumbnail back into the image view before the return
     * transition on Lollipop and later.
     */
    String thumbURL;
    private WallPaperDetailObject wallPaperDetailObject;

    /**
     * Does nothing when given null, so the two action buttons stay without listeners until a
     * non-null detail object arrives. Each non-null call attaches new listeners and starts a new
     * Picasso load into the same image view.
     */
    public void setWallPaperDetailObject(WallPaperDetailObject wallPaperDetailObject) {
        this.wallPaperDetailObject = wallPaperDetailObject;
        if (this.wallPaperDetailObject != null) {
            imageView = (ImageView) findViewById(R.id.full_image_view);
            final TextView setWallButton = (TextView) findViewById(R.id.setwallbutton2);
            setWallButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The panel is closed before any work, so the floating action button comes
                    // back after every tap, even when no image has loaded yet.
                    toggleButtonView();
                    // Without a drawable there is nothing to apply, so no score is counted and no
                    // toast is shown.
                    if (imageView.getDrawable() != null) {
                        // Score and counter are only updated while signed in, so offline taps
                        // leave the stored statistics unchanged.
                        if (getApiClient().isConnected()) {

                            SharedPreferences prefs = getSharedPreferences("statistics", MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            int score = prefs.getInt("score", 0);
                            int count = prefs.getInt("wallCount", 0);
                            count++;
                            editor.putInt("wallCount", count);
                            // The collector achievement advances once per ten wallpapers; a stored
                            // count of 9 becomes 10 here and triggers one increment.
                            if (count % 10 == 0) {
                                Games.Achievements.increment(getApiClient(),
                                        getString(R.string.achievement_wallpaper_collector),
                                        1);
                            }
                            // Each action is worth 5 points; the leaderboard always receives the
                            // running total, not the 5-point delta.
                            score += 5;
                            editor.putInt("score", score);
                            editor.apply();
                            Games.Leaderboards.submitScore(getApiClient(), getString(R.string.leaderboard_high_scores), score);
                            // Advances the scorer achievement each time the total reaches a
                            // multiple of 400; a stored 395 becomes 400 and counts once, because
                            // steps of 5 land exactly on each multiple.
                            if (score % 400 == 0) {
                                Games.Achievements.increment(getApiClient(),
                                        getString(R.string.achievement_legendary_scorer),
                                        1);
                            }
                        }
                        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getApplicationContext());
                        // The cast relies on the displayed drawable being a BitmapDrawable; the
                        // bitmap is used as loaded, with no rescaling.
                        Bitmap currentWallPaperBitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                        // Only when the wallpaper manager reports a positive desired size and the
                        // extSdCard path exists is the image composited onto a blank canvas of
                        // that size; otherwise it is handed to the manager unchanged.
                        if (myWallpaperManager.getDesiredMinimumWidth() > 0 && myWallpaperManager.getDesiredMinimumHeight() > 0 && isSamsung()) {
                            // Blank ARGB_8888 canvas sized to the desired wallpaper dimensions; it
                            // stays fully transparent where the image does not cover it.
                            Bitmap canvasBitmap = createNewBitmap(myWallpaperManager.getDesiredMinimumWidth(), myWallpaperManager.getDesiredMinimumHeight());
                            Bitmap overlayBitmap = overlayIntoCentre(canvasBitmap, currentWallPaperBitmap);
                            try {
                                myWallpaperManager.setBitmap(overlayBitmap);
                                if (getApiClient().isConnected()) {
                                    Toast.makeText(getApplicationContext(), "Wallpaper Set (+5 Scored)", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getApplicationContext(), "Wallpaper Set", Toast.LENGTH_SHORT).show();
                                }
                            } catch (IOException e) {
                                // A failed setBitmap is only logged, so the user sees no toast in
                                // that case.
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                myWallpaperManager.setBitmap(currentWallPaperBitmap);
                                // The "+5 Scored" text is shown only when connected, matching the
                                // branch above where the score was actually added.
                                if (getApiClient().isConnected()) {
                                    Toast.makeText(getApplicationContext(), "Wallpaper Set (+5 Scored)", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getApplicationContext(), "Wallpaper Set", Toast.LENGTH_SHORT).show();
                                }

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
            final TextView toGalleryButton = (TextView) findViewById(R.id.togallerybutton2);
            toGalleryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleButtonView();
                    if (imageView.getDrawable() != null) {
                        if (getApiClient().isConnected()) {
                            SharedPreferences prefs = getSharedPreferences("statistics", MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            int score = prefs.getInt("score", 0);
                            int count = prefs.getInt("wallCount", 0);
                            count++;
                            editor.putInt("wallCount", count);
                            if (count % 10 == 0) {
                                Games.Achievements.increment(getApiClient(),
                                        getString(R.string.achievement_wallpaper_collector),
                                        1);
                            }
                            score += 5;
                            editor.putInt("score", score);
                            editor.apply();
                            Games.Leaderboards.submitScore(getApiClient(), getString(R.string.leaderboard_high_scores), score);
                            if (score % 400 == 0) {
                                Games.Achievements.increment(getApiClient(),
                                        getString(R.string.achievement_legendary_scorer),
                                        1);
                            }
                        }
                        // On Froyo and later the image is written as a JPEG file in the public
                        // Pictures directory; older versions go straight to
                        // MediaStore.insertImage.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {

                            // Target folder is Pictures/Discoroid on shared storage.
                            File folder = new File(Environment
                                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "Discoroid" + File.separator);
                            OutputStream fOut = null;
                            // File name embeds the current time in milliseconds, so repeated saves
                            // produce distinct files such as D_<millis>.jpg.
                            File file = new File(folder, "D_"
                                    + System.currentTimeMillis() + ".jpg");
                            try {
                                fOut = new FileOutputStream(file);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            // A null stream means the file could not be opened, so the bitmap is
                            // handed to MediaStore to store instead.
                            if (fOut == null) {
                                //Any other solutions if we couldn't save To Gallery
                                MediaStore.Images.Media.insertImage(getContentResolver(), ((BitmapDrawable) imageView.getDrawable()).getBitmap(), wallPaperDetailObject.getTitle(), "wallpaper");
                                if (getApiClient().isConnected()) {
                                    Toast.makeText(getApplicationContext(), "Saved To Gallery (+5 Scored)", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getApplicationContext(), "Saved To Gallery", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                //We could save To Gallery
                                final Bitmap myBitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();

                                // Quality 100 is the highest JPEG setting; the stream is flushed
                                // and closed before the MediaStore row is added.
                                myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                                try {
                                    fOut.flush();
                                    fOut.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                // Registers the written file with MediaStore so gallery apps list
                                // it; the "_data" column points the row at the absolute path of
                                // the file just written.
                                ContentValues values = new ContentValues();

                                values.put(MediaStore.Images.Media.TITLE, wallPaperDetailObject.getTitle());
                                values.put(MediaStore.Images.Media.DESCRIPTION, "wallpaper");
                                values.put(MediaStore.Images.Media.DATE_TAKEN,
                                        System.currentTimeMillis());
                                // Bucket id is the hash code of the lower-cased file path, paired
                                // with the lower-cased file name as the bucket display name.
                                values.put(MediaStore.Images.ImageColumns.BUCKET_ID, file.toString()
                                        .toLowerCase(Locale.US).hashCode());
                                values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, file
                                        .getName().toLowerCase(Locale.US));
                                values.put("_data", file.getAbsolutePath());
                                ContentResolver cr = getContentResolver();
                                cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                                if (getApiClient().isConnected()) {
                                    Toast.makeText(getApplicationContext(), "Saved To Gallery (+5 Scored)", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getApplicationContext(), "Saved To Gallery", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            MediaStore.Images.Media.insertImage(getContentResolver(), ((BitmapDrawable) imageView.getDrawable()).getBitmap(), wallPaperDetailObject.getTitle(), "wallpaper");
                            if (getApiClient().isConnected()) {
                                Toast.makeText(getApplicationContext(), "Saved To Gallery (+5 Scored)", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(), "Saved To Gallery", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            });
            // Loads the full cropped image without using Picasso's memory cache; the progress bar,
            // the floating button and the action buttons are only revealed once this load
            // succeeds.
            Picasso.with(this)
                    .load(wallPaperDetailObject.getCroppedURL())
                    .skipMemoryCache()
                    .into(imageView,
                            new com.squareup.picasso.Callback() {
                                @Override
                                public void onSuccess() {
                                    // Touch listener is attached only after a successful load, so
                                    // tapping the image closes an open panel; returning false lets
                                    // the touch continue to other handlers.
                                    imageView.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View v, MotionEvent event) {
                                            View infoContainer = findViewById(R.id.button_container);
                                            if (infoContainer.getVisibility() == View.VISIBLE)
                                                toggleButtonView();
                                            return false;
                                        }
                                    });
                                    findViewById(R.id.walldetailProgressBar)
                                            .setVisibility(View.GONE);
                                    // Slides the floating action button up from the 500-pixel
                                    // offset that onCreate gave it back to its laid-out position.
                                    ViewCompat.animate(findViewById(R.id.fab)).translationY(0).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(400).start();
                                    setWallButton
                                            .setVisibility(View.VISIBLE);
                                    toGalleryButton
                                            .setVisibility(View.VISIBLE);
                                }

                                // A failed load leaves the progress bar visible and the buttons
                                // hidden.
                                @Override
                                public void onError() {

                                }
                            });

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the window flag is in place when the enter transition is
        // set up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().setAllowEnterTransitionOverlap(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_fullscreen_image);
        getWindow().getDecorView().setBackgroundColor(Color.BLACK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.argb(0, 0, 0, 0));
        }
        // Pushes the floating action button 500 pixels down, off its resting place, until the
        // image load slides it back.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            this.findViewById(R.id.fab).setTranslationY(500f);
        //Intent
        Intent i = getIntent();

        // getExtras() is dereferenced directly, so this screen expects to be started with extras
        // present.
        String utitle = i.getExtras().getString("utitle");
        thumbURL = i.getStringExtra("thumb");
        String widthString = i.getStringExtra("width");
        String heightString = i.getStringExtra("height");

        imageView = (ImageView) findViewById(R.id.full_image_view);
        // fetch() only downloads the thumbnail into Picasso's cache without displaying it, so the
        // later load in onBackPressed can be served quickly.
        Picasso.with(this)
                .load(thumbURL)
                .fetch();
        // Title and the width and height strings from the intent go to the loading task unparsed.
        WallDetailLoadingTask t = new WallDetailLoadingTask(this, utitle, widthString, heightString);
        t.execute();
        // Auto sign-in to the games service follows the shared flag on MainActivity.
        getGameHelper().setConnectOnStart(MainActivity.shouldAutoSign);
    }

    /**
     * Click handler taking a View, so it can be bound from the layout; it just toggles the panel.
     */
    public void showInformation(View view) {
        toggleButtonView();
    }

    /**
     * Uses the panel's visibility as the only state: INVISIBLE means open it, anything else means
     * close it. Opening fades the floating button out and grows the panel with a bounce; closing
     * shrinks it and fades the button back in.
     */
    private void toggleButtonView() {
        final ImageButton fab = (ImageButton) findViewById(R.id.fab);
        final View infoContainer = findViewById(R.id.button_container);
        if (infoContainer.getVisibility() == View.INVISIBLE) {
            infoContainer.setVisibility(View.VISIBLE);
            ViewCompat.animate(fab).alpha(0f).setDuration(300).start();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // Pivot sits near the floating button's centre so the panel appears to grow out of
                // it; with a 600-pixel-wide panel and a 56-pixel button, pivot x is 600 - 28 + 12
                // = 584.
                infoContainer.setPivotX(infoContainer.getWidth() - fab.getWidth() / 2 + 12);
                // With a 300-pixel-tall panel and a 56-pixel button, pivot y is 300 - 28 + 6 + 6 =
                // 284, integer division making 56 / 9 equal 6.
                infoContainer.setPivotY(infoContainer.getHeight() - fab.getHeight() / 2 + fab.getHeight() / 9 + 6);
                // Starts almost flat (10% wide, 1% tall) so the animation below grows it to full
                // size.
                infoContainer.setScaleX(0.1f);
                infoContainer.setScaleY(0.01f);
            }

            ViewCompat.animate(infoContainer).scaleY(1.0f).scaleX(1.0f)
                    .setInterpolator(new BounceInterpolator())
                    .setListener(new ViewPropertyAnimatorListener() {
                        @Override
                        public void onAnimationStart(View view) {
                        }

                        @Override
                        public void onAnimationEnd(View view) {
                            infoContainer.setVisibility(View.VISIBLE);
                            // The button is hidden only after the panel finishes growing; its fade
                            // to alpha 0 runs alongside.
                            fab.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAnimationCancel(View view) {
                        }
                    }).setDuration(500).start();
        } else {
            // Closing branch reuses the same pivot so the panel shrinks back toward the button it
            // grew from.
            fab.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                infoContainer.setPivotX(infoContainer.getWidth() - fab.getWidth() / 2 + 12);
                infoContainer.setPivotY(infoContainer.getHeight() - fab.getHeight() / 2 + fab.getHeight() / 9 + 6);
                infoContainer.setScaleX(1.0f);
                infoContainer.setScaleY(1.0f);
            }

            ViewCompat
                    .animate(infoContainer)
                    .scaleY(0.01f)
                    .scaleX(0.1f)
                    .setInterpolator(
                            new BounceInterpolator())
                    .setDuration(500)
                    .setListener(
                            new ViewPropertyAnimatorListener() {
                                @Override
                                public void onAnimationStart(View view) {
                                    fab.setVisibility(View.VISIBLE);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                                        fab.setAlpha(0f);
                                    ViewCompat.animate(fab).alpha(1f).setDuration(500).start();
                                }

                                @Override
                                public void onAnimationEnd(View view) {
                                    // Becoming INVISIBLE here is what makes the next toggle take
                                    // the opening branch again.
                                    infoContainer.setVisibility(View.INVISIBLE);
                                }

                                @Override
                                public void onAnimationCancel(View view) {
                                }
                            }).start();
        }
    }

    // Devices with an external SD card mounted at this path are treated as Samsung devices
    private static boolean isSamsung() {
        File file = new File("/storage/extSdCard");
        return file.exists();
    }

    /**
     * Draws bmp2 on a copy of bmp1, centred horizontally and aligned to the top edge, using
     * integer division; a 1440-wide canvas and a 1080-wide image put the image at x = 720 - 540 =
     * 180. A wider bmp2 gets a negative x and is cropped equally on both sides.
     */
    Bitmap overlayIntoCentre(Bitmap bmp1, Bitmap bmp2) {
        Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bmp1, new Matrix(), null);
        canvas.drawBitmap(bmp2, (bmp1.getWidth() / 2) - (bmp2.getWidth() / 2), 0, null);
        return bmOverlay;
    }

    /**
     * Fresh bitmap in ARGB_8888, four bytes per pixel, so its pixels start transparent.
     */
    Bitmap createNewBitmap(int width, int height) {
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    @Override
    public void onSignInFailed() {

    }

    @Override
    public void onSignInSucceeded() {

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the progress bar whenever the screen stops, so it is not showing if the screen
        // comes back.
        this.findViewById(R.id.walldetailProgressBar)
                .setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        final ImageButton fab = (ImageButton) findViewById(R.id.fab);
        final View infoContainer = findViewById(R.id.button_container);
        // Back first closes an open panel; only a second press with the panel closed leaves the
        // screen.
        if (infoContainer.getVisibility() == View.VISIBLE)
            toggleButtonView();
        else {
            findViewById(R.id.walldetailProgressBar)
                    .setVisibility(View.GONE);
            fab.setVisibility(View.GONE);
            // Clears the full image before leaving, then on Lollipop and later puts the thumbnail
            // back in and finishes through the return transition.
            imageView.setImageDrawable(null);
            super.onBackPressed();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Picasso.with(this).load(thumbURL).into(imageView);
                finishAfterTransition();
            }
        }
    }
}

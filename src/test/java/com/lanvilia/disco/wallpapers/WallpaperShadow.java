package com.lanvilia.disco.wallpapers;

import android.app.WallpaperManager;
import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Keeps the wallpaper that is set. Robolectric 4.18.1's own WallpaperManager shadow names a class
 * of SDK 36 and cannot load on SDK 35.
 */
@Implements(WallpaperManager.class)
public class WallpaperShadow {

    static Bitmap wallpaper;

    @Implementation
    protected void setBitmap(Bitmap fullImage) {
        wallpaper = fullImage;
    }

    @Implementation
    protected int getDesiredMinimumWidth() {
        return 0;
    }

    @Implementation
    protected int getDesiredMinimumHeight() {
        return 0;
    }
}

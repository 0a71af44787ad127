/*
 * Exercises the Wallpapers tab and the full-screen wallpaper screen, with WallpaperShadow standing
 * in for WallpaperManager and native graphics, so bitmaps hold real pixels. openFirstWallpaper
 * opens MainActivity and taps the first wallpaper in the grid. It builds
 * WallpaperFullScreenActivity from the intent that tap starts, waits until the set button shows,
 * and opens the button container with the fab. The tests then set the wallpaper and save it to the
 * gallery, and check that WallPaperLoadingTask fills WallRecAdapter page by page.
 */
package com.lanvilia.disco.wallpapers;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanvilia.disco.CatalogTest;
import com.lanvilia.disco.MainActivity;
import com.lanvilia.disco.R;
import com.lanvilia.disco.WallpaperFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = WallpaperShadow.class)
public class WallpaperTest extends CatalogTest {

    /**
     * The wallpaper fragment's root view is the RecyclerView itself. If no WallpaperFragment is
     * attached, the test fails here.
     */
    private static RecyclerView grid(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WallpaperFragment) {
                return (RecyclerView) fragment.getView();
            }
        }
        throw new AssertionError("no wallpaper page");
    }

    /** Taps the first wallpaper of the Wallpapers tab and waits for its full view. */
    private WallpaperFullScreenActivity openFirstWallpaper() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = grid(main);
        // Positions 0 and 1 are padding rows, so position 2 is the first wallpaper. Its view
        // holder must also be laid out, because the click goes to its itemView.
        waitFor(() -> grid.getAdapter().getItemCount() > 2 && grid.findViewHolderForAdapterPosition(2) != null);
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("red-dune", intent.getStringExtra("utitle"));

        WallpaperFullScreenActivity full = Robolectric.buildActivity(WallpaperFullScreenActivity.class, intent).setup().get();
        // The set button becomes visible once the image has loaded. The fab then reveals the
        // button container.
        waitFor(() -> full.findViewById(R.id.setwallbutton2).getVisibility() == View.VISIBLE);
        full.findViewById(R.id.fab).performClick();
        assertEquals(View.VISIBLE, full.findViewById(R.id.button_container).getVisibility());
        return full;
    }

    @Test
    public void setWallpaperGivesTheLoadedImageToWallpaperManager() throws Exception {
        WallpaperFullScreenActivity full = openFirstWallpaper();
        full.findViewById(R.id.setwallbutton2).performClick();

        // WallpaperShadow keeps the bitmap given to setBitmap. It must be as wide as the screen
        // and keep the served solid colour, read back as an ARGB int.
        Bitmap wallpaper = WallpaperShadow.wallpaper;
        assertEquals(full.getResources().getDisplayMetrics().widthPixels, wallpaper.getWidth());
        assertEquals(0xFFC62828, wallpaper.getPixel(0, 0));
        // Setting a wallpaper adds 5 to score and 1 to wallCount.
        assertEquals(5, full.getSharedPreferences("statistics", 0).getInt("score", 0));
        assertEquals(1, full.getSharedPreferences("statistics", 0).getInt("wallCount", 0));
    }

    @Test
    public void saveToGalleryStoresTheImageInTheMediaStore() {
        WallpaperFullScreenActivity full = openFirstWallpaper();
        full.findViewById(R.id.togallerybutton2).performClick();

        // ShadowContentResolver records each insert. The first must go to external images, with
        // the wallpaper's title as the display name.
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(full.getContentResolver()).getInsertStatements();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(0).getUri());
        assertEquals("Red Dune", inserts.get(0).getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME));

        full.onBackPressed();
        // The first back press only hides the button container and does not finish the activity.
        // The wait lets the container reach INVISIBLE before the second press, which does finish
        // it.
        assertTrue(!full.isFinishing());
        waitFor(() -> full.findViewById(R.id.button_container).getVisibility() == View.INVISIBLE);
        full.onBackPressed();
        assertTrue(full.isFinishing());
    }

    @Test
    public void loadsPagesFromOneUntilAShortPageOrPageFive() throws Exception {
        // Each pair is {served, expected}, at 12 wallpapers a page from page 1. 14 gives pages of
        // 12 and 2, and the short page ends the loading. 70 gives five full pages, 60 in all, and
        // page five is the last one loaded.
        for (int[] counts : new int[][]{{14, 14}, {70, 60}}) {
            JSONArray wallpapers = new JSONArray();
            for (int i = 0; i < counts[0]; i++) {
                wallpapers.put(new JSONObject().put("title", "W" + i).put("utitle", "w" + i).put("tags", "")
                        .put("category", "").put("color", "404040"));
            }
            serve(new JSONObject().put("wallpapers", wallpapers));
            // Robolectric.buildActivity(...).get() only instantiates the activity; it is never
            // taken through onCreate.
            WallRecAdapter adapter = new WallRecAdapter(Robolectric.buildActivity(MainActivity.class).get(), 320, 470);
            List<Integer> inserted = new ArrayList<>();
            // Records where each insertion starts, so the test can count one insert per wallpaper
            // and check where the last one lands.
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    inserted.add(positionStart);
                }
            });
            new WallPaperLoadingTask(1, adapter).execute();
            waitFor(() -> adapter.getItemCount() >= 2 + counts[1]);
            long settle = System.currentTimeMillis() + 1000;
            waitFor(() -> System.currentTimeMillis() > settle);
            assertEquals(2 + counts[1], adapter.getItemCount());
            // Each wallpaper is a row inserted after the two padding rows.
            assertEquals(counts[1], inserted.size());
            // For 60 wallpapers, the last insert starts at 2 + 60 − 1 = 61.
            assertEquals(2 + counts[1] - 1, (int) inserted.get(counts[1] - 1));
        }
    }
}

package catalog;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.lanvilia.disco.MainActivity;
import com.lanvilia.disco.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the catalog stand-in on 127.0.0.1, points Json_Fetch at it, launches
 * MainActivity under Robolectric, waits until the Trending page has loaded, prints the toolbar
 * title, the number of tabs and the apps the Trending page shows, and saves the screen as
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Robolectric leaves threads running: end the process here.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        CatalogServer catalog = CatalogServer.start();
        System.setProperty("disco.server", catalog.address());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        LinearLayout editorList = (LinearLayout) activity.findViewById(R.id.choice_app_layout);
        long end = System.currentTimeMillis() + 20000;
        while (editorList.getChildCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Let Picasso deliver the images and the animations end.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.my_toolbar);
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) activity.findViewById(R.id.tabs);
        ViewPager promotions = (ViewPager) activity.findViewById(R.id.app_pager);
        System.out.println("Toolbar title: " + toolbar.getTitle());
        System.out.println("Tabs: " + ((LinearLayout) tabs.getChildAt(0)).getChildCount());
        FrameLayout scratch = new FrameLayout(activity);
        for (int i = 0; i < promotions.getAdapter().getCount(); i++) {
            View page = (View) promotions.getAdapter().instantiateItem(scratch, i);
            System.out.println("Promotion: " + ((TextView) page.findViewById(R.id.app_title_text)).getText());
        }
        for (int i = 0; i < editorList.getChildCount(); i++) {
            View row = editorList.getChildAt(i);
            System.out.println("Editor's choice: " + ((TextView) row.findViewById(R.id.title_textView)).getText());
        }

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved as " + png.getPath());
        catalog.stop();
    }
}

/*
 * Runs under Robolectric with native graphics, so drawing the decor view produces real pixels.
 * start reads the launch intent from the package manager, loads the class it names and builds that
 * activity through setup. It then saves the drawn screen and walks the view tree for the ViewPager
 * to report its current page.
 */
package com.garrorel.determinant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as a phone would: the manifest's launcher activity in its Application, both made
 * by Robolectric. Prints the title and the page it opens on, and draws the screen into target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when no activity in the manifest is a launcher,
        // and the next line then fails.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, postCreate, resume and visible, so the window is laid out with
        // a size before it is drawn; createBitmap throws on a zero width or height.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        View screen = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, and the target folder must already exist
        // or opening the stream throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ViewPager pager = findPager(screen);
        System.out.println(context.getClass().getSimpleName() + " started " + launcher.getSimpleName() + ": " + activity.getTitle()
                + ", page " + pager.getAdapter().getPageTitle(pager.getCurrentItem()));
    }

    /**
     * Depth-first search that checks the view first, then each child in order, and returns the
     * first ViewPager found or null. A view that is not a ViewGroup makes the loop condition false
     * at once.
     */
    private static ViewPager findPager(View view) {
        if (view instanceof ViewPager)
            return (ViewPager) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ViewPager pager = findPager(((ViewGroup) view).getChildAt(i));
            if (pager != null)
                return pager;
        }
        return null;
    }
}

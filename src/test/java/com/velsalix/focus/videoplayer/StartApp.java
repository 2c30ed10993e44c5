package com.velsalix.focus.videoplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralavo.core.util.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import standin.AdServerStandIn;

/**
 * Starts the app under Robolectric (not run by the test command; see the README):
 * -Dvideos=folder of video files, -Dads=ads JSON file, -Dpng=where the home screen's picture goes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h900dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestDevice.setUp(new File(System.getProperty("videos", "videos")));
        AdServerStandIn server = new AdServerStandIn(new File(System.getProperty("ads", "ads.json")));
        PrefsUtil.putString(app, "com.bralavo", "api_url", server.start());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = start(launch);
        Intent next = null;
        // Up to 200 rounds of 50 ms (about 10 s). If the splash never starts another activity,
        // next stays null, and printing its component throws a NullPointerException.
        for (int i = 0; i < 200 && next == null; i++) {
            // idle() only runs main-looper work that is already due. The real sleep gives other
            // threads time to post their results before the next idle.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        System.out.println(launch.getComponent().getShortClassName() + " opened " + next.getComponent().getShortClassName());
        Activity home = start(next);
        // 40 rounds of 50 ms (about 2 s), so that work the home screen posts to the main looper,
        // such as ad answers, runs before it is drawn.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        View screen = home.getWindow().getDecorView();
        print(screen);
        // The decor view's laid-out size. createBitmap throws IllegalArgumentException if the
        // width or height is 0.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("png", "home.png"));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so Android ignores the quality value of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture of the screen: " + png.getAbsolutePath());
        server.stop();
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException if the component is not an Activity. The intent is
        // passed on, so the activity's getIntent() sees its extras.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    /** Prints each shown text, and each shown view with an id that draws a picture or an ad slot. */
    private static void print(View view) {
        // isShown is false if this view or any ancestor is not VISIBLE, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        // NO_ID is -1, so views without an id get an empty name. A positive id with no resource
        // entry, such as one from View.generateViewId, makes getResourceEntryName throw.
        String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        // A TextView with text is printed by its text, even when its id starts with ad_layout.
        // Other views whose id entry starts with ad_layout are reported as shown ads.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(name + ": " + ((TextView) view).getText());
        } else if (name.startsWith("ad_layout")) {
            System.out.println(name + ": ad shown");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

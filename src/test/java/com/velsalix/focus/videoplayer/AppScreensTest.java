/*
 * Drives the app's screens under Robolectric: home is reached through SplashActivity with n small
 * video files, then tests tap tiles, menus and dialogs and check what each opens or shows. The SDK
 * always points at a local AdServerStandIn, with zero ads unless serveAds ran first, and
 * stopServer shuts it down. Background work is awaited by idling the main looper in a loop, and
 * next asserts the class of the activity an earlier one started and builds it from that intent.
 */
package com.velsalix.focus.videoplayer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.velsalix.focus.videoplayer.view.SimpleVideo;

import com.bralavo.core.util.PrefsUtil;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import standin.AdServerStandIn;
import standin.MediaStoreStandIn;

@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private File dir;
    private AdServerStandIn server;

    @After
    public void stopServer() {
        // The null check covers a test that fails before any server was started.
        if (server != null) server.stop();
    }

    /** Serves n ads from the ad server stand-in and points the SDK at it. */
    private void serveAds(int n) throws Exception {
        StringBuilder ads = new StringBuilder("[");
        for (int i = 1; i <= n; i++) {
            // Ad i gets title "Ad i", empty icon and image URLs, a loopback link, campaign "ci"
            // and package "p.ai".
            ads.append(i > 1 ? "," : "").append(String.format("{\"title\":\"Ad %d\",\"iconUrl\":\"\",\"imageUrl\":\"\","
                    + "\"link\":\"http://127.0.0.1/%d\",\"campaignId\":\"c%d\",\"packageName\":\"p.a%d\"}", i, i, i, i));
        }
        File json = tmp.newFile();
        Files.write(json.toPath(), ads.append("]").toString().getBytes());
        server = new AdServerStandIn(json);
        // start returns the server's URL, stored as the SDK's "api_url" preference.
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "com.bralavo", "api_url", server.start());
    }

    private File addVideo(String name) throws Exception {
        File f = new File(dir, name);
        // Each file holds its own name, so no file is empty and no two are the same.
        Files.write(f.toPath(), name.getBytes());
        // Registers the path with ShadowMediaPlayer as a 5000 ms video with no preparation delay,
        // so players can play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        return f;
    }

    /** Idles the main looper until cond holds, letting background threads post. */
    static void await(BooleanSupplier cond) throws InterruptedException {
        // Up to 300 rounds of 10 ms, about 3 s, before the assertion fails.
        for (int i = 0; i < 300 && !cond.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(cond.getAsBoolean());
    }

    /** Launches the app with n videos and returns the home screen SplashActivity opened. */
    private HomeActivity home(int n) throws Exception {
        // Only when no server runs yet, so a test that called serveAds(4) keeps its ads.
        if (server == null) serveAds(0); // keeps the SDK's requests on this machine
        dir = tmp.newFolder();
        // The files clip1.mp4 to clipn.mp4 are written before TestDevice.setUp reads the folder.
        for (int i = 1; i <= n; i++) addVideo("clip" + i + ".mp4");
        TestDevice.setUp(dir);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Splash starts home after background work, so the test waits until any activity has been
        // started.
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(splash.isFinishing());
        return next(splash, HomeActivity.class);
    }

    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Built from the started intent so its extras reach the new activity.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void popup(int id) {
        // Clicks an item in the menu popup opened from iv_scans.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }

    @Test
    public void launchShowsVideoCounts() throws Exception {
        HomeActivity home = home(2);
        // All three tiles show the count of the two videos.
        assertEquals("2", text(home, R.id.SampleVideo_Num));
        assertEquals("2", text(home, R.id.StandardGSYVideoPlayer_Num));
        assertEquals("2", text(home, R.id.window_video_Num));
    }

    @Test
    public void scanRefillsCounts() throws Exception {
        HomeActivity home = home(2);
        // clip3 is added after launch, so the counts can only reach 3 through the scan.
        addVideo("clip3.mp4");
        home.findViewById(R.id.iv_scans).performClick();
        popup(R.id.tv_scan);
        // The toast marks the scan's end.
        await(() -> "scan complete !".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("3", text(home, R.id.SampleVideo_Num));
        assertEquals("3", text(home, R.id.window_video_Num));
    }

    /** MediaStore that answers only once the test lets it, so a scan can end after its screen. */
    public static class HeldMediaStore extends MediaStoreStandIn {
        /**
         * Static because Robolectric creates the provider, and the test must set it before
         * registering the class.
         */
        static CountDownLatch go;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            try {
                // Holds the querying thread until the test counts down.
                go.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return super.query(uri, projection, selection, args, order);
        }
    }

    @Test
    public void scanEndingAfterDestroyTouchesNothing() throws Exception {
        home(2);
        HeldMediaStore.go = new CountDownLatch(1);
        // From here on MediaStore queries go to HeldMediaStore, so the next scan blocks.
        Robolectric.setupContentProvider(HeldMediaStore.class, MediaStore.AUTHORITY);
        // A second home screen starts the held scan and is destroyed while it still waits.
        ActivityController<HomeActivity> rotated = Robolectric.buildActivity(HomeActivity.class).setup();
        rotated.get().findViewById(R.id.iv_scans).performClick();
        popup(R.id.tv_scan);
        rotated.destroy();
        // Destroying the screen also closes its scan dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        HeldMediaStore.go.countDown();
        // The scan still completes with two videos in the static list after its screen is gone.
        await(() -> HomeActivity.getVideos().size() == 2);
        // Extra time and an idle let any late post from the scan run before checking that no toast
        // appeared.
        Thread.sleep(200);
        shadowOf(getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void instructionsOpenAndClose() throws Exception {
        HomeActivity home = home(2);
        home.findViewById(R.id.iv_scans).performClick();
        popup(R.id.tv_instructions);
        Activity instructions = next(home, InstructionsActivity.class);
        instructions.findViewById(R.id.iv_back).performClick();
        assertTrue(instructions.isFinishing());
    }

    @Test
    public void standardTileListsVideos() throws Exception {
        HomeActivity home = home(3);
        home.findViewById(R.id.StandardGSYVideoPlayer_layout).performClick();
        ListVideoActivity list = next(home, ListVideoActivity.class);
        assertEquals(3, ((ListView) list.findViewById(R.id.video_list)).getChildCount());
        assertEquals(View.GONE, list.findViewById(R.id.resources_empty).getVisibility());

        // With the static list emptied, a new list screen shows the empty view instead of the
        // list.
        HomeActivity.getVideos().clear();
        ListVideoActivity empty = Robolectric.buildActivity(ListVideoActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.resources_empty).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.video_list).getVisibility());
    }

    @Test
    public void sampleTileScalesAndSwitchesSource() throws Exception {
        HomeActivity home = home(2);
        home.findViewById(R.id.SampleVideo_layout).performClick();
        MainActivity main = next(home, MainActivity.class);
        SimpleVideo player = (SimpleVideo) main.findViewById(R.id.video_player);
        TextView scale = player.findViewById(R.id.moreScale);
        // Each click moves the scale label to the next of these three values.
        for (String s : new String[]{"16:9", "4:3", "default scale"}) {
            scale.performClick();
            assertEquals(s, scale.getText().toString());
        }
        player.findViewById(R.id.start).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(SimpleVideo.CURRENT_STATE_PLAYING, player.getCurrentState());

        player.findViewById(R.id.switchSize).performClick();
        ListView sources = ShadowDialog.getLatestDialog().findViewById(R.id.switch_dialog_list);
        // Item 1 is the second video, shown by its title "clip2".
        assertEquals("clip2", sources.getAdapter().getItem(1).toString());
        sources.performItemClick(null, 1, 1);
        // Idles 500 ms so the switch to the new source completes.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(SimpleVideo.CURRENT_STATE_PLAYING, player.getCurrentState());
        // The shared media player now plays clip2's file.
        assertEquals(DataSource.toDataSource(new File(dir, "clip2.mp4").getAbsolutePath()),
                shadowOf(GSYVideoManager.instance().getMediaPlayer()).getDataSource());
    }

    @Test
    public void windowTileListsVideosAndUpCloses() throws Exception {
        HomeActivity home = home(2);
        home.findViewById(R.id.window_video_Image).performClick();
        RecyclerView2Activity window = next(home, RecyclerView2Activity.class);
        assertEquals("Focus Video Player", text(window, R.id.title));
        assertEquals(2, ((RecyclerView) window.findViewById(R.id.recycler_view)).getChildCount());
        // The up button finishes the screen.
        shadowOf(window).clickMenuItem(android.R.id.home);
        assertTrue(window.isFinishing());
    }

    @Test
    public void backAsksBeforeExit() throws Exception {
        HomeActivity home = home(2);
        // Cancelling keeps the home screen open; confirming finishes it.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            assertFalse(home.isFinishing());
            home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("Exit？", shadowOf(dialog).getMessage().toString());
            dialog.getButton(button).performClick();
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(home.isFinishing());
    }

    @Test
    public void giftFollowsNetworkAndOpensWall() throws Exception {
        HomeActivity home = home(2);
        // With the default active network the gift shows and opens the wall; with no active
        // network a new home screen hides it.
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_gift).getVisibility());
        home.findViewById(R.id.iv_gift).performClick();
        assertEquals("com.mobvista.msdk.WALL", shadowOf(home).getNextStartedActivity().getAction());

        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        HomeActivity offline = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(View.GONE, offline.findViewById(R.id.iv_gift).getVisibility());
    }

    @Test
    public void homeFillsFourSlotsFromBralavoWhenCloudTechFails() throws Exception {
        serveAds(4);
        HomeActivity home = home(2);
        // Each of the four ad slots becomes visible once filled from the served ads.
        for (int id : new int[]{R.id.ad_layout1, R.id.ad_layout2, R.id.ad_layout3, R.id.ad_layout4}) {
            await(() -> home.findViewById(id).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void listShowsOneBralavoAdWhenFacebookFails() throws Exception {
        serveAds(4);
        HomeActivity home = home(2);
        home.findViewById(R.id.StandardGSYVideoPlayer_layout).performClick();
        ListVideoActivity list = next(home, ListVideoActivity.class);
        await(() -> list.findViewById(R.id.ad_relative).getVisibility() == View.VISIBLE);
        // The list's single ad carries one of the four served titles.
        assertTrue(text(list, R.id.ad_appName).matches("Ad [1-4]"));
    }
}

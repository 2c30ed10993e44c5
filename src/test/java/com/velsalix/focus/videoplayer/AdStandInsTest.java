/*
 * Each test sets the static fill flag on one interstitial class, builds HomeActivity and idles the
 * main looper so ads load, then triggers a screen action and reads the started intents. A shown
 * interstitial appears as an intent with that class's ACTION_SHOW action and a placement_id extra,
 * and a screen appears as an intent naming its activity class. tearDown clears both flags, because
 * statics outlive each test.
 */
package com.velsalix.focus.videoplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.bralavo.SdkReset;
import com.bralavo.core.util.PrefsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The loaded branches of the home screen's interstitials, each with one ad network made to fill. */
@RunWith(RobolectricTestRunner.class)
public class AdStandInsTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        SdkReset.reset();
        // Sets up the device against a fresh folder before any activity is built.
        TestDevice.setUp(tmp.newFolder());
        // A closed loopback port: the Bralavo requests fail at once instead of leaving the machine.
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "com.bralavo", "api_url", "http://127.0.0.1:1/ads");
    }

    @After
    public void tearDown() {
        com.facebook.ads.InterstitialAd.fill = false;
        com.google.android.gms.ads.InterstitialAd.fill = false;
    }

    private HomeActivity home;

    private void startHomeAndLoadAds() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertStarted(String expected) {
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertNotNull(intent);
        // An activity intent is compared by class name, and an ad intent by its action plus its
        // placement id, joined with a space.
        assertEquals(expected, intent.getComponent() != null
                ? intent.getComponent().getClassName() : intent.getAction() + " " + intent.getExtras().get("placement_id"));
    }

    @Test
    public void facebookGiftInterstitialIsShownOverTheList() {
        com.facebook.ads.InterstitialAd.fill = true;
        startHomeAndLoadAds();
        home.findViewById(R.id.StandardGSYVideoPlayer_layout).performClick();
        // Started activities come back last first: the ad was opened after, so over, the list.
        assertStarted(com.facebook.ads.InterstitialAd.ACTION_SHOW + " YOUR_FACEBOOK_LIST_PLACEMENT_ID");
        assertStarted(ListVideoActivity.class.getName());
    }

    @Test
    public void admobListInterstitialOpensTheListWhenClosed() {
        com.google.android.gms.ads.InterstitialAd.fill = true;
        startHomeAndLoadAds();
        home.findViewById(R.id.StandardGSYVideoPlayer_layout).performClick();
        // The AdMob show intent is started alone; the list opens only after idling lets the ad's
        // close run.
        assertEquals(com.google.android.gms.ads.InterstitialAd.ACTION_SHOW, shadowOf(home).getNextStartedActivity().getAction());
        assertNull(shadowOf(home).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertStarted(ListVideoActivity.class.getName());
    }

    @Test
    public void backShowsTheExitDialogAndTheExitInterstitial() {
        com.facebook.ads.InterstitialAd.fill = true;
        startHomeAndLoadAds();
        // Back shows the exit dialog and the exit interstitial together, and the home screen stays
        // open.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Exit？", shadowOf(dialog).getMessage().toString());
        assertStarted(com.facebook.ads.InterstitialAd.ACTION_SHOW + " YOUR_FACEBOOK_EXIT_PLACEMENT_ID");
        assertFalse(home.isFinishing());
    }
}

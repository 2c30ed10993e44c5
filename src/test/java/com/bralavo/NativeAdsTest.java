/*
 * Runs the NativeAds flow under Robolectric against a local HTTP server (AdServerStandIn) that
 * answers with the contents of ads.json. setUp resets the SDK's statics, prepares the device,
 * writes four ads, stores the server's URL as the "api_url" preference and then runs
 * SdkInitializer.init. Results reach the listener asynchronously, so each test drives the main
 * looper with idleUntil until a callback lands in events, then checks the callback and the last
 * request's parameters the server saw.
 */
package com.bralavo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import com.bralavo.api.Ad;
import com.bralavo.api.AdError;
import com.bralavo.api.AdListener;
import com.bralavo.core.ad.AdIdClient;
import com.bralavo.core.ad.AdIdInfo;
import com.bralavo.core.ad.SdkContext;
import com.bralavo.core.util.PrefsUtil;
import com.bralavo.core.util.SignUtil;
import com.bralavo.nativeads.api.NativeAds;
import com.velsalix.focus.videoplayer.TestDevice;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdk.init.core.base.SdkInitializer;
import standin.AdIdServiceStandIn;
import standin.AdServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class NativeAdsTest {
    /**
     * The same id SdkInitializer passes to the SDK.
     */
    private static final String APP_ID = "YOUR_BRALAVO_APP_ID";
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;
    private File adsFile;
    private AdServerStandIn server;
    /**
     * Callbacks in arrival order: an AdError, the loaded list, or a marker string for each click
     * stage.
     */
    private final List<Object> events = new ArrayList<>();
    private final AdListener listener = new AdListener() {
        public void onLoadError(AdError e) { events.add(e); }
        public void onAdLoaded(List<Ad> ads) { events.add(ads); }
        public void onAdClicked(Ad ad) { events.add("clicked"); }
        public void onAdClickStart(Ad ad) { events.add("start"); }
        public void onAdClickEnd(Ad ad) { events.add("end"); }
    };

    @Before
    public void setUp() throws Exception {
        SdkReset.reset();
        app = RuntimeEnvironment.getApplication();
        TestDevice.setUp(tmp.newFolder());
        adsFile = tmp.newFile("ads.json");
        StringBuilder ads = new StringBuilder("[");
        for (int i = 1; i <= 4; i++) {
            // Ad i gets title "Ti", a market link to package "pi" and campaignId "10i", so ad 1 is
            // campaign "101" for package "p1".
            ads.append(i > 1 ? "," : "").append("{\"title\":\"T").append(i).append("\",\"link\":\"market://details?id=p")
                    .append(i).append("\",\"campaignId\":\"10").append(i).append("\",\"packageName\":\"p").append(i).append("\"}");
        }
        Files.write(adsFile.toPath(), ads.append("]").toString().getBytes());
        server = new AdServerStandIn(adsFile);
        PrefsUtil.putString(app, "com.bralavo", "api_url", server.start());
        SdkInitializer.init(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds of 10 ms, about 10 s; the sleep lets other threads finish and idle
        // runs whatever they posted to the main looper.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** fill then loadAd, returning what reached the listener. */
    private Object load(NativeAds nativeAds) throws InterruptedException {
        // Cleared first so events.get(0) is this load's first callback.
        events.clear();
        nativeAds.setListener(listener);
        nativeAds.fill();
        nativeAds.loadAd();
        idleUntil(() -> !events.isEmpty());
        return events.get(0);
    }

    @Test
    public void initKeepsCredentialsMakesSdkReadyAndKeepsTheAdvertisingId() throws Exception {
        assertTrue(SdkContext.isReady());
        assertSame(app, SdkContext.getInstance().getContext());
        assertEquals(APP_ID, PrefsUtil.getString(app, "com.bralavo", "appid", null));
        assertEquals("YOUR_BRALAVO_APP_KEY", PrefsUtil.getString(app, "com.bralavo", "appkey", null));
        // The advertising id is written some time after init, so the test waits for it.
        idleUntil(() -> PrefsUtil.getString(app, "com.bralavo", "adid", null) != null);
        assertEquals("test-ad-id", PrefsUtil.getString(app, "com.bralavo", "adid", null));
    }

    @Test
    public void fillThenLoadAdHandsTheServersAdsFromASignedRequest() throws Exception {
        List<?> ads = (List<?>) load(new NativeAds(app, "place-1", 10));
        // pageSize 10 exceeds the four served ads, so all four arrive, in file order.
        assertEquals(4, ads.size());
        assertEquals("T1", ((Ad) ads.get(0)).getTitle());
        Map<String, String> params = server.lastParams();
        assertEquals(APP_ID, params.get("appId"));
        assertEquals("place-1", params.get("placementId"));
        // The sign is SignUtil.sign over the app id followed by the app key.
        assertEquals(SignUtil.sign(APP_ID + "YOUR_BRALAVO_APP_KEY"), params.get("sign"));
        assertEquals("10", params.get("pageSize"));
    }

    @Test
    public void errorAnswerAndNoServerReachOnLoadError() throws Exception {
        // An empty array from the server reaches the listener as AdError code 1.
        Files.write(adsFile.toPath(), "[]".getBytes());
        assertEquals(1, ((AdError) load(new NativeAds(app, "p", 10))).getCode());
        server.stop();
        // With the server stopped, the request gets no answer and the error is NO_ANSWER.
        assertEquals(AdError.NO_ANSWER, ((AdError) load(new NativeAds(app, "p", 10))).getCode());
        // Restarted so the server is running again when tearDown stops it.
        server.start();
    }

    @Test
    public void clickedAdOpensItsLinkAndItsInstalledCampaignIsExcludedNext() throws Exception {
        NativeAds nativeAds = new NativeAds(app, "p", 10);
        Ad ad = (Ad) ((List<?>) load(nativeAds)).get(0);
        // Nothing is installed yet, so the first request carries no excludeIds.
        assertNull(server.lastParams().get("excludeIds"));
        View view = new View(app);
        nativeAds.registerView(ad, view);
        events.clear();
        view.performClick();
        // One click fires the three click callbacks in this order and opens the ad's link with
        // ACTION_VIEW.
        assertEquals(List.of("start", "clicked", "end"), events);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("market://details?id=p1", opened.getDataString());

        PackageInfo info = new PackageInfo();
        info.packageName = "p1";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "p1";
        // Installing p1 and then calling updateCampaign lets the SDK record campaign 101 as
        // installed.
        shadowOf(app.getPackageManager()).installPackage(info);
        SdkContext.getInstance().updateCampaign(APP_ID);
        // The next request excludes "[101]", and the server answers with the other three ads.
        assertEquals(3, ((List<?>) load(nativeAds)).size());
        assertEquals("[101]", server.lastParams().get("excludeIds"));
    }

    @Test
    public void adIdClientReadsTheServicesIdAndLimitFlagOffTheMainThread() throws Exception {
        // Binding this intent reaches AdIdServiceStandIn, which reports id "id-2" with the limit
        // flag set.
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.google.android.gms", "Ids"), new AdIdServiceStandIn("id-2", true));
        AdIdClient client = new AdIdClient(app);
        // On the main thread getInfo throws IllegalStateException; run on its own thread it
        // completes while idleUntil drives the main looper.
        assertThrows(IllegalStateException.class, client::getInfo);
        FutureTask<AdIdInfo> task = new FutureTask<>(client::getInfo);
        new Thread(task).start();
        idleUntil(task::isDone);
        assertEquals("id-2", task.get().getId());
        // isLimitTracking is not public, so it is read through reflection.
        Method limit = AdIdInfo.class.getDeclaredMethod("isLimitTracking");
        limit.setAccessible(true);
        assertEquals(true, limit.invoke(task.get()));
    }
}

/*
 * Runs the home screen of a video player: it shows the size of the shared video list, a thumbnail
 * of its first entry, a rescan menu and a gift icon that opens an offer wall, and it loads ads
 * from several networks. onCreate starts the Facebook and AdMob interstitial loads and the
 * Mobvista wall, then binds views, then requests CloudTech native ads, with Bralavo native ads as
 * the fallback. Native-ad results and scan completion reach the views only through messageHandler,
 * which runs on the UI thread. The static videos list is shared state: it is refilled from
 * SplashActivity on create, refilled by ScanThread on rescan, and handed out by getVideos. Loaded
 * flags, set in the ad callbacks, decide which interstitial the list tap and the back key show.
 */
package com.velsalix.focus.videoplayer;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.bumptech.glide.Glide;
import com.cloudtech.ads.core.CTAdvanceNative;
import com.cloudtech.ads.core.CTImageRatioType;
import com.cloudtech.ads.core.CTNative;
import com.cloudtech.ads.core.CTService;
import com.cloudtech.ads.core.MultiAdsEventListener;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.velsalix.focus.videoplayer.util.AppUtils;
import com.velsalix.focus.videoplayer.model.VideoModel;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.bralavo.api.Ad;
import com.bralavo.nativeads.api.NativeAds;
import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.out.MobVistaSDKFactory;
import com.mobvista.msdk.out.MvWallHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Holds views, ad objects and flags that are written from ad callbacks and read in click and key
 * handlers, so the order in which onCreate sets them up matters.
 */
public class HomeActivity extends AppCompatActivity {

    /**
     * These three fields are filled by ButterKnife.bind in onCreate. Together they form the third
     * entry on the screen, which opens RecyclerView2Activity and also shows the video count and
     * thumbnail.
     */
    @BindView(R.id.window_video_Image)
    ImageView window_video_Image;
    @BindView(R.id.window_video_Num)
    TextView window_video_Num;
    @BindView(R.id.window_video_layout)
    RelativeLayout window_video_layout;

    /**
     * Facebook interstitials. The exit ad is shown on the back key and the gift ad on the list
     * tap. Each load method destroys the previous instance before it builds a new one.
     */
    private InterstitialAd exitInterstitial;
    private InterstitialAd giftInterstitial;

    /**
     * AdMob interstitials, used when the matching Facebook ad has not loaded. Each field is set to
     * null in its onAdClosed, so that instance is shown at most once.
     */
    com.google.android.gms.ads.InterstitialAd exitAdmobInterstitial;
    com.google.android.gms.ads.InterstitialAd listAdmobInterstitial;

    /**
     * Set to true in onAdLoaded and to false in onError. Showing an ad does not reset either flag.
     */
    boolean exitInterstitialLoaded = false;
    boolean giftInterstitialLoaded = false;

    /**
     * exitAdmobLoaded is only ever set to true. listAdmobLoaded also goes back to false when a
     * load fails.
     */
    boolean exitAdmobLoaded = false;
    boolean listAdmobLoaded = false;

    /**
     * Both lists grow with addAll on each successful load and are never cleared, so the handler
     * always reads the oldest entries first.
     */
    List<CTAdvanceNative> ctNativeAds = new ArrayList<>();
    private NativeAds nativeAds = null;
    List<Ad> bralavoAds = new ArrayList<>();

    /**
     * Static and shared with other screens through getVideos. It is mutated in place by
     * reloadVideos, by startScan, and by ScanThread on a background thread.
     */
    public static List<VideoModel> videos = new ArrayList<>();

    private RelativeLayout sampleVideoLayout;
    private RelativeLayout standardVideoLayout;
    private ImageView sampleVideoImage;
    private ImageView standardVideoImage;
    private TextView sampleVideoNum;
    private TextView standardVideoNum;
    private PopupWindow popupWindow;
    private ImageView scanButton;
    /**
     * Created lazily by startGiftAnimation and cancelled in onDestroy.
     */
    private Timer giftTimer = null;

    /**
     * A new dialog is created on each startScan. It is dismissed by message 0 and again in
     * onDestroy.
     */
    private ProgressDialog progressDialog;

    private RelativeLayout adLayout1;
    private RelativeLayout adLayout2;
    private RelativeLayout adLayout3;
    private RelativeLayout adLayout4;

    private ImageView adImage1;
    private ImageView adImage2;
    private ImageView adImage3;
    private ImageView adImage4;

    /**
     * Loaded on the first timer tick and reused for every later tick.
     */
    private Animation giftAnimation = null;

    /**
     * Built and loaded by initMobvistaWall during onCreate. openWall checks it for null.
     */
    private MvWallHandler wallHandler;

    /**
     * Created without an explicit Looper, so it is bound to the thread that builds the activity
     * and handleMessage runs on the UI thread. That lets ScanThread and the ad callbacks post here
     * before touching views. what 0 means the scan finished, 1 means CloudTech native ads arrived,
     * and 2 means Bralavo native ads arrived. Messages that come after onDestroy are ignored.
     */
    private Handler messageHandler = new Handler(){
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            if(getSupportFragmentManager().isDestroyed()){
                return;
            }
            // Only ScanThread sends what 0, and only startScan starts ScanThread, so
            // progressDialog has already been created when this runs. All three counters get the
            // same count.
            if(msg.what == 0){
                progressDialog.dismiss();
                Toast.makeText(HomeActivity.this,"scan complete !",Toast.LENGTH_SHORT).show();
                sampleVideoNum.setText("" + videos.size());
                standardVideoNum.setText("" + videos.size());
                window_video_Num.setText("" + videos.size());
            }

            // Fills the first min(size, 4) icon slots in order. For example, 7 accumulated ads
            // take the last branch: indices 0 to 3 fill slots 1 to 4, and the other three ads are
            // not shown. With 2 ads only slots 1 and 2 are made visible, and slots 3 and 4 keep
            // whatever visibility they already had.
            if(msg.what == 1){
                if(ctNativeAds.size() > 0){
                    if(ctNativeAds.size() == 1){
                        adLayout1.setVisibility(View.VISIBLE);
                        CTAdvanceNative nativeAd1 = ctNativeAds.get(0);
                        Glide.with(getApplicationContext()).load(nativeAd1.getIconUrl()).into(adImage1);
                        // Registers the whole slot layout, not only the icon, as the clickable
                        // area for this ad.
                        nativeAd1.registeADClickArea(adLayout1);
                    }else if(ctNativeAds.size() == 2){
                        adLayout1.setVisibility(View.VISIBLE);
                        CTAdvanceNative nativeAd1 = ctNativeAds.get(0);
                        Glide.with(getApplicationContext()).load(nativeAd1.getIconUrl()).into(adImage1);
                        nativeAd1.registeADClickArea(adLayout1);


                        adLayout2.setVisibility(View.VISIBLE);
                        CTAdvanceNative nativeAd2 = ctNativeAds.get(1);
                        Glide.with(getApplicationContext()).load(nativeAd2.getIconUrl()).into(adImage2);
                        nativeAd2.registeADClickArea(adLayout2);
                    }else if(ctNativeAds.size() == 3){
                        adLayout1.setVisibility(View.VISIBLE);
                        CTAdvanceNative nativeAd1 = ctNativeAds.get(0);
                        Glide.with(getApplicationContext()).load(nativeAd1.getIconUrl()).into(adImage1);
                        nativeAd1.registeADClickArea(adLayout1);


                        adLayout2.setVisibility(View.VISIBLE);
                        CTAdvanceNative nativeAd2 = ctNativeAds.get(1);
                        Glide.with(getApplicationContext()).load(nativeAd2.getIconUrl()).into(adImage2);
                        nativeAd2.registeADClickArea(adLayout2);

                        adLayout3.setVisibility(View.VISIBLE);
                        CTAdvanceNative nativeAd3 = ctNativeAds.get(2);
                        Glide.with(getApplicationContext()).load(nativeAd3.getIconUrl()).into(adImage3);
                        nativeAd3.registeADClickArea(adLayout3);
                    }else{
                        adLayout1.setVisibility(View.VISIBLE);
                        CTAdvanceNative nativeAd1 = ctNativeAds.get(0);
                        Glide.with(getApplicationContext()).load(nativeAd1.getIconUrl()).into(adImage1);
                        nativeAd1.registeADClickArea(adLayout1);


                        adLayout2.setVisibility(View.VISIBLE);
                        CTAdvanceNative nativeAd2 = ctNativeAds.get(1);
                        Glide.with(getApplicationContext()).load(nativeAd2.getIconUrl()).into(adImage2);
                        nativeAd2.registeADClickArea(adLayout2);

                        adLayout3.setVisibility(View.VISIBLE);
                        CTAdvanceNative nativeAd3 = ctNativeAds.get(2);
                        Glide.with(getApplicationContext()).load(nativeAd3.getIconUrl()).into(adImage3);
                        nativeAd3.registeADClickArea(adLayout3);

                        adLayout4.setVisibility(View.VISIBLE);
                        CTAdvanceNative nativeAd4 = ctNativeAds.get(3);
                        Glide.with(getApplicationContext()).load(nativeAd4.getIconUrl()).into(adImage4);
                        nativeAd4.registeADClickArea(adLayout4);
                    }
                }else{
                    adLayout1.setVisibility(View.INVISIBLE);
                    adLayout2.setVisibility(View.INVISIBLE);
                    adLayout3.setVisibility(View.INVISIBLE);
                    adLayout4.setVisibility(View.INVISIBLE);
                }
            }

            if(msg.what == 2){
                // Bralavo ads are shown only as a full set. With fewer than four ads, or no
                // NativeAds instance, every slot is hidden.
                if(nativeAds != null && bralavoAds.size() > 3){
                    adLayout1.setVisibility(View.VISIBLE);
                    Ad ad1 = bralavoAds.get(0);
                    Glide.with(getApplicationContext()).load(ad1.getIconUrl()).into(adImage1);
                    // registerView goes through the NativeAds instance, so this branch needs the
                    // non-null nativeAds that initViews creates.
                    nativeAds.registerView(ad1,adLayout1);


                    adLayout2.setVisibility(View.VISIBLE);
                    Ad ad2 = bralavoAds.get(1);
                    Glide.with(getApplicationContext()).load(ad2.getIconUrl()).into(adImage2);
                    nativeAds.registerView(ad2,adLayout2);

                    adLayout3.setVisibility(View.VISIBLE);
                    Ad ad3 = bralavoAds.get(2);
                    Glide.with(getApplicationContext()).load(ad3.getIconUrl()).into(adImage3);
                    nativeAds.registerView(ad3,adLayout3);

                    adLayout4.setVisibility(View.VISIBLE);
                    Ad ad4 = bralavoAds.get(3);
                    Glide.with(getApplicationContext()).load(ad4.getIconUrl()).into(adImage4);
                    nativeAds.registerView(ad4,adLayout4);
                }else{
                    adLayout1.setVisibility(View.INVISIBLE);
                    adLayout2.setVisibility(View.INVISIBLE);
                    adLayout3.setVisibility(View.INVISIBLE);
                    adLayout4.setVisibility(View.INVISIBLE);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind and every findViewById below, or the
        // view lookups have no layout to search.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);
        sdk.init.core.base.SdkInitializer.init(getApplicationContext());
        ButterKnife.bind(this);

        String adjust_token = "YOUR_ADJUST_APP_TOKEN";

        // Session tracking uses the production environment. Adjust.onResume and Adjust.onPause in
        // the lifecycle methods pair with this setup.
        String adjust_environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
        AdjustConfig config = new AdjustConfig(this, adjust_token, adjust_environment);
        Adjust.onCreate(config);

        // These loads are asynchronous. Their callbacks only set flags or fields, so they can
        // start before any view exists.
        loadAdmobExitAd();
        loadAdmobListAd();

        loadExitInterstitial("YOUR_FACEBOOK_EXIT_PLACEMENT_ID");
        loadGiftInterstitial("YOUR_FACEBOOK_LIST_PLACEMENT_ID");

        initMobvistaWall();
        preloadMobvista();

        // Must run before loadCtNativeAds. It creates nativeAds, which the Bralavo fallback
        // dereferences, and it binds the ad slots and counters used by messageHandler,
        // updateVideoViews and setClickListeners.
        initViews();

        loadCtNativeAds();

        // updateVideoViews and setClickListeners both use views found in initViews, so they must
        // run after it.
        updateVideoViews();
        setClickListeners();
    }

    /**
     * Only one exit instance is live at a time because the old one is destroyed first.
     * exitInterstitialLoaded reflects whichever load reported last.
     */
    private void loadExitInterstitial(String adUnitId){
        if (exitInterstitial != null) {
            exitInterstitial.destroy();
            exitInterstitial = null;
        }
        exitInterstitial = new InterstitialAd(this, adUnitId);
        exitInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(com.facebook.ads.Ad ad, AdError adError) {
                // Interstitial ad failed to load
                exitInterstitialLoaded = false;
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                exitInterstitialLoaded = true;
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                // Interstitial dismissed callback
            }
        });
        // Returns right away. The result arrives later through onAdLoaded or onError.
        exitInterstitial.loadAd();
    }

    /**
     * Same pattern as loadExitInterstitial, for the ad shown on the list tap. Its outcome is
     * recorded in giftInterstitialLoaded.
     */
    private void loadGiftInterstitial(String adUnitId){
        if (giftInterstitial != null) {
            giftInterstitial.destroy();
            giftInterstitial = null;
        }
        giftInterstitial = new InterstitialAd(this, adUnitId);
        giftInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(com.facebook.ads.Ad ad, AdError adError) {
                // Interstitial ad failed to load
                giftInterstitialLoaded = false;
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                giftInterstitialLoaded = true;
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                // Interstitial dismissed callback
            }
        });
        giftInterstitial.loadAd();
    }

    /**
     * Builds a new AdMob interstitial for the exit path on each call and starts loading it with a
     * default request.
     */
    public void loadAdmobExitAd(){
        exitAdmobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        exitAdmobInterstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
        AdRequest adRequest = new AdRequest.Builder().build();
        exitAdmobInterstitial.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // After this, onKeyDown finds a null field and skips AdMob, even though
                // exitAdmobLoaded stays true.
                exitAdmobInterstitial = null;
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                exitAdmobLoaded = true;
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // A failed load leaves exitAdmobLoaded unchanged.
                super.onAdFailedToLoad(i);
            }
        });
        exitAdmobInterstitial.loadAd(adRequest);
    }

    /**
     * The list interstitial also carries out navigation: the click handler shows it without
     * opening the list, and this listener opens ListVideoActivity once the ad is closed.
     */
    public void loadAdmobListAd(){
        listAdmobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        listAdmobInterstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
        AdRequest adRequest = new AdRequest.Builder().build();
        listAdmobInterstitial.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // With the field set to null, later taps reach the branch that opens the list
                // directly, even while listAdmobLoaded is still true.
                listAdmobInterstitial = null;

                Intent intent = new Intent(HomeActivity.this, ListVideoActivity.class);
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(HomeActivity.this);
                ActivityCompat.startActivity(HomeActivity.this, intent, options.toBundle());
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                listAdmobLoaded = true;
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                listAdmobLoaded = false;
            }
        });
        listAdmobInterstitial.loadAd(adRequest);
    }


    public void loadCtNativeAds(){
        // Asks CloudTech for 10 native ads with square images. Results come back through the
        // listener below.
        CTService.getMultiNativeAds(10, "YOUR_CT_SLOT_ID", this, CTImageRatioType.RATIO_1_TO_1,new MultiAdsEventListener(){

            @Override
            public void onMultiNativeAdsSuccessful(List<CTAdvanceNative> res) {
                // An empty result sends nothing, so the slots stay as they were. A non-empty one
                // is queued to messageHandler rather than touching views from this callback.
                if(res.size() > 0){
                    ctNativeAds.addAll(res);
                    messageHandler.sendEmptyMessage(1);
                }
            }
            // On failure, Bralavo takes over the same four slots through message 2.
            @Override
            public void onAdviewGotAdFail(CTNative result) {
                // fall back to Bralavo native ads
                loadBralavoNativeAds();
            }

            @Override
            public void onAdviewClicked(CTNative result) {
                super.onAdviewClicked(result);
            }

        });
    }

    public void loadBralavoNativeAds(){
        // nativeAds is created in initViews, so this method must not run before initViews.
        nativeAds.setListener(new com.bralavo.api.AdListener() {
            @Override
            public void onLoadError(com.bralavo.api.AdError adError) {

            }

            @Override
            public void onAdLoaded(List<com.bralavo.api.Ad> list) {
                if(list.size() > 0){
                    bralavoAds.addAll(list);
                    // Uses message 2, so the handler takes the Bralavo branch, which shows ads
                    // only when at least four have accumulated.
                    messageHandler.sendEmptyMessage(2);
                }

                // fill is called again after every load, as initViews does right after building
                // the instance.
                nativeAds.fill();
            }

            @Override
            public void onAdClicked(com.bralavo.api.Ad ad) {

            }

            @Override
            public void onAdClickStart(com.bralavo.api.Ad ad) {

            }

            @Override
            public void onAdClickEnd(com.bralavo.api.Ad ad) {

            }

        });

        // Starts the asynchronous load. Results arrive in onAdLoaded above.
        nativeAds.loadAd();
    }

    /**
     * Wires the three entries on the screen. It depends on the view fields from initViews and the
     * ad flags set by the load callbacks.
     */
    private void setClickListeners(){
        sampleVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });

        standardVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decision order: when ads are disabled, open the list directly. Otherwise use the
                // loaded Facebook gift ad, then the loaded AdMob list ad, and if neither is loaded
                // open the list directly.
                if(AppUtils.isAdEnabled(HomeActivity.this)){
                    if(giftInterstitialLoaded){
                        // The list activity is started before the interstitial is shown, so the
                        // list is already behind the ad when the user dismisses it.
                        startListVideoActivity();
                        if(giftInterstitial != null){
                            giftInterstitial.show();
                        }
                    }else if(listAdmobLoaded){

                        // the list screen is opened once the ad is closed
                        if(listAdmobInterstitial != null){
                            if(listAdmobInterstitial.isLoaded()){
                                listAdmobInterstitial.show();
                            }
                        }else{
                            startListVideoActivity();
                        }

                    }else{
                        startListVideoActivity();
                    }
                }else{
                    startListVideoActivity();
                }
            }
        });

        window_video_Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens RecyclerView2Activity with the same scene transition used for the list
                // screen.
                Intent intent = new Intent(HomeActivity.this, RecyclerView2Activity.class);
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(HomeActivity.this);
                ActivityCompat.startActivity(HomeActivity.this, intent, options.toBundle());
            }
        });
    }

    /**
     * Shared by the click paths that open the list without waiting for an ad to close.
     */
    public void startListVideoActivity(){
        Intent intent = new Intent(HomeActivity.this, ListVideoActivity.class);
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(HomeActivity.this);
        ActivityCompat.startActivity(HomeActivity.this, intent, options.toBundle());
    }

    /**
     * Reloads the shared list and writes its size to all three counters. The thumbnail is loaded
     * only when at least one video exists.
     */
    private void updateVideoViews(){
        reloadVideos();
        sampleVideoNum.setText("" + videos.size());
        standardVideoNum.setText("" + videos.size());
        window_video_Num.setText("" + videos.size());
        if(videos.size() > 0){
            // Posting defers the work until the view has been laid out, so getWidth and getHeight
            // return its measured size rather than 0.
            sampleVideoImage.post(new Runnable() {
                @Override
                public void run() {
                    // Decodes the first video's frame on the UI thread and reuses the one bitmap
                    // for all three images. If no bitmap comes back, all three fall back to the
                    // launcher icon.
                    Bitmap bitmap = loadVideoThumbnail(videos.get(0).getUri(),sampleVideoImage.getWidth(),sampleVideoImage.getHeight(), MediaStore.Video.Thumbnails.MINI_KIND);
                    if(bitmap != null){
                        sampleVideoImage.setImageBitmap(bitmap);
                        standardVideoImage.setImageBitmap(bitmap);
                        window_video_Image.setImageBitmap(bitmap);
                    }else{
                        sampleVideoImage.setImageResource(R.drawable.ic_launcher);
                        standardVideoImage.setImageResource(R.drawable.ic_launcher);
                        window_video_Image.setImageResource(R.drawable.ic_launcher);
                    }
                }
            });
        }
    }

    private void initViews() {
        // Creates the Bralavo instance that loadBralavoNativeAds and the handler later rely on, so
        // this line must stay ahead of loadCtNativeAds in onCreate.
        nativeAds = new NativeAds(this, "YOUR_BRALAVO_PLACEMENT_ID", 10);
        nativeAds.fill();
        standardVideoLayout = (RelativeLayout) findViewById(R.id.StandardGSYVideoPlayer_layout);
        sampleVideoLayout = (RelativeLayout) findViewById(R.id.SampleVideo_layout);
        sampleVideoImage = (ImageView) findViewById(R.id.SampleVideo_Image);
        standardVideoImage = (ImageView) findViewById(R.id.StandardGSYVideoPlayer_Image);
        sampleVideoNum = (TextView) findViewById(R.id.SampleVideo_Num);
        standardVideoNum = (TextView) findViewById(R.id.StandardGSYVideoPlayer_Num);

        adLayout1 = (RelativeLayout) findViewById(R.id.ad_layout1);
        adLayout2 = (RelativeLayout) findViewById(R.id.ad_layout2);
        adLayout3 = (RelativeLayout) findViewById(R.id.ad_layout3);
        adLayout4 = (RelativeLayout) findViewById(R.id.ad_layout4);

        adImage1 = (ImageView) findViewById(R.id.ad_image1);
        adImage2 = (ImageView) findViewById(R.id.ad_image2);
        adImage3 = (ImageView) findViewById(R.id.ad_image3);
        adImage4 = (ImageView) findViewById(R.id.ad_image4);

        scanButton = (ImageView) findViewById(R.id.iv_scans);
        scanButton.setVisibility(View.VISIBLE);
        // Builds popupWindow before the listener below is set, because toggleScanMenu reads
        // popupWindow on every tap.
        initPopupMenu();
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleScanMenu();
            }
        });


        ImageView iv_gift = (ImageView)findViewById(R.id.iv_gift);
        // The gift icon, its animation and the wall shortcut exist only when ads are enabled.
        // Otherwise the icon is removed from layout with GONE.
        if(AppUtils.isAdEnabled(this)){
            iv_gift.setVisibility(View.VISIBLE);
            startGiftAnimation(iv_gift);
            iv_gift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openWall();
                }
            });
        }else{
            iv_gift.setVisibility(View.GONE);
        }
    }

    /**
     * Every 5000 ms, starting 5000 ms after the call, the timer thread posts a task to the UI
     * thread that replays the animation. A second call schedules another task on the same timer.
     */
    public void startGiftAnimation(final ImageView imageView){
        if(giftTimer == null){
            giftTimer = new Timer();
        }
        giftTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(giftAnimation == null)
                            giftAnimation = AnimationUtils.loadAnimation(
                                    HomeActivity.this, R.anim.gift_translate);
                        // The task is posted with runOnUiThread because Timer tasks run on the
                        // timer's own thread, and view animations must start on the UI thread.
                        imageView.startAnimation(giftAnimation);
                    }
                });
            }
        }, 5000, 5000);
    }

    private void initMobvistaWall(){
        String id = "YOUR_MOBVISTA_WALL_UNIT_ID"; // Play wall ad placement id
        // The three values stored below are color resource ids taken from R.color, not resolved
        // color values.
        Map<String, Object> properties = MvWallHandler.getWallProperties(id);
        // Set custom color
        properties.put("wall_status_color", R.color.colorPrimary);
        properties.put("wall_navigation_color", R.color.colorPrimary);
        properties.put("wall_title_background_color", R.color.colorPrimary);
        // The wall is loaded ahead of time so openWall can start it on the first tap.
        wallHandler = new MvWallHandler(properties, this, null);
        wallHandler.load();
    }

    /**
     * Preloads the same unit id that initMobvistaWall uses, with the given layout type.
     */
    public void preloadMobvista(){
        MobVistaSDK sdk = MobVistaSDKFactory.getMobVistaSDK();
        Map<String, Object> preloadMap = new HashMap<String, Object>();
        preloadMap.put("layout_type", 3);
        preloadMap.put("unit_id", "YOUR_MOBVISTA_WALL_UNIT_ID");
        sdk.preload(preloadMap);
    }

    /**
     * Exceptions thrown by startWall are printed and swallowed, so a wall failure does not crash
     * the tap handler.
     */
    public void openWall(){
        try {
            if(wallHandler != null){
                wallHandler.startWall();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void toggleScanMenu(){
        if (!popupWindow.isShowing()) {
            // The x offset is half of the button's declared layout width. For match_parent or
            // wrap_content that width is a negative constant, not a pixel size.
            popupWindow.showAsDropDown(scanButton,scanButton.getLayoutParams().width / 2,0);
        } else {
            popupWindow.dismiss();
        }
    }

    /**
     * Inflates the menu with two entries: one starts a scan, the other opens InstructionsActivity.
     * Both dismiss the popup after acting.
     */
    private void initPopupMenu(){
        LayoutInflater mLayoutInflater = LayoutInflater.from(this);
        View customView = mLayoutInflater.inflate(R.layout.view_popup,null);
        TextView scanText = (TextView)customView.findViewById(R.id.tv_scan);
        TextView tv_instructions = (TextView)customView.findViewById(R.id.tv_instructions);
        scanText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startScan();
                popupWindow.dismiss();
            }
        });

        tv_instructions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this,InstructionsActivity.class));
               popupWindow.dismiss();
            }
        });

        popupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // Making the popup focusable and outside-touchable, and giving it a background drawable,
        // lets a tap outside the popup or the back key close it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        Drawable drawable = getResources().getDrawable(R.drawable.btn_s);
        popupWindow.setBackgroundDrawable(drawable);
        popupWindow.update();
    }

    public void startScan(){
        // Each scan creates and shows a new dialog. The handler dismisses the field, which points
        // to the most recent dialog.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("scanning...");
        progressDialog.show();
        if(videos.size() > 0){
            // The shared list is cleared on the UI thread before the background read starts
            // refilling it.
            videos.clear();
        }
        new ScanThread().start();
    }

    /**
     * Reads the device's videos into the shared list off the UI thread, then reports back through
     * messageHandler with what 0.
     */
    class ScanThread extends Thread{
        public void run(){
            // The reading is shared with SplashActivity.
            if(SplashActivity.readVideos(HomeActivity.this, videos)){
                // Holds the progress dialog for an extra 1.5 s after a successful read before the
                // completion message is sent.
                SystemClock.sleep(1500);
                messageHandler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * Creates a frame thumbnail of the given kind, then scales and crops it to width by height.
     * OPTIONS_RECYCLE_INPUT recycles the intermediate bitmap.
     */
    static Bitmap loadVideoThumbnail(String videoPath, int width, int height, int kind) {
        Bitmap thumb = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
        thumb = ThumbnailUtils.extractThumbnail(thumb, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return thumb;
    }

    /**
     * Replaces the contents rather than the list object, so callers already holding getVideos see
     * the new entries.
     */
    public void reloadVideos(){
        if (videos.size() >0 ) {
            videos.clear();
        }
        videos.addAll(SplashActivity.getVideoList());
    }

    /**
     * Returns the live static list, not a copy, so callers see and share every later change to it.
     */
    public static List<VideoModel> getVideos(){
        return videos;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key shows a confirm dialog and, at the same moment, an exit interstitial,
        // preferring Facebook over AdMob. Returning true consumes the key, so the activity closes
        // only when Yes is chosen.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            new AlertDialog.Builder(this)
                    .setMessage("Exit？")
                    .setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                }
                            })
                    .setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    finish();
                                }
                            }).show();

            if(exitInterstitialLoaded){
                if(exitInterstitial != null){
                    exitInterstitial.show();
                }
            }else if(exitAdmobLoaded){
                if(exitAdmobInterstitial != null){
                    if(exitAdmobInterstitial.isLoaded()){
                        exitAdmobInterstitial.show();
                    }
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Adjust and Umeng both get paired resume and pause calls, which keep session tracking
        // balanced with onPause.
        Adjust.onResume(this);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Adjust.onPause(this);
        MobclickAgent.onPause(this);

    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops further animation posts. Clearing the handler drops a pending
        // scan-complete or ad message that would touch views after destruction; the scan dialog
        // goes with the window.
        if(nativeAds != null){
            // Releases the Bralavo instance created in initViews.
            nativeAds.release();
        }
        if(giftTimer != null){
            giftTimer.cancel();
        }
        if(messageHandler != null){
            messageHandler.removeCallbacksAndMessages(null);
        }
        if(progressDialog != null){
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}

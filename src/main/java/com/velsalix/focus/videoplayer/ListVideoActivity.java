/*
 * Shows the shared video list in a CListView, or an empty-state text when there are no videos, and
 * fills one ad slot made of adContainer, adIcon and adTitle. onCreate runs initViews before
 * refreshVideoList and the first ad request, because both use the views it looks up and the
 * BralaVo loader it creates. Cloudtech and BralaVo results are stored in lists and passed to
 * adHandler by message, which picks one at random and binds it; a Facebook ad is bound directly in
 * showFacebookAd. Playback goes through the GSYVideoManager singleton, which this activity pauses,
 * resumes and releases with its own lifecycle.
 */
package com.velsalix.focus.videoplayer;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.transition.Explode;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cloudtech.ads.core.CTAdvanceNative;
import com.cloudtech.ads.core.CTImageRatioType;
import com.cloudtech.ads.core.CTNative;
import com.cloudtech.ads.core.CTService;
import com.cloudtech.ads.core.MultiAdsEventListener;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.velsalix.focus.videoplayer.adapter.NormalVideoAdapter;
import com.velsalix.focus.videoplayer.model.VideoModel;
import com.velsalix.focus.videoplayer.view.CListView;
import com.bralavo.api.Ad;
import com.bralavo.nativeads.api.NativeAds;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.GSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Lists the videos from HomeActivity.getVideos() with one native ad slot. Ad sources are tried in
 * order: Facebook, then BralaVo after a Facebook error, then Cloudtech after a BralaVo error.
 */
public class ListVideoActivity extends AppCompatActivity {

    private RelativeLayout rootLayout;
    private CListView listView;
    private TextView emptyView;
    /**
     * Filled from HomeActivity.getVideos() and handed to the adapter, which reads this same list
     * object.
     */
    List<VideoModel> videoList = new ArrayList<>();
    /**
     * Created on the first adHandler message and reused for every later pick.
     */
    private Random random=null;
    /**
     * Views Facebook treats as clickable; showFacebookAd appends the title and icon on each call.
     */
    List<View> adViews=new ArrayList<>();
    /**
     * Cloudtech ads from every successful response are appended here, and adHandler picks from the
     * whole list.
     */
    List<CTAdvanceNative> nativeAdList=new ArrayList<>();
    private NativeAds       nativeAdLoader  = null;
    /**
     * BralaVo ads from every successful load accumulate here for adHandler to pick from.
     */
    List<Ad> bralaVoAdList=new ArrayList<>();
    /**
     * The one ad slot shared by every source; adIcon and adTitle inside it hold whichever ad was
     * shown last.
     */
    private RelativeLayout adContainer;
    private ImageView adIcon;
    private TextView adTitle;
    private ImageView backButton;
    /**
     * Created on the thread that builds the activity, so ad callbacks post here and the ad views
     * are updated on that thread. Message 1 shows a Cloudtech ad and message 2 shows a BralaVo
     * ad.
     */
    private Handler adHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // This lazy creation runs for every message, so random is set before either branch
            // uses it.
            if (random==null){
                random=new Random();
            }
            if (msg.what==1){
                // With no Cloudtech ads the slot is hidden; otherwise a random ad fills the icon
                // and title, and the container becomes its click area.
                if (nativeAdList.size()>0){
                    adContainer.setVisibility(View.VISIBLE);
                    // nextInt(size) returns 0 to size-1, so with 4 ads the index is 0, 1, 2 or 3.
                    int index = random.nextInt(nativeAdList.size());
                    CTAdvanceNative native_ad = nativeAdList.get(index);
                    Glide.with(getApplicationContext()).load(native_ad.getImageUrl()).into(adIcon);
                    adTitle.setText(native_ad.getTitle());
                    native_ad.registeADClickArea(adContainer);
                }else {
                    adContainer.setVisibility(View.GONE);
                }
            }

             // A BralaVo ad is shown only when more than three are held. With one to three ads,
             // the container keeps its current visibility.
             if (msg.what==2&&nativeAdLoader!=null&&bralaVoAdList.size()>3){
                // Same random pick as for Cloudtech; here the BralaVo loader registers the
                // container for the chosen ad's clicks.
                adContainer.setVisibility(View.VISIBLE);
                int index = random.nextInt(bralaVoAdList.size());
                Ad ad = bralaVoAdList.get(index);
                Glide.with(getApplicationContext()).load(ad.getImageUrl()).into(adIcon);
                adTitle.setText(ad.getTitle());
                nativeAdLoader.registerView(ad,adContainer);
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestFeature must run before content is set, so the Explode transitions are set up
        // ahead of super.onCreate and setContentView; they need API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            getWindow().setEnterTransition(new Explode());
            getWindow().setExitTransition(new Explode());
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_video);
        initViews();
        refreshVideoList();
        loadFacebookAd();
    }

    /**
     * Replaces videoList with the current HomeActivity.getVideos() result, then shows either the
     * list with a new adapter or only emptyView.
     */
    private void refreshVideoList() {
        if (videoList.size() > 0) {
            videoList.clear();
        }
        videoList.addAll(HomeActivity.getVideos());
        if (videoList.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // Final so the scroll listener below can refresh this same adapter after releasing
            // playback.
            final NormalVideoAdapter adapter = new NormalVideoAdapter(this, videoList);
            listView.setAdapter(adapter);
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // One past the last visible row: firstVisibleItem 3 with 5 rows visible gives
                    // 8.
                    int lastItem = firstVisibleItem + visibleItemCount;
                    //大于0说明有播放
                    if (GSYVideoManager.instance().getPlayPosition() >= 0) {
                        //当前播放的位置
                        int position = GSYVideoManager.instance().getPlayPosition();
                        //对应的播放列表TAG
                        if (GSYVideoManager.instance().getPlayTag().equals("NormalAdapter")
                                && (position < firstVisibleItem || position > lastItem)) {
                            // Runs only when this list's tag owns playback and the playing row is
                            // outside the checked range. With lastItem 8, position 2 or 9 is
                            // released, but 8 is not, because the test is strictly greater.
                            GSYVideoPlayer.releaseAllVideos();
                            adapter.notifyDataSetChanged();
                        }
                    }

                }
            });
        } else {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up every view the list and ad slot use, and wires the back icon to finish the
     * activity.
     */
    private void initViews(){
        // Created and filled here, so loadBralaVoAds can run later from the Facebook error
        // callback.
        nativeAdLoader = new NativeAds(this,"YOUR_BRALAVO_PLACEMENT_ID",10);
        nativeAdLoader.fill();
        listView = (CListView) findViewById(R.id.video_list);
        rootLayout = (RelativeLayout) findViewById(R.id.activity_list_video);
        backButton= (ImageView) findViewById(R.id.iv_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListVideoActivity.this.finish();
            }
        });
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("Strengthen Video");
        emptyView = (TextView) findViewById(R.id.resources_empty);
        adContainer = (RelativeLayout) findViewById(R.id.ad_relative);
        adIcon = (ImageView) findViewById(R.id.ad_icon);
        adTitle = (TextView) findViewById(R.id.ad_appName);
        ScrollView ad_scrollview = (ScrollView) findViewById(R.id.scrollview);
        ad_scrollview.smoothScrollTo(0,0);
    }

    /**
     * Starts the ad chain; the listener is attached before loadAd so both outcomes reach it.
     */
    public void loadFacebookAd(){
        final NativeAd nativeAd = new NativeAd(this, "YOUR_FACEBOOK_PLACEMENT_ID");
        nativeAd.unregisterView();
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(com.facebook.ads.Ad ad, AdError adError) {
                // A Facebook error falls through to BralaVo.
                loadBralaVoAds();
            }
            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                // Shown only if the callback's ad is this request and has an icon URL; a loaded ad
                // without one shows nothing and tries no other source.
                if (ad == nativeAd && nativeAd.getAdIcon() != null && nativeAd.getAdIcon().getUrl() != null) {
                    showFacebookAd((NativeAd) ad);
                }
            }
            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {

            }
        });
        nativeAd.loadAd();
    }
    /**
     * Binds a loaded Facebook ad to the shared slot: the cover image goes into adIcon, the title
     * into adTitle, and an AdChoices view into its own container.
     */
    public void showFacebookAd(NativeAd nativeAd) {
        adContainer.setVisibility(View.VISIBLE);
        adTitle.setText(nativeAd.getAdTitle());
        NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();
        NativeAd.downloadAndDisplayImage(adCoverImage, adIcon);
        adViews.add(adTitle);
        adViews.add(adIcon);
        LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(this, nativeAd, true);
        adChoicesContainer.addView(adChoicesView);
        // Registers the whole container, with the title and icon in adViews as its clickable
        // parts.
        nativeAd.registerViewForInteraction(adContainer,adViews);
    }

    /**
     * Last source in the chain: a non-empty result is appended and message 1 tells adHandler to
     * show one, while a failure or an empty result leaves the slot as it is.
     */
    public void loadCloudtechAds(){
        CTService.getMultiNativeAds(10,"YOUR_CLOUDTECH_SLOT_ID", this, CTImageRatioType.RATIO_1_TO_1, new MultiAdsEventListener() {
            @Override
            public void onMultiNativeAdsSuccessful(List<CTAdvanceNative> res) {
                if (res.size()>0){
                    nativeAdList.addAll(res);
                    // Views are updated from adHandler rather than inside this callback.
                    adHandler.sendEmptyMessage(1);
                }
            }
            @Override
            public void onAdviewGotAdFail(CTNative result) {

            }
            @Override
            public void onAdviewClicked(CTNative result) {
                super.onAdviewClicked(result);

            }


        });
    }

    /**
     * Attaches the listener to the loader made in initViews, then starts a load.
     */
    public void loadBralaVoAds(){
        nativeAdLoader.setListener(new com.bralavo.api.AdListener() {
            // Called when the ad source fails to load
            @Override
            public void onLoadError(com.bralavo.api.AdError adError) {
                loadCloudtechAds();

            }

            // Called when the ad source loads successfully. Returns a ready-to-present ad list
            @Override
            public void onAdLoaded(List<Ad> list) {
                // Every non-empty result is kept and signalled with message 2; fill is then called
                // again whether or not the list was empty.
                if (list.size()>0){
                    bralaVoAdList.addAll(list);
                    adHandler.sendEmptyMessage(2);
                }
                nativeAdLoader.fill();
            }

            // Called when a click event of the ad happens
            @Override
            public void onAdClicked(Ad ad) {

            }

            // Called when a click event of the ad starts
            @Override
            public void onAdClickStart(Ad ad) {

            }

            @Override
            public void onAdClickEnd(Ad ad) {

            }


        });
        nativeAdLoader.loadAd();
    }

    @Override
    public void onBackPressed() {
        // If backFromWindowFull reports that it handled the press, the activity stays open.
        if (StandardGSYVideoPlayer.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The shared player follows the activity: it is paused here and resumed in onResume.
        GSYVideoManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every player, then the BralaVo loader, and drops pending adHandler messages so
        // no ad is bound after destroy.
        GSYVideoPlayer.releaseAllVideos();
        if (nativeAdLoader!=null){
            nativeAdLoader.release();
        }
        if (adHandler!=null){
            adHandler.removeCallbacksAndMessages(null);
        }
    }

}

/*
 * Video player view built on StandardGSYVideoPlayer, with two extra controls from its sample_video
 * layout. One text cycles the display aspect ratio; the other opens a SwitchVideoTypeDialog
 * listing the VideoModel entries set through setVideoList. Choosing a different entry while
 * playing or paused releases the current media player, then after a delay sets up the chosen URI
 * and resumes at the saved position. scaleMode and selectedIndex track the current ratio step and
 * source, and index 0 is assumed to be the entry playing at first.
 */
package com.velsalix.focus.videoplayer.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.velsalix.focus.videoplayer.R;
import com.velsalix.focus.videoplayer.model.VideoModel;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class SimpleVideo extends StandardGSYVideoPlayer {

    //切换分辨率和拉伸方式
    private List<VideoModel> videoList = new ArrayList<>();
    private TextView switchSizeText;
    private TextView scaleText;

    /**
     * Aspect step: 0 is default, 1 is 16:9 and 2 is 4:3. Each click on scaleText advances it by
     * one and wraps from 2 back to 0.
     */
    private int scaleMode = 0;
    private int selectedIndex = 0;

    public SimpleVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public SimpleVideo(Context context) {
        super(context);
    }

    public SimpleVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        // Views are looked up after super.init, which inflates the layout from getLayoutId. That
        // layout must contain moreScale and switchSize, or setting the listeners fails on a null
        // view.
        super.init(context);
        initViews();
    }

    private void initViews() {
        scaleText = findViewById(R.id.moreScale);
        switchSizeText = findViewById(R.id.switchSize);
        scaleText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (scaleMode == 0) {
                    scaleMode = 1;
                    scaleText.setText("16:9");
                    // setShowType is called on the class, not on this player; requestLayout
                    // re-measures the texture view, when there is one, so the new ratio shows at
                    // once.
                    GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_16_9);
                    if (mTextureView != null)
                        mTextureView.requestLayout();
                } else if (scaleMode == 1) {
                    scaleMode = 2;
                    scaleText.setText("4:3");
                    GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_4_3);
                    if (mTextureView != null)
                        mTextureView.requestLayout();
                } else if (scaleMode == 2) {
                    scaleMode = 0;
                    scaleText.setText("default scale");
                    GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
                    if (mTextureView != null)
                        mTextureView.requestLayout();
                }
            }
        });
        switchSizeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSwitchDialog();
            }
        });

    }

    /**
     * The videos the switch dialog offers.
     */
    public void setVideoList(List<VideoModel> videoList) {
        this.videoList = videoList;
    }

    @Override
    public int getLayoutId() {
        return R.layout.sample_video;
    }

    /**
     * 弹出切换清晰度
     */
    private void showSwitchDialog() {
        // A new dialog is built on every click and given the current videoList, so changes to the
        // list appear the next time it opens.
        final SwitchVideoTypeDialog switchVideoTypeDialog = new SwitchVideoTypeDialog(getContext());
        switchVideoTypeDialog.setItems(videoList, new SwitchVideoTypeDialog.OnTypeSelectedListener() {
            @Override
            public void onTypeSelected(final int position) {
                final String name = videoList.get(position).getTitle();
                // Selecting the entry already in use does nothing. A switch happens only while
                // playing or paused with a live media player; otherwise the selection is ignored
                // and neither the label nor selectedIndex changes.
                if (selectedIndex != position) {
                    if ((mCurrentState == CURRENT_STATE_PLAYING
                            || mCurrentState == CURRENT_STATE_PAUSE)) {
                        if (GSYVideoManager.instance().getMediaPlayer() != null) {
                            final String url = videoList.get(position).getUri();
                            onVideoPause();
                            // The position is copied before releaseMediaPlayer so the delayed
                            // restart can seek back to it; switching at 42000 ms starts the new
                            // source at 42000 ms.
                            final long currentPosition = mCurrentPosition;
                            GSYVideoManager.instance().releaseMediaPlayer();
                            cancelProgressTimer();
                            hideAllWidget();
                            //释放之后，等待500ms再进行播放
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Reuses the current cache flag, cache path and extra objects,
                                    // so only the URL changes.
                                    setUp(url, mCache, mCachePath, mObjects);
                                    setSeekOnStart(currentPosition);
                                    startPlayLogic();
                                    cancelProgressTimer();
                                    hideAllWidget();
                                }
                            }, 500);
                            // The label and selectedIndex update right away, before the delayed
                            // restart runs.
                            switchSizeText.setText(name);
                            selectedIndex = position;
                        }
                    }
                }
            }
        });
        switchVideoTypeDialog.show();
    }
}

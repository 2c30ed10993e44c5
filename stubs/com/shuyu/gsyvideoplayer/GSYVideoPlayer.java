// Stands in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.GSYVideoPlayer: a player view that
// inflates getLayoutId() (with ids surface_container and start) and plays its url through
// android.media.MediaPlayer, held by GSYVideoManager. No cache proxy, progress bar or full screen:
// the url is played as given.
package com.shuyu.gsyvideoplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import java.io.File;
import java.io.IOException;

public abstract class GSYVideoPlayer extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    /**
     * This stub has no buffering state, unlike the library, which defines
     * CURRENT_STATE_PLAYING_BUFFERING_START as 3. Here the state goes straight from preparing to
     * playing.
     */
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    protected TextureView mTextureView;
    protected ViewGroup mTextureViewContainer;
    protected View mStartButton;
    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected int mCurrentPosition;
    protected boolean mCache;
    protected File mCachePath;
    protected Object[] mObjects;
    protected String mUrl;
    protected String mPlayTag = "";
    protected int mPlayPosition = -1;
    protected long mSeekOnStart = -1;

    public GSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        init(context);
    }

    public GSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    protected void init(Context context) {
        View.inflate(context, getLayoutId(), this);
        mTextureViewContainer = (ViewGroup) findViewById(R.id.surface_container);
        mStartButton = findViewById(R.id.start);
        mStartButton.setOnClickListener(v -> {
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                onVideoPause();
            } else if (mCurrentState == CURRENT_STATE_PAUSE) {
                onVideoResume();
            } else {
                startPlayLogic();
            }
        });
    }

    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, Object... objects) {
        mUrl = url;
        mCache = cacheWithPlay;
        mCachePath = cachePath;
        mObjects = objects;
        mCurrentState = CURRENT_STATE_NORMAL;
        return true;
    }

    public boolean setUp(String url, boolean cacheWithPlay, Object... objects) {
        return setUp(url, cacheWithPlay, null, objects);
    }

    public void setPlayTag(String playTag) {
        mPlayTag = playTag;
    }

    public void setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
    }

    public void setSeekOnStart(long seekOnStart) {
        mSeekOnStart = seekOnStart;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    /** Releases the manager's player, then prepares a new one for the url; it starts when prepared. */
    public void startPlayLogic() {
        GSYVideoManager manager = GSYVideoManager.instance();
        manager.releaseMediaPlayer();
        final MediaPlayer player = new MediaPlayer();
        manager.hold(this, player, mPlayTag, mPlayPosition);
        addTextureView(player);
        mCurrentState = CURRENT_STATE_PREPAREING;
        player.setOnPreparedListener(mp -> {
            if (!GSYVideoManager.instance().holds(this, mp)) {
                return;
            }
            if (mSeekOnStart > 0) {
                mp.seekTo((int) mSeekOnStart);
                mSeekOnStart = -1;
            }
            mp.start();
            mCurrentState = CURRENT_STATE_PLAYING;
        });
        player.setOnCompletionListener(mp -> mCurrentState = CURRENT_STATE_AUTO_COMPLETE);
        player.setOnErrorListener((mp, what, extra) -> {
            mCurrentState = CURRENT_STATE_ERROR;
            return true;
        });
        try {
            player.setDataSource(mUrl);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            mCurrentState = CURRENT_STATE_ERROR;
        }
    }

    /** A TextureView sized by GSYVideoType's show type; its surface is handed to the player. */
    private void addTextureView(final MediaPlayer player) {
        mTextureViewContainer.removeAllViews();
        mTextureView = new TextureView(getContext()) {
            @Override
            protected void onMeasure(int widthSpec, int heightSpec) {
                super.onMeasure(widthSpec, heightSpec);
                int type = GSYVideoType.getShowType();
                if (type != GSYVideoType.SCREEN_TYPE_DEFAULT) {
                    int w = getMeasuredWidth();
                    setMeasuredDimension(w, type == GSYVideoType.SCREEN_TYPE_16_9 ? w * 9 / 16 : w * 3 / 4);
                }
            }
        };
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                if (GSYVideoManager.instance().holds(GSYVideoPlayer.this, player)) {
                    player.setSurface(new Surface(texture));
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
        mTextureViewContainer.addView(mTextureView);
    }

    public void onVideoPause() {
        MediaPlayer player = GSYVideoManager.instance().getMediaPlayer();
        if (mCurrentState == CURRENT_STATE_PLAYING && GSYVideoManager.instance().holds(this, null)) {
            mCurrentPosition = player.getCurrentPosition();
            player.pause();
            mCurrentState = CURRENT_STATE_PAUSE;
        }
    }

    public void onVideoResume() {
        MediaPlayer player = GSYVideoManager.instance().getMediaPlayer();
        if (mCurrentState == CURRENT_STATE_PAUSE && GSYVideoManager.instance().holds(this, null)) {
            player.start();
            mCurrentState = CURRENT_STATE_PLAYING;
        }
    }

    /** Called by GSYVideoManager when it releases this view's player. */
    void onReleased() {
        mCurrentState = CURRENT_STATE_NORMAL;
        mTextureViewContainer.removeAllViews();
        mTextureView = null;
    }

    /** The stand-in has no progress bar, so there is no progress timer to stop. */
    public void cancelProgressTimer() {
    }

    public void hideAllWidget() {
        mStartButton.setVisibility(View.INVISIBLE);
    }

    public static void releaseAllVideos() {
        GSYVideoManager.instance().releaseMediaPlayer();
    }
}

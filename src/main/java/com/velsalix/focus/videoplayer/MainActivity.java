/*
 * Shows one SimpleVideo player set up with HomeActivity's first video and given the whole list,
 * and pauses or releases playback along with the activity's lifecycle.
 */
package com.velsalix.focus.videoplayer;

import android.os.Bundle;

import com.velsalix.focus.videoplayer.model.VideoModel;
import com.velsalix.focus.videoplayer.view.SimpleVideo;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.GSYVideoPlayer;

import java.util.List;

/**
 * The sample tile's screen: a SimpleVideo set up with the first video, switching among all of
 * HomeActivity's videos.
 */
public class MainActivity extends ActionBarBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        SimpleVideo player = (SimpleVideo) findViewById(R.id.video_player);
        List<VideoModel> videos = HomeActivity.getVideos();
        // get(0) would throw on an empty list, so with no videos the player is left unset but
        // still receives the empty list.
        if (videos.size() > 0) {
            player.setUp(videos.get(0).getUri(), true, videos.get(0).getTitle());
        }
        player.setVideoList(videos);
    }

    @Override
    protected void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every player, not only this screen's, once the activity is gone.
        GSYVideoPlayer.releaseAllVideos();
    }
}

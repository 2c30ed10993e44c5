/*
 * Lists HomeActivity's videos with one StandardGSYVideoPlayer per row. VideoAdapter inflates the
 * player as each row's whole view, VideoHolder keeps it, and binding sets it up with that row's
 * video. Playback is paused and all players are released along with the activity's lifecycle.
 */
package com.velsalix.focus.videoplayer;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.velsalix.focus.videoplayer.model.VideoModel;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.GSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.List;

/**
 * The window tile's screen: HomeActivity's videos in a RecyclerView, a player a row.
 */
public class RecyclerView2Activity extends ActionBarBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recyclerview);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter keeps this list itself, so the list's size at each layout decides the row
        // count.
        recyclerView.setAdapter(new VideoAdapter(HomeActivity.getVideos()));
    }

    @Override
    protected void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GSYVideoPlayer.releaseAllVideos();
    }

    static class VideoHolder extends RecyclerView.ViewHolder {
        final StandardGSYVideoPlayer player;

        /**
         * The player is the holder's item view itself, so no child lookup is needed.
         */
        VideoHolder(StandardGSYVideoPlayer player) {
            super(player);
            this.player = player;
        }
    }

    static class VideoAdapter extends RecyclerView.Adapter<VideoHolder> {
        private final List<VideoModel> videos;

        VideoAdapter(List<VideoModel> videos) {
            this.videos = videos;
        }

        @Override
        public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The root of list_video_item must be a StandardGSYVideoPlayer or the cast throws;
            // attachToRoot is false because RecyclerView adds the view itself.
            return new VideoHolder((StandardGSYVideoPlayer) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_video_item, parent, false));
        }

        @Override
        public void onBindViewHolder(VideoHolder holder, int position) {
            VideoModel video = videos.get(position);
            // Holders are reused across rows, so each bind sets the recycled player up again for
            // this row's video.
            holder.player.setUp(video.getUri(), true, video.getTitle());
        }

        @Override
        public int getItemCount() {
            return videos.size();
        }
    }
}

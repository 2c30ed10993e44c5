/*
 * Binds each VideoModel in the list to one row of a ListView whose row view is itself a
 * StandardGSYVideoPlayer inflated from list_video_item, so getView only configures that player and
 * returns it.
 */
package com.velsalix.focus.videoplayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velsalix.focus.videoplayer.R;
import com.velsalix.focus.videoplayer.model.VideoModel;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.List;

/**
 * A player a row. Each player carries the play tag "NormalAdapter" and its row's position, which
 * ListVideoActivity's scroll check compares with the visible rows.
 */
public class NormalVideoAdapter extends BaseAdapter {

    private Context context;
    private List<VideoModel> videos;

    public NormalVideoAdapter(Context context, List<VideoModel> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever the list changes and do not follow a
        // video.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already holds an inflated player, so a new one is inflated only when none
        // is handed back.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_video_item, parent, false);
        }
        // The cast holds only while the root of list_video_item is a StandardGSYVideoPlayer;
        // another root type would throw ClassCastException here.
        StandardGSYVideoPlayer player = (StandardGSYVideoPlayer) convertView;
        VideoModel video = videos.get(position);
        // setUp runs on every bind because a recycled player may still carry the previous row's
        // video.
        player.setUp(video.getUri(), true, video.getTitle());
        player.setPlayTag("NormalAdapter");
        player.setPlayPosition(position);
        return convertView;
    }
}

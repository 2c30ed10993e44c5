/*
 * Loading happens once per launch: a background thread fills a private list with readVideos and,
 * once the read is over, the main thread swaps that list into the static videoList and only then
 * starts HomeActivity. Because the assignment comes before startActivity on the same thread,
 * HomeActivity's getVideoList call sees the finished list. The read's boolean result is ignored,
 * so on an unmounted card or a null cursor HomeActivity still opens, with an empty list.
 */
package com.velsalix.focus.videoplayer;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;

import com.velsalix.focus.videoplayer.model.VideoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: reads the device's videos from MediaStore off the main thread, then opens
 * HomeActivity, which takes them through getVideoList(), and finishes.
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * Static, so it outlives this activity. It starts as an empty list, so getVideoList never
     * returns null, even before the first read ends.
     */
    private static List<VideoModel> videoList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        final Context context = getApplicationContext();
        // A MediaStore query plus a thumbnail lookup and bitmap per row is slow work, kept off the
        // main thread.
        new Thread() {
            public void run() {
                // Filled privately and published whole, so no reader sees a half-filled list.
                final List<VideoModel> read = new ArrayList<>();
                readVideos(context, read);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        videoList = read;
                        startActivity(new Intent(SplashActivity.this, HomeActivity.class));
                        // Finishing removes the splash from the back stack, so Back from
                        // HomeActivity does not return here.
                        finish();
                    }
                });
            }
        }.start();
    }

    public static List<VideoModel> getVideoList() {
        return videoList;
    }

    /**
     * Adds the rows of MediaStore's video table to videos; also HomeActivity's ScanThread reading.
     * Runs off the main thread. False when external storage is not mounted or the query returns
     * no cursor.
     */
    static boolean readVideos(Context context, List<VideoModel> videos) {
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            Uri originalUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            Cursor cursor = context.getContentResolver().query(originalUri, null, null, null, null);
            if (cursor != null) {
                // On an empty table isAfterLast is already true, so nothing is added and true is
                // still returned.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                    // MediaStore keeps duration in milliseconds.
                    long duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                    int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                    String[] videoThum = {MediaStore.Video.Thumbnails.DATA,MediaStore.Video.Thumbnails.VIDEO_ID};
                    String where = MediaStore.Video.Thumbnails.VIDEO_ID + "=?";
                    String[] whereArgs = {id+""};
                    // One extra query per video, matching the thumbnail's VIDEO_ID to this row's
                    // _ID; a video with _ID 42 queries with whereArgs {"42"}.
                    Cursor cursor_thum = context.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, videoThum, where, whereArgs, null);
                    // Stays empty when the video has no thumbnail row.
                    String uri_thumb = "";
                    if (cursor_thum != null && cursor_thum.moveToFirst()) {
                        uri_thumb = cursor_thum.getString(cursor_thum.getColumnIndexOrThrow(MediaStore.Video.Thumbnails.DATA));
                    }
                    if (cursor_thum != null) {
                        cursor_thum.close();
                    }
                    // A 100 by 100 MINI_KIND bitmap is also made from the file path, apart from
                    // the thumbnail path above.
                    Bitmap bitmap = HomeActivity.loadVideoThumbnail(path,100,100,MediaStore.Video.Thumbnails.MINI_KIND);
                    VideoModel bitmapEntity = new VideoModel(bitmap, name, path, size,uri_thumb,duration);
                    videos.add(bitmapEntity);
                    cursor.moveToNext();
                }
                // The cursor was already checked and is never reassigned, so this branch always
                // runs.
                if(cursor != null){
                    cursor.close();
                    return true;
                }
            }
        }
        return false;
    }
}

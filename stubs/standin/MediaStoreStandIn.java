// Stands in for the device's MediaStore (authority "media"): its video table and video thumbnail
// table, read from the video files of one folder. Robolectric has no media provider.
package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MediaStoreStandIn extends ContentProvider {

    /** The folder whose files are the device's videos; a .jpg beside a video is its thumbnail. */
    public static File folder;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        List<File> videos = videos();
        if (MediaStore.Video.Media.EXTERNAL_CONTENT_URI.equals(uri)) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "title", "_data", "_size", "duration"});
            for (int i = 0; i < videos.size(); i++) {
                File f = videos.get(i);
                cursor.addRow(new Object[]{i + 1, baseName(f), f.getAbsolutePath(), f.length(), duration(f)});
            }
            return cursor;
        }
        if (MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI.equals(uri)) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data", "video_id"});
            // The one selection the app asks for: video_id=?
            int id = Integer.parseInt(selectionArgs[0]);
            if (id >= 1 && id <= videos.size()) {
                File thumb = new File(folder, baseName(videos.get(id - 1)) + ".jpg");
                if (thumb.isFile()) {
                    cursor.addRow(new Object[]{thumb.getAbsolutePath(), id});
                }
            }
            return cursor;
        }
        return null;
    }

    /** The folder's files, by name, thumbnails left out; a video's _id is its place here from 1. */
    private static List<File> videos() {
        List<File> videos = new ArrayList<>();
        File[] files = folder == null ? null : folder.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File f : files) {
                if (f.isFile() && !f.getName().toLowerCase().endsWith(".jpg")) {
                    videos.add(f);
                }
            }
        }
        return videos;
    }

    private static String baseName(File f) {
        String name = f.getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** Milliseconds from the file's metadata, 0 when it cannot be read. */
    private static long duration(File f) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(f.getAbsolutePath());
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return ms == null ? 0 : Long.parseLong(ms);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

/*
 * Binds three of HomeActivity's view fields when constructed and clears them on unbind, holding
 * the activity only between those two calls.
 */
package com.velsalix.focus.videoplayer;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

/**
 * Binds HomeActivity's @BindView fields; returned by HomeActivity_ViewBinder.
 */
public class HomeActivityBinding<T extends HomeActivity> implements Unbinder {
    protected T target;

    public HomeActivityBinding(T target, Finder finder, Object source) {
        this.target = target;
        // Each lookup fails with an error naming the quoted field when the view is missing or of
        // another type, so a layout without these ids fails here.
        target.window_video_Image = finder.findRequiredViewAsType(source, R.id.window_video_Image, "field 'window_video_Image'", ImageView.class);
        target.window_video_Num = finder.findRequiredViewAsType(source, R.id.window_video_Num, "field 'window_video_Num'", TextView.class);
        target.window_video_layout = finder.findRequiredViewAsType(source, R.id.window_video_layout, "field 'window_video_layout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.window_video_Image = null;
        target.window_video_Num = null;
        target.window_video_layout = null;
        this.target = null;
    }
}

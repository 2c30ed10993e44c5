/*
 * Sets up the support action bar for every activity built on this class. The default title is
 * hidden, and a custom view inflated from title_text shows the app name. Up navigation is enabled
 * and promary_bg is drawn as the background. Choosing the home/up item finishes the activity, and
 * every other item goes to the superclass handler.
 */
package com.velsalix.focus.videoplayer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

public class ActionBarBaseActivity extends ActionBarActivity {
    private TextView titleView;
    private ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar = getSupportActionBar();
        // Hides the built-in title so only the custom view's TextView shows one.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        LayoutInflater inflator = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; setCustomView below attaches it to the action bar.
        View v = inflator.inflate(R.layout.title_text, null);

        titleView = (TextView) v.findViewById(R.id.title);
        titleView.setText(R.string.app_name);

        actionBar.setCustomView(v);
        Drawable drawable = getResources().getDrawable(R.drawable.promary_bg);
        actionBar.setBackgroundDrawable(drawable);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                result=false;
                break;
            default:
                result=super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
}

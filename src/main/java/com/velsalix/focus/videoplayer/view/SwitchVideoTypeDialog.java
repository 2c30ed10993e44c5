/*
 * Dialog that lists VideoModel entries and reports the tapped position to an
 * OnTypeSelectedListener. setItems builds the whole content view, adapter, click handling and
 * width, so it must be called before show(). The caller maps the position back into its own list.
 */
package com.velsalix.focus.videoplayer.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.velsalix.focus.videoplayer.R;
import com.velsalix.focus.videoplayer.model.VideoModel;

import java.util.List;

public class SwitchVideoTypeDialog extends Dialog {

    private Context context;
    private ListView listView = null;
    private List<VideoModel> items;
    private ArrayAdapter<VideoModel> adapter = null;

    private OnTypeSelectedListener itemListener;

    public SwitchVideoTypeDialog(Context context) {
        super(context, R.style.dialog_style);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * ArrayAdapter fills each row with the item's toString(), so that text is what the user sees.
     * For the width, a 1080 px wide screen gives 864 px, and the int cast drops any fraction.
     */
    public void setItems(List<VideoModel> data, OnTypeSelectedListener onItemClickListener) {
        itemListener = onItemClickListener;
        items = data;
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.switch_video_dialog, null);
        listView = layout.findViewById(R.id.switch_dialog_list);
        setContentView(layout);
        //设置适配器
        adapter = new ArrayAdapter<>(context, R.layout.switch_video_dialog_item, data);
        listView.setAdapter(adapter);
        //设置列表的单击事件
        listView.setOnItemClickListener(new ItemClickHandler());

        //设置大小
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        lp.width = (int) (d.widthPixels * 0.8); // 宽度为屏幕宽度80%
        dialogWindow.setAttributes(lp);

    }

    private class ItemClickHandler implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Dismisses before notifying, so the listener runs while the dialog is already
            // closing. The position is the adapter index, which matches the index in the list
            // passed to setItems.
            SwitchVideoTypeDialog.this.dismiss();
            itemListener.onTypeSelected(position);
        }
    }

    /**
     * 回调类型
     */
    public interface OnTypeSelectedListener {
        void onTypeSelected(int position);
    }

}

/*
 * Shows a full-width dialog anchored to the bottom of the screen, listing the shared
 * MusicPlayData.sMusicList. When a row is tapped, the dialog passes that row's position to the
 * registered Listener. The list and its adapter are built in onCreate, so the rows reflect
 * whatever the shared list holds when the dialog is first created.
 */
package com.privavio.touchbluetoothmusicbox.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.privavio.touchbluetoothmusicbox.R;
import com.privavio.touchbluetoothmusicbox.music.MusicData;
import com.privavio.touchbluetoothmusicbox.music.MusicListAdapter;
import com.privavio.touchbluetoothmusicbox.music.MusicPlayData;

import java.util.List;

public class MusicDialog extends Dialog {
    private List<MusicData> mMusicList;
    ListView mMusicListView;
    private Context mContext;
    private int mEffectSelected = 4;


    private Listener mListener; // 监听器对象

    private MusicListAdapter mAdapter;

    public MusicDialog() {
        super(null);
    }

    /**
     * 构造
     */
    public MusicDialog(Context context, int theme) {
        super(context, theme);
    }



    public MusicDialog(Context context, boolean cancelable,
                       OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Only this constructor stores the context, which onCreate hands to the adapter; with the
     * other constructors mContext stays null.
     */
    public MusicDialog(Context context) {
        this(context, R.style.PickerDialogTheme);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_dialog);

        // The window attributes are changed on a copy and only take effect once passed back
        // through setAttributes.
        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // bottom
        wlp.gravity = Gravity.BOTTOM;
        // full width
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);

        mMusicListView = (ListView)findViewById(R.id.music_listview);
        // The adapter is bound to the static shared list, not to mMusicList.
        mAdapter = new MusicListAdapter(mContext,MusicPlayData.sMusicList);
        mMusicListView.setAdapter(mAdapter);
        mMusicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // mListener is read at tap time, so it can be set before or after show; with no
                // listener, taps do nothing.
                if (mListener != null) {
                    mListener.onSelected(position);
                }
            }
        });

        setupEffect();
        reloadData();
    }

    private void setupList() {
    }

    public void reloadData() {
    }

    private void setupEffect() {
        setupList();
    }

    @Override
    public void show() {
        super.show();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public interface Listener {

        public void onSelected(int effectID);
    }

    /**
     * Only stores the list in mMusicList; the adapter built in onCreate does not read this field.
     */
    public void setmMusicList(List<MusicData> mMusicListdata){ this.mMusicList = mMusicListdata;}
}

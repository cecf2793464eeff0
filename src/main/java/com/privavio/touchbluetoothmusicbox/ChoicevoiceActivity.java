/*
 * Binds an adapter straight to AppInscan's shared sound list, so the entries shown are the ones
 * the box's replies fill in. Every choice writes two static fields and finishes, and the calling
 * screen reads them once it is back in front. The adapter's mark comes from the previous nowindex,
 * so reopening shows the last choice. onResume sets screen id 2.
 */
package com.privavio.touchbluetoothmusicbox;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.privavio.touchbluetoothmusicbox.adapter.MessageAdapter;
import com.privavio.touchbluetoothmusicbox.models.MessageValue;

/**
 * Chooses the sound of a timer or of the reminder: no sound, one of the two fixed sounds, or one
 * of the box's sounds. The choice goes back through AddTimerActivity.nowindex and mnowSavepath.
 */
public class ChoicevoiceActivity extends BaseActivity implements MessageAdapter.Listener, View.OnClickListener {
    /**
     * The chosen sound's file path, or "" when it has none.
     */
    public static String mnowSavepath = "";
    ListView mlist;
    MessageAdapter myadapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choicevoice);
        mlist = (ListView) findViewById(R.id.choice_voicelist);
        findViewById(R.id.choice_back).setOnClickListener(this);
        findViewById(R.id.choice_record).setOnClickListener(this);
        findViewById(R.id.choice_none).setOnClickListener(this);
        findViewById(R.id.choice_sound1).setOnClickListener(this);
        findViewById(R.id.choice_sound2).setOnClickListener(this);
        myadapter = new MessageAdapter(this, AppInscan.getmApp().getmMessagevalue());
        myadapter.setListener(this);
        // The stored index may be -1, 11 or 20 from the fixed choices below rather than a list
        // position.
        myadapter.setSelectIndex(AddTimerActivity.nowindex);
        mlist.setAdapter(myadapter);
    }

    @Override
    protected void onResume() {
        // The id is set before super.onResume, so it is already current while the base class
        // resumes.
        AppInscan.getmApp().setmNowactivit(2);
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choice_record:
                // Opens the recording screen without finishing, so this chooser is back in front
                // when that screen closes.
                startActivity(new Intent(this, CustomActivity.class));
                return;
            case R.id.choice_none:
                // No sound is stored as index -1 with an empty path, and the two fixed sounds as
                // indexes 11 and 20 with their paths.
                choose(-1, "");
                return;
            case R.id.choice_sound1:
                choose(11, MainActivity.PATHnormol1);
                return;
            case R.id.choice_sound2:
                choose(20, MainActivity.PATHnormol2);
                return;
            case R.id.choice_back:
                finish();
                return;
            default:
                break;
        }
    }

    @Override
    public void onSelected(int position) {
        // position indexes the same shared list the adapter shows; a null path is stored as an
        // empty string, the same path as no sound.
        MessageValue messageValue = AppInscan.getmApp().getmMessagevalue().get(position);
        choose(position, messageValue.getMvoidcepath() == null ? "" : messageValue.getMvoidcepath());
    }

    private void choose(int index, String savepath) {
        // Static fields outlive this activity, so the caller can read them after finish.
        AddTimerActivity.nowindex = index;
        mnowSavepath = savepath;
        finish();
    }

    /**
     * Shows the box's sounds again as its replies arrive.
     */
    @Override
    protected void GetPracticeCallback() {
        super.GetPracticeCallback();
        myadapter.notifyDataSetChanged();
    }
}

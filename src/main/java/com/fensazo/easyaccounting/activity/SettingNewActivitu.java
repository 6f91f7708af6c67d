/*
 * Settings screen with a sound switch, a desktop-widget entry and a back button. initView inflates
 * the layout, binds the views, and seeds the switch from AccountSession before it attaches the
 * change listener. Because of that order, only user toggles write the sound setting back to the
 * session. Clicks on the back icon and the widget row play the click sound, then either close the
 * screen or open DesktopWidgetDescriptionActivity.
 */
package com.fensazo.easyaccounting.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fensazo.easyaccounting.utils.ActivityHelper;
import com.fensazo.easyaccounting.utils.AccountSession;
import com.ky.jz.fy.R;

public class SettingNewActivitu extends BaseActivity {


    @BindView(R.id.sn_name)
    TextView snName;
    @BindView(R.id.sn_iv_return)
    ImageView snIvReturn;
    @BindView(R.id.sn_title)
    RelativeLayout snTitle;
    @BindView(R.id.personsl_center_iv_sound_switch)
    ImageView personslCenterIvSoundSwitch;
    @BindView(R.id.sn_sw_sound_switch)
    Switch snSwSoundSwitch;
    @BindView(R.id.personsl_center_sound_switch)
    LinearLayout personslCenterSoundSwitch;
    @BindView(R.id.sn_iv_desktop_widget)
    ImageView snIvDesktopWidget;
    @BindView(R.id.sn_desktop_widget)
    LinearLayout snDesktopWidget;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_setting_new);
        // ButterKnife.bind has to follow setContentView, because it resolves the annotated ids in
        // the layout that was just inflated.
        ButterKnife.bind(this);
        // If the listener were attached before this line, the initial setChecked could call
        // setSoundOn with the value that was just read.
        snSwSoundSwitch.setChecked(AccountSession.getInstance().isSoundOn());
        snSwSoundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                AccountSession.getInstance().setSoundOn(isChecked);
            }
        });
    }


    @OnClick({R.id.sn_iv_return, R.id.sn_desktop_widget, R.id.personsl_center_sound_switch})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // A tap on the sound row itself changes nothing; the setting changes only through the
            // Switch's own listener.
            case R.id.personsl_center_sound_switch:
                break;
            case R.id.sn_iv_return:
                ActivityHelper.getInstance(this).playClickSound();
                finish();
                break;
            case R.id.sn_desktop_widget:

                ActivityHelper.getInstance(this).playClickSound();
                startActivity(DesktopWidgetDescriptionActivity.class);
                break;
        }
    }

}

/*
 * Shows the signed-in user's name and routes four taps to other screens. onCreateView keeps the
 * name view and points all four tap targets at this fragment. onResume, which the lifecycle runs
 * after the view exists, fills in the name from AccountSession. onClick plays the click sound and
 * then opens the screen for the tapped view.
 */
package com.fensazo.easyaccounting.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fensazo.easyaccounting.activity.LogInActivity;
import com.fensazo.easyaccounting.activity.MemberCentreActivity;
import com.fensazo.easyaccounting.activity.SettingActivity;
import com.fensazo.easyaccounting.activity.SettingNewActivitu;
import com.fensazo.easyaccounting.bean.ConstantsBean;
import com.fensazo.easyaccounting.utils.AccountSession;
import com.fensazo.easyaccounting.utils.ActivityHelper;
import com.ky.jz.fy.R;

/**
 * The "mine" tab: who is signed in, and the entries to login, the member centre, the account
 * settings and the settings.
 */
public class PersonalCenterFragment extends Fragment implements View.OnClickListener {
    private TextView userView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal_center, container, false);
        userView = view.findViewById(R.id.pcf_user);
        view.findViewById(R.id.pcf_log_in).setOnClickListener(this);
        view.findViewById(R.id.pcf_member_centre).setOnClickListener(this);
        view.findViewById(R.id.pcf_account_settings).setOnClickListener(this);
        view.findViewById(R.id.pcf_settings).setOnClickListener(this);
        return view;
    }

    /** Shown again on each return, since login and sign out happen on other screens. */
    @Override
    public void onResume() {
        super.onResume();
        AccountSession session = AccountSession.getInstance();
        // Login type 0 shows the not-logged-in label. Any other type prefers the nickname and
        // falls back to the name, which AccountSession returns as "" when none is stored, leaving
        // the view blank.
        if (session.getLoginType() == 0) {
            userView.setText(R.string.not_logged_in);
        } else if (!TextUtils.isEmpty(session.getNickname())) {
            userView.setText(session.getNickname());
        } else {
            userView.setText(session.getName());
        }
    }

    @Override
    public void onClick(View view) {
        // The sound plays before the switch, so it plays even for a view with no case. It stays
        // silent when the sound switch is off.
        ActivityHelper.getInstance(getActivity()).playClickSound();
        switch (view.getId()) {
            case R.id.pcf_log_in:
                startActivity(new Intent(getActivity(), LogInActivity.class));
                break;
            case R.id.pcf_member_centre:
                // The member centre reads the membership the server sent at start.
                if (ConstantsBean.mVip == null) {
                    Toast.makeText(getActivity(), "正在获取会员信息，请稍后再试", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(getActivity(), MemberCentreActivity.class));
                }
                break;
            case R.id.pcf_account_settings:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            // Account settings and settings open two different screens, SettingActivity and
            // SettingNewActivitu.
            case R.id.pcf_settings:
                startActivity(new Intent(getActivity(), SettingNewActivitu.class));
                break;
        }
    }
}

package com.m3839.fcm.sdk.internal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import core.SettingsStore;

import res.ResourceHelper;

/**
 * The teen-mode screen: it shows whether teen mode is on.
 */
public class HykbFcmModeActivity extends HykbBaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResources().getIdentifier(
                "hykb_activity_fcm_mode", "layout", getPackageName()));
        // The intent tells it when it has just been turned on; otherwise the saved setting does.
        Intent intent = getIntent();
        boolean open = intent.getBooleanExtra("key_fcm_is_open",
                (Boolean) SettingsStore.Holder.instance.get(this, SettingsStore.KEY_FCM_OPEN, false));
        TextView titleView = (TextView) ResourceHelper.findView(this, getResources(), "tv_title", "id");
        TextView contentView = (TextView) ResourceHelper.findView(this, getResources(), "tv_content", "id");
        titleView.setText(open ? "青少年模式已开启" : "青少年模式未开启");
        contentView.setText(intent.getBooleanExtra("key_fcm_new", false) ? "密码设置成功" : "");
    }
}

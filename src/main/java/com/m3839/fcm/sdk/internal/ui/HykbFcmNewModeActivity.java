package com.m3839.fcm.sdk.internal.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import core.ActivityRouter;

/**
 * Shown once the password is set: teen mode as the intent tells it, after closing the screens that
 * led here when asked to.
 */
public class HykbFcmNewModeActivity extends HykbFcmModeActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Before this screen registers, so only the screens opened before it close.
        if (intent.getBooleanExtra("key_fcm_close_all_pre", false)) {
            ActivityRouter.getInstance().closeAll();
        }
        super.onCreate(savedInstanceState);
        showMode(intent.getBooleanExtra("key_fcm_is_open", false),
                intent.getBooleanExtra("key_fcm_new", false));
    }
}

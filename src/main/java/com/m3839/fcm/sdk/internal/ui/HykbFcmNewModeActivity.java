package com.m3839.fcm.sdk.internal.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import core.ActivityRouter;

/**
 * Shown once the password is set: the teen-mode screen, after closing the screens that led here
 * when the intent asks to.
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
    }
}

package com.m3839.fcm.sdk.internal.ui;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import core.ActivityRouter;

/**
 * Base of the SDK's screens: each is known to the router while it lives, so they can be closed
 * together.
 */
public class HykbBaseActivity extends Activity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityRouter.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        ActivityRouter.getInstance().unregister(this);
        super.onDestroy();
    }
}

package listener;

import android.app.Activity;
import android.view.View;

import util.Utils;

/**
 * 找回密码: tells the user how to get the password back.
 */
public class ForgotPasswordListener implements View.OnClickListener {
    public final Activity activity;

    public ForgotPasswordListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Utils.showToast(activity, "请联系客服，核实身份后找回密码");
    }
}

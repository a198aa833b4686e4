/*
 * On click it finishes every SDK screen the router holds, then the game activity that
 * FcmManager.start stored, so start must have run first.
 */
package listener;

import android.app.Activity;
import android.view.View;

import core.ActivityRouter;
import core.FcmManager;

/**
 * 退出游戏: closes every SDK screen and the game itself.
 */
public class ExitClickListener implements View.OnClickListener {
    public final Activity activity;

    public ExitClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActivityRouter.getInstance().closeAll();
        FcmManager.Holder.instance.activity.finish();
    }
}

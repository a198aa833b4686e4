/*
 * Wraps the anti-addiction UI kit: init stores the Activity and registers a callback, so it must
 * run before startup, which begins a check for a user id; the callback logs each result code and
 * repeats startup on code 9002.
 */
package fun.raldatec.kmap;

import android.app.Activity;
import android.util.Log;

import com.tapsdk.antiaddiction.config.AntiAddictionFunctionConfig;
import com.tapsdk.antiaddictionui.AntiAddictionUICallback;
import com.tapsdk.antiaddictionui.AntiAddictionUIKit;

import java.util.Map;

public class Addiction {
    private Activity context;
    private String userId;

    public void init(Activity context){
        this.context = context;
        // Payment limits, online time limits and the switch-account option are all turned off in
        // the config given to the kit.
        AntiAddictionUIKit.init(context, "YOUR_CLIENT_ID", new AntiAddictionFunctionConfig.Builder().enablePaymentLimit(false).enableOnLineTimeLimit(false).showSwitchAccount(false).build(), new AntiAddictionUICallback() {
            @Override
            public void onCallback(int code, Map<String, Object> map) {
                Log.i("AAA","防沉迷返回代码："+code);
                if (code == 500) {
                    Log.i("AAA","防沉迷验证成功");
                } else if (code == 9002) {
                    // Start the check again with the last user id
                    startup(userId);
                } else if (code == 1030) {
                    Log.i("AAA","未成年玩家不能进行游戏");
                }
            }
        });
    }

    public void startup(String userId){
        // Saved before calling the kit so the callback can rerun the check with this id.
        this.userId = userId;
        Log.i("AAA","防沉迷验证ID："+userId);
        AntiAddictionUIKit.startup(context,false,userId);
    }
}

package fun.raldatec.kmap;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.m3839.fcm.sdk.internal.ui.HykbPasswordActivity;
import com.tapsdk.antiaddictionui.AntiAddictionUIKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import core.FcmManager;

/**
 * The README's example, left out of the test run: a plain Activity plays the game, starts the SDK,
 * opens the password screen and runs the anti-addiction check. Run it with mvn test -Dtest=Example.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        FcmManager.Holder.instance.start(game, "player-1",
                (code, message) -> System.out.println("game told: " + code + " " + message));

        HykbPasswordActivity.launch(game, "set_password", "设置密码", "启动青少年模式，需先设置独立密码", "下一步", "");
        HykbPasswordActivity screen = Robolectric.buildActivity(HykbPasswordActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        System.out.println("screen: " + screen.titleView.getText() + " / " + screen.contentView.getText());
        System.out.println("button: " + screen.sureButton.getText()
                + ", close button shown: " + (screen.closeButton.getVisibility() == View.VISIBLE)
                + ", keypad shown: " + (screen.digitKeyboard.getVisibility() == View.VISIBLE));

        // The record the real-name service would hold for this player (the kit's stand-in asks for it).
        AntiAddictionUIKit.realNameRecords.put("player-1", true);
        Addiction addiction = new Addiction();
        addiction.init(game);
        addiction.startup("player-1");
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AAA")) {
            System.out.println("anti-addiction: " + item.msg);
        }
    }
}

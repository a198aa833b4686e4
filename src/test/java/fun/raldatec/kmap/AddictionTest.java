/*
 * Checks Addiction's startup against AntiAddictionUIKit's static records. A user marked true
 * passes, one marked false is refused, and one with no record opens the real-name window, which
 * starts the check again once it is closed. The log lines under tag AAA record each step in order.
 */
package fun.raldatec.kmap;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.tapsdk.antiaddictionui.AntiAddictionUIKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddictionTest {

    @Test
    public void startupPassesAnAdultRefusesAMinorAndRestartsAClosedCheck() {
        // The map's value marks the user as adult when true and as a minor when false.
        AntiAddictionUIKit.realNameRecords.put("adult", true);
        AntiAddictionUIKit.realNameRecords.put("minor", false);
        Addiction addiction = new Addiction();
        addiction.init(Robolectric.buildActivity(Activity.class).setup().get());
        addiction.startup("adult");
        addiction.startup("minor");
        addiction.startup("unknown");
        // Closing the window logs a second check for the same unknown user, and the window still
        // holds that user.
        AntiAddictionUIKit.closeRealNameWindow();

        assertEquals("unknown", AntiAddictionUIKit.realNameWindowUserId);
        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AAA")) {
            logs.add(item.msg);
        }
        assertEquals("[防沉迷验证ID：adult, 防沉迷返回代码：500, 防沉迷验证成功, "
                + "防沉迷验证ID：minor, 防沉迷返回代码：1030, 未成年玩家不能进行游戏, "
                + "防沉迷验证ID：unknown, 防沉迷返回代码：9002, 防沉迷验证ID：unknown]", logs.toString());
    }
}

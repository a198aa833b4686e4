/*
 * Drives the password screen under Robolectric the way a user would. Each test starts a plain game
 * activity and hands it to FcmManager, launches HykbPasswordActivity with an action, taps keypad
 * keys found by their labels, and follows each started intent into the next screen. The router's
 * list, the session start time and the last click time are static and outlive activities, so they
 * are reset before every test. The checks cover what lands in SettingsStore, the toasts shown,
 * which screens finish and how much play time is counted while the game is in front.
 */
package com.m3839.fcm.sdk.internal.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.m3839.sdk.common.view.password.PasswordEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import core.ActivityRouter;
import core.FcmManager;
import core.FcmSession;
import core.SettingsStore;
import core.UserManager;
import util.Utils;

@RunWith(RobolectricTestRunner.class)
public class HykbPasswordActivityTest {
    private final SettingsStore settings = SettingsStore.Holder.instance;
    /**
     * Each listener call is kept as "code message", so a whole run can be compared as one string.
     */
    private final List<String> results = new ArrayList<>();
    private ActivityController<Activity> gameController;
    private Activity game;

    @Before
    public void startGame() {
        // Without these resets, screens, a running session or a recent click left by an earlier
        // test would change this one's results.
        ActivityRouter.getInstance().activities.clear();
        FcmSession.getInstance().startTime = -1L;
        Utils.lastClickTime = 0L;
        // setup takes the game through create, start and resume, so it is in front before any
        // screen opens.
        gameController = Robolectric.buildActivity(Activity.class).setup();
        game = gameController.get();
        FcmManager.Holder.instance.start(game, "player", (code, message) -> results.add(code + " " + message));
    }

    @Test
    public void setPasswordKeepsItTurnsTeenModeOnAndCountsPlayTime() throws Exception {
        HykbPasswordActivity setScreen = launch(game, "set_password");
        type(setScreen, "1234");
        // sure resets the click clock, but the direct click right after it comes within 500 ms, so
        // isFastClick swallows it.
        sure(setScreen);
        setScreen.sureButton.performClick();
        HykbPasswordActivity confirmScreen = next(setScreen);
        // next has already taken the first started intent, so a null peek shows that the swallowed
        // click started nothing.
        assertNull("a second fast click does nothing", shadowOf(setScreen).peekNextStartedActivity());
        assertEquals("confirm_password", confirmScreen.action);

        type(confirmScreen, "1243");
        sure(confirmScreen);
        assertEquals("与第一次输入密码不一致", ShadowToast.getTextOfLatestToast());
        // A mismatched confirmation clears the field, so the next attempt starts from empty.
        assertEquals("", confirmScreen.passwordEditText.getText().toString());

        type(confirmScreen, "1234");
        sure(confirmScreen);
        HykbFcmNewModeActivity modeScreen = next(confirmScreen);
        assertEquals("1234", settings.get(game, "hykb_password", ""));
        assertEquals(true, settings.get(game, SettingsStore.KEY_FCM_OPEN, false));
        assertEquals("青少年模式已开启", text(modeScreen, "tv_title"));
        // Reaching the mode screen closes both password screens, while the mode screen itself
        // stays open.
        assertTrue(setScreen.isFinishing() && confirmScreen.isFinishing());
        assertFalse(modeScreen.isFinishing());

        // The first pause ends nothing, because no session has started yet. The resume then starts
        // one, the looper moves the clock 5 minutes ahead and the final pause adds 300,000 ms to
        // the 0 stored so far.
        gameController.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        gameController.pause();
        assertEquals(300_000L, settings.get(game, UserManager.Holder.instance.getUserKey(), 0L));
    }

    @Test
    public void closeFcmWithTheKeptOrTheDefaultPassword() throws Exception {
        String userKey = UserManager.Holder.instance.getUserKey();
        // kept password, a wrong one, the right one: the default stands only while none is kept
        for (String[] passwords : new String[][] {{"5678", "3839", "5678"}, {"", "0000", "3839"}}) {
            // In round one a kept 5678 makes the default wrong. In round two nothing usable is
            // kept, so 3839 opens.
            settings.putString(game, "hykb_password", passwords[0]);
            results.clear();
            // Turns teen mode on and registers the lifecycle callbacks, so the later pause and
            // resume could count time.
            FcmManager.Holder.instance.enableFcm();
            // 60,000 ms are seeded so that the reset to 0 after closing can be seen.
            settings.putLong(game, userKey, 60_000L);
            settings.setScreenOrientation(game, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            HykbPasswordActivity screen = launch(game, "close_fcm");

            type(screen, passwords[1]);
            sure(screen);
            assertEquals("密码输入错误，请重试", ShadowToast.getTextOfLatestToast());
            assertEquals("", screen.passwordEditText.getText().toString());

            type(screen, passwords[2]);
            sure(screen);
            // Exactly one result reaches the listener for the whole round, and it comes only after
            // the right password.
            assertEquals("[1001 close fcm]", results.toString());
            assertEquals(false, settings.get(game, SettingsStore.KEY_FCM_OPEN, true));
            // The default of 99 proves that UNSPECIFIED was written back, not that the key was
            // removed.
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, settings.readOrientation(game, 99));
            assertTrue(screen.isFinishing());

            gameController.pause().resume();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
            gameController.pause();
            // Reading with a default of -1 shows the key holds 0. So closing cleared the seeded
            // minute, and the minute played afterwards was not added.
            assertEquals("no longer counted", 0L, settings.get(game, userKey, -1L));
            // Leaves the game resumed for the next round, as setup left it.
            gameController.resume();
        }
    }

    @Test
    public void continueFcmOffersOnlyNextAndExit() throws Exception {
        HykbPasswordActivity screen = launch(game, "continue_fcm");
        assertEquals(View.VISIBLE, screen.exitButton.getVisibility());
        assertEquals(View.GONE, screen.digitKeyboard.getVisibility());
        assertEquals(View.GONE, screen.closeButton.getVisibility());
        // Back is sent as a full down and up pair, and the screen still does not finish.
        pressBack(screen);
        assertFalse(screen.isFinishing());

        // In this mode the confirm needs no digits and goes straight to the close_fcm screen.
        sure(screen);
        assertEquals("close_fcm", ((HykbPasswordActivity) next(screen)).action);

        screen.exitButton.performClick();
        // The exit button finishes this screen and the game activity together.
        assertTrue(screen.isFinishing() && game.isFinishing());
    }

    @Test
    public void modifyPasswordKeepsTheNewOne() throws Exception {
        settings.putString(game, "hykb_password", "1111");
        HykbPasswordActivity oldScreen = launch(game, "modify_password");
        type(oldScreen, "2222");
        sure(oldScreen);
        assertEquals("密码输入错误，请重试", ShadowToast.getTextOfLatestToast());

        type(oldScreen, "1111");
        sure(oldScreen);
        HykbPasswordActivity newScreen = next(oldScreen);
        assertEquals("set_new_password", newScreen.action);
        type(newScreen, "3333");
        sure(newScreen);
        HykbPasswordActivity confirmScreen = next(newScreen);

        type(confirmScreen, "4444");
        sure(confirmScreen);
        assertEquals("与第一次输入密码不一致", ShadowToast.getTextOfLatestToast());
        type(confirmScreen, "3333");
        sure(confirmScreen);
        assertEquals("3333", settings.get(game, "hykb_password", ""));
        // The check is instanceof, so the subclass that follows a new password also passes.
        assertTrue(next(confirmScreen) instanceof HykbFcmModeActivity);
        // Only after the confirmation matches are the old, new and confirm screens all finished.
        assertTrue(oldScreen.isFinishing() && newScreen.isFinishing() && confirmScreen.isFinishing());
    }

    @Test
    public void nightModeCannotBeLeft() throws Exception {
        HykbPasswordActivity screen = launch(game, "night_mode");
        assertEquals(View.GONE, screen.closeButton.getVisibility());
        pressBack(screen);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void forgotPasswordLinkTellsHowToGetItBack() throws Exception {
        HykbPasswordActivity screen = launch(game, "close_fcm");
        TextView link = screen.passwordHintView;
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        // It is the same toast that ForgotPasswordListener shows.
        assertEquals("请联系客服，核实身份后找回密码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closeButtonClosesTheScreen() throws Exception {
        HykbPasswordActivity screen = launch(game, "set_password");
        screen.closeButton.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void keypadAndHardwareKeysFillTheField() throws Exception {
        HykbPasswordActivity screen = launch(game, "set_password");
        type(screen, "12");
        // A null label picks the keypad's delete key, turning "12" into "1".
        key(screen.digitKeyboard, null).performClick();
        // A hardware 5 is taken like a keypad tap, giving "15"; the DEL that follows brings it
        // back to "1".
        screen.onKeyDown(KeyEvent.KEYCODE_5, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_5));
        assertEquals("15", screen.passwordEditText.getText().toString());
        screen.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        type(screen, "2345");
        // The field holds at most four digits: "1" plus 2, 3, 4 fills it and the 5 is dropped.
        assertEquals("1234", screen.passwordEditText.getText().toString());
        // The field is drawn before each check of the button, so its state is read after a draw.
        draw(screen);
        assertTrue(screen.sureButton.isEnabled());
        key(screen.digitKeyboard, null).performClick();
        draw(screen);
        // With three digits left after the delete, confirm is disabled again.
        assertFalse(screen.sureButton.isEnabled());
        // Keys other than digits and delete are refused by the keypad.
        assertFalse(screen.digitKeyboard.handleKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));

        PasswordEditText field = screen.passwordEditText;
        // Mode 0 draws each digit as a dot, which the canvas below records by its x.
        field.displayMode = 0;
        List<Float> dots = new ArrayList<>();
        field.draw(new Canvas(Bitmap.createBitmap(480, 96, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawCircle(float x, float y, float radius, Paint paint) {
                dots.add(x);
            }
        });
        // Example: a border of 2, items 40 wide and dividers of 10 put the three dots at 22, 72
        // and 122.
        float first = field.borderWidth + field.itemWidth / 2;
        int slot = field.itemWidth + field.dividerWidth;
        assertEquals("a dot in the middle of each bordered slot",
                List.of(first, first + slot, first + 2 * slot), dots);

        // The 收起 key hides the keypad, and tapping the field shows it again.
        key(screen.digitKeyboard, "收起").performClick();
        assertEquals(View.GONE, screen.digitKeyboard.getVisibility());
        screen.passwordEditText.performClick();
        assertEquals(View.VISIBLE, screen.digitKeyboard.getVisibility());
    }

    @Test
    public void landscapeDialogFieldMirrorsTheInput() throws Exception {
        settings.setScreenOrientation(game, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        HykbPasswordActivity screen = launch(game, "set_password");
        type(screen, "12");
        // In landscape the dialog field repeats each digit typed on the keypad.
        assertEquals("12", screen.dialogPasswordEdit.getText().toString());
        key(screen.digitKeyboard, null).performClick();
        // A delete updates the dialog field and the main field alike.
        assertEquals("1", screen.dialogPasswordEdit.getText().toString());
        assertEquals("1", screen.passwordEditText.getText().toString());

        screen.confirmView.performClick();
        // The confirm view hides the keyboard layout with INVISIBLE, not GONE, and tapping the
        // field brings it back.
        assertEquals(View.INVISIBLE, screen.keyboardLayout.getVisibility());
        screen.passwordEditText.performClick();
        assertEquals(View.VISIBLE, screen.keyboardLayout.getVisibility());
    }

    private HykbPasswordActivity launch(Activity from, String action) throws Exception {
        // Starts the screen from the given activity with a fixed title, content and button text,
        // then builds the screen that this started.
        HykbPasswordActivity.launch(from, action, "标题", "内容", "下一步", "");
        return next(from);
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T next(Activity from) throws Exception {
        // Takes the intent off the started queue, so each intent is followed once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // Builds the activity class that the intent names and passes it the same intent, so its
        // extras reach onCreate.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private void type(HykbPasswordActivity screen, String digits) {
        for (char digit : digits.toCharArray()) {
            key(screen.digitKeyboard, String.valueOf(digit)).performClick();
        }
    }

    /** The keypad's key with that label, or its delete key for null. */
    private View key(ViewGroup group, String label) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Searches depth first. When a label is given, every leaf that is not a group must be
            // a TextView, since it is cast to one; for a null label the first ImageView leaf
            // counts as the delete key.
            View found = child instanceof ViewGroup ? key((ViewGroup) child, label)
                    : label == null ? (child instanceof ImageView ? child : null)
                    : label.equals(((TextView) child).getText().toString()) ? child : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void sure(HykbPasswordActivity screen) {
        // With the last click at 0, now minus 0 is well past 500 ms, so the click always counts.
        Utils.lastClickTime = 0L;
        screen.sureButton.performClick();
    }

    private void pressBack(Activity screen) {
        // Back is sent as both down and up, as a real key press would be.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private void draw(HykbPasswordActivity screen) {
        // Draws onto a small 480 by 96 bitmap only for the field's side effects.
        screen.passwordEditText.draw(new Canvas(Bitmap.createBitmap(480, 96, Bitmap.Config.ARGB_8888)));
    }

    private String text(Activity screen, String id) {
        // Finds the view by its id name in the app's package, in the same way ResourceHelper does.
        return ((TextView) screen.findViewById(screen.getResources().getIdentifier(
                id, "id", screen.getPackageName()))).getText().toString();
    }
}

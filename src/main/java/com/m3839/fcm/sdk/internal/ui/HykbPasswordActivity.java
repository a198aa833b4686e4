/*
 * Shows a PIN screen that runs a multi-step password flow for a youth-protection mode, and the
 * action string passed in through launch picks the step. onCreate reads the stored orientation,
 * inflates a portrait or landscape layout, and shows or hides the keyboard, close button and
 * recovery link according to the action. Digits tapped on DigitKeyboard go into PasswordEditText,
 * which reports full or incomplete input back to enable the buttons; in landscape a second dialog
 * field mirrors the entered text. handleConfirm then checks or stores the password, and either
 * launches the next step as a new instance of this activity or ends the mode.
 */
package com.m3839.fcm.sdk.internal.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.m3839.sdk.common.view.password.DigitKeyboard;
import com.m3839.sdk.common.view.password.PasswordEditText;

import core.ActivityRouter;
import core.FcmSession;
import core.FcmManager;
import core.SettingsStore;
import core.UserManager;

import res.ResourceHelper;

import util.Utils;

import listener.ForgotPasswordListener;
import listener.CloseClickListener;
import listener.SureClickListener;
import listener.ExitClickListener;
import listener.PasswordClickListener;

public class HykbPasswordActivity extends HykbBaseActivity 
        implements DigitKeyboard.OnDigitKeyboardClickListener, PasswordEditText.OnPasswordFullListener {
    /**
     * Read from SettingsStore in onCreate; every landscape-only branch compares it with
     * SCREEN_ORIENTATION_LANDSCAPE, so any other value, including unspecified, takes the portrait
     * path.
     */
    public int orientation;
    /**
     * Step of the flow, taken from the key_action extra; it selects view visibility in onCreate,
     * Back handling in onKeyDown and the branch taken in handleConfirm.
     */
    public String action;
    public String title;
    public String content;
    public String buttonText;
    /**
     * Entry typed on the previous step, carried here so the confirm steps can compare a second
     * entry with it; steps that do not confirm are launched with an empty string.
     */
    public String password;
    public ImageView closeButton;
    public TextView titleView;
    public TextView contentView;
    public TextView sureButton;
    public TextView exitButton;
    public TextView passwordHintView;
    public PasswordEditText passwordEditText;
    /**
     * dialogPasswordEdit, keyboardLayout and confirmView are looked up only in landscape and stay
     * null otherwise.
     */
    public EditText dialogPasswordEdit;
    public LinearLayout keyboardLayout;
    public TextView confirmView;
    public DigitKeyboard digitKeyboard;

    /**
     * These static accessors return the fields as they stand, so getKeyboardLayout gives null
     * outside landscape.
     */
    public static int getOrientation(HykbPasswordActivity activity) {
        return activity.orientation;
    }

    public static LinearLayout getKeyboardLayout(HykbPasswordActivity activity) {
        return activity.keyboardLayout;
    }

    public static DigitKeyboard getDigitKeyboard(HykbPasswordActivity activity) {
        return activity.digitKeyboard;
    }

    /**
     * Builds an explicit intent that carries the five values under the key_ extras onCreate reads
     * back; the calling activity is not finished, so each step opens a new screen over the
     * previous one.
     */
    public static void launch(
            Activity act,
            String action,
            String title,
            String content,
            String buttonText,
            String password) {
        Intent intent = new Intent(act, HykbPasswordActivity.class);
        intent.putExtra("key_action", action);
        intent.putExtra("key_title", title);
        intent.putExtra("key_content", content);
        intent.putExtra("key_button_text", buttonText);
        intent.putExtra("key_password", password);
        act.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The orientation is read and requested before super.onCreate and before the layout is
        // chosen, so the layout picked below agrees with the orientation the window is asked for.
        setRequestedOrientation(orientation = SettingsStore.Holder.instance.readOrientation(
                this, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED));
        super.onCreate(savedInstanceState);
        if(orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            // Layouts are found by name at run time; the landscape one also holds the keyboard
            // container, dialog field and confirm view looked up below.
            setContentView(getResources().getIdentifier(
                    "hykb_activity_password_land", "layout", getPackageName()));
        } else {
            setContentView(getResources().getIdentifier(
                    "hykb_activity_password", "layout", getPackageName()));
        }

        Intent intent = getIntent();
        action = intent.getStringExtra("key_action");
        title = intent.getStringExtra("key_title");
        content = intent.getStringExtra("key_content");
        buttonText = intent.getStringExtra("key_button_text");
        password = intent.getStringExtra("key_password");

        closeButton = (ImageView) ResourceHelper.findView(this, getResources(), "btn_close", "id");
        titleView = (TextView) ResourceHelper.findView(this, getResources(), "tv_title", "id");
        contentView = (TextView) ResourceHelper.findView(this, getResources(), "tv_content", "id");
        sureButton = (TextView) ResourceHelper.findView(this, getResources(), "btn_sure", "id");
        exitButton = (TextView) ResourceHelper.findView(this, getResources(), "tv_exit_game", "id");
        passwordHintView = (TextView) ResourceHelper.findView(this, getResources(), "tv_get_password", "id");
        passwordEditText = (PasswordEditText) ResourceHelper.findView(this, getResources(), "et_password", "id");
        digitKeyboard = (DigitKeyboard) ResourceHelper.findView(this, getResources(), "custom_key_board", "id");

        // Only the landscape layout has these views, so they are looked up here alone; confirmView
        // is null-checked before its label is set.
        if(orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            keyboardLayout = (LinearLayout) ResourceHelper.findView(this, getResources(), "ll_keyboard", "id");
            dialogPasswordEdit = (EditText) ResourceHelper.findView(this, getResources(), "et_dialog_password", "id");
            confirmView = (TextView) ResourceHelper.findView(this, getResources(), "tv_confirm", "id");
            if (null != confirmView) {
                confirmView.setText("确认");
            }
        }

        titleView.setText(title);
        contentView.setText(content);
        sureButton.setText(buttonText);
        exitButton.setText("退出游戏");

        // continue_fcm needs no password entry, so the keyboard, its container and the field are
        // hidden and the exit button is shown instead.
        if ("continue_fcm".equals(action)) {
            exitButton.setVisibility(View.VISIBLE);
            if(keyboardLayout != null) keyboardLayout.setVisibility(View.GONE);
            if(passwordEditText != null) passwordEditText.setVisibility(View.GONE);
            if(digitKeyboard != null) digitKeyboard.setVisibility(View.GONE);

            // With the keyboard hidden in landscape, the recovery link is laid out full width,
            // right-aligned, 14dp below the content.
            if(orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                LinearLayout.LayoutParams passwordParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                passwordParams.gravity = Gravity.RIGHT;
                passwordParams.topMargin = Utils.dpToPx(this, 14f);
                passwordHintView.setLayoutParams(passwordParams);
                passwordHintView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            }
        } else {
            exitButton.setVisibility(View.GONE);
            if(keyboardLayout != null) keyboardLayout.setVisibility(View.VISIBLE);
            if(passwordEditText != null) passwordEditText.setVisibility(View.VISIBLE);
            if(digitKeyboard != null) digitKeyboard.setVisibility(View.VISIBLE);
        }

        refreshButtonLayout();

        // Steps that create a password hide the recovery link; every other action, such as
        // close_fcm or modify_password, shows it.
        if ("set_password".equals(action)
                || "confirm_password".equals(action)
                || "set_new_password".equals(action)
                || "confirm_new_password".equals(action)) {
            passwordHintView.setVisibility(View.GONE);
        } else {
            passwordHintView.setVisibility(View.VISIBLE);
            String full = "忘记了？找回密码";
            SpannableString spannable = new SpannableString(full);
            LinkSpan span = new LinkSpan(new ForgotPasswordListener(this));
            // Indices 4 to 8 cover the last four characters of the eight-character string, so only
            // that trailing phrase is clickable; LinkMovementMethod is what lets the span receive
            // taps.
            spannable.setSpan(span, 4, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            passwordHintView.setText(spannable);
            passwordHintView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        digitKeyboard.setOnDigitKeyboardClickListener(this);
        passwordEditText.setOnPasswordFullListener(this);
        // Close is hidden for the same two actions whose Back key is held in onKeyDown, leaving
        // the on-screen buttons as the way forward.
        if("continue_fcm".equals(action) || "night_mode".equals(action)) {
            closeButton.setVisibility(View.GONE);
        } else {
            closeButton.setVisibility(View.VISIBLE);
        }
        closeButton.setOnClickListener(new CloseClickListener(this));
        sureButton.setOnClickListener(new SureClickListener(this));
        exitButton.setOnClickListener(new ExitClickListener(this));

        // The field stays enabled but cannot take focus; a tap goes to PasswordClickListener, and
        // digits arrive through onDigitClick.
        passwordEditText.setEnabled(true);
        passwordEditText.setFocusable(false);
        passwordEditText.setFocusableInTouchMode(false);
        passwordEditText.setClickable(true);
        passwordEditText.setOnClickListener(new PasswordClickListener(this));
        Utils.setupInput(passwordEditText);

        // The landscape mirror is set up the same way and changes only through syncDialogPassword,
        // onDeleteClick and clearDialogPassword.
        if(orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            dialogPasswordEdit.setEnabled(true);
            dialogPasswordEdit.setFocusable(false);
            dialogPasswordEdit.setFocusableInTouchMode(false);
            Utils.setupInput(dialogPasswordEdit);
        }

        bindConfirmClick();
    }

    @Override
    public void onDestroy() {
        // Resets the static Utils.lastClickTime, which the landscape confirm handler also sets to
        // 0 after its fast-click check.
        Utils.lastClickTime = 0L;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The digit keyboard sees every key first; when it consumes the event, that result is
        // returned even for Back.
        boolean handledByKeyboard = digitKeyboard.handleKeyEvent(event);

        // Back is swallowed while the mode may not be left
        boolean shouldInterceptBack = false;
        if("continue_fcm".equals(action) || "night_mode".equals(action)) {
            if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                shouldInterceptBack = true;
            }
        }

        if(handledByKeyboard) return true;

        // Returning false without calling super skips the base class's own handling of Back on
        // these two steps.
        if(shouldInterceptBack) {
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPasswordFull(String pwd) {
        setOpenButtonEnabled(true);
        if(orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setConfirmButtonEnabled(true);
        }
    }

    @Override
    public void onPasswordIncomplete(String pwd) {
        setOpenButtonEnabled(false);
        if(orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setConfirmButtonEnabled(false);
        }
    }

    @Override
    public void onDigitClick(String digit) {
        // Each digit goes into the main field first, and the whole text is then copied into the
        // landscape mirror, so the two stay equal.
        passwordEditText.onDigitInput(digit);
        syncDialogPassword();
    }

    @Override
    public void onDeleteClick() {
        passwordEditText.onDeleteKey();
        if(orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            // The mirror is trimmed and shortened by one character instead of being copied again;
            // for example, "123" becomes "12", and an empty mirror is left as it is.
            String pwd = dialogPasswordEdit.getText().toString().trim();
            if(!TextUtils.isEmpty(pwd)) {
                dialogPasswordEdit.setText(pwd.substring(0, pwd.length() - 1));
            }
        }
    }

    @Override
    public void onCollapse() {
        if(orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            // Only the landscape keyboard container is hidden; INVISIBLE keeps its space in the
            // layout.
            keyboardLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Enabled state and background change together; the drawables are found by name,
     * hykb_bg_open_button when enabled and hykb_bg_disable_button when not.
     */
    public void setOpenButtonEnabled(boolean enabled) {
        sureButton.setEnabled(enabled);
        sureButton.setBackgroundResource(enabled ?
                getResources().getIdentifier("hykb_bg_open_button", "drawable", getPackageName()) :
                getResources().getIdentifier("hykb_bg_disable_button", "drawable", getPackageName()));
    }

    public void setConfirmButtonEnabled(boolean enabled) {
        // confirmView exists only in the landscape layout, so this call does nothing elsewhere.
        if (null == confirmView) {
            return;
        }

        confirmView.setEnabled(enabled);
        confirmView.setBackgroundResource(enabled ?
                getResources().getIdentifier("hykb_bg_keyboard_confirm_button_press", "drawable", getPackageName()) :
                getResources().getIdentifier("hykb_bg_keyboard_confirm_button_normal", "drawable", getPackageName()));
    }

    public void syncDialogPassword() {
        // Both mirror methods return early outside landscape or when the dialog field was not
        // found.
        if(dialogPasswordEdit == null || orientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            return;
        }
        String currentPwd = passwordEditText.getText().toString();
        dialogPasswordEdit.setText(currentPwd);
    }

    public void clearDialogPassword() {
        if(dialogPasswordEdit == null || orientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            return;
        }
        dialogPasswordEdit.setText("");
    }

    public void handleConfirm() {
        // The typed input is compared with the stored password, or with the default while none is
        // stored. For example, with hykb_password empty and the default 3839, the input "3839"
        // passes; once "1234" is stored, only "1234" passes.
        String input = passwordEditText.getText().toString();
        String storedPwd = (String) SettingsStore.Holder.instance.get(this, "hykb_password", "");
        String defaultPwd = (String) SettingsStore.Holder.instance.get(this, "hykb_default_password", "3839");
        // The default only stands until a password is kept.
        boolean isCorrect = storedPwd.isEmpty() ? input.equals(defaultPwd) : input.equals(storedPwd);
        // The create flow runs set_password to confirm_password, the change flow runs
        // modify_password to set_new_password to confirm_new_password, and the end flow runs
        // continue_fcm to close_fcm. Actions with no case here, such as night_mode, do nothing.
        switch (action) {
            case "close_fcm":
                if (isCorrect) {
                    // A correct password ends the mode in this order: stop the manager, report
                    // code 1001, mark the mode off, set the user's stored long under their key to
                    // 0, end the session, remove the lifecycle callbacks when the host activity is
                    // set, reset the orientation, and close every routed screen.
                    FcmManager manager = FcmManager.Holder.instance;
                    manager.stop();
                    manager.notifyResult(1001, "close fcm");
                    SettingsStore.Holder.instance.setFcmOpen(manager.activity, false);
                    String userKey = UserManager.Holder.instance.getUserKey();
                    SettingsStore.Holder.instance.putLong(manager.activity, userKey, 0L);
                    FcmSession.getInstance().end();
                    Activity hostActivity = manager.activity;
                    if (hostActivity != null) {
                        hostActivity.getApplication().unregisterActivityLifecycleCallbacks(manager.lifecycleCallbacks);
                    }
                    SettingsStore.Holder.instance.setScreenOrientation(this, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    ActivityRouter.getInstance().closeAll();
                } else {
                    // A wrong entry empties both the main field and the landscape mirror before
                    // the retry.
                    Utils.showToast(this, "密码输入错误，请重试");
                    passwordEditText.setText("");
                    clearDialogPassword();
                }
                break;

            case "continue_fcm":
                // No password is checked here; the sure button simply opens the close_fcm step
                // with an empty carried password.
                launch(this,
                        "close_fcm",
                        "关闭青少年模式",
                        "请输入密码确认",
                        "下一步",
                        "");
                break;

            case "set_password":
                // The first entry becomes the carried password, which the confirm_password step
                // compares in its own handleConfirm.
                launch(this,
                        "confirm_password",
                        "确认密码",
                        "启动青少年模式，需先设置独立密码",
                        "下一步",
                        input);
                break;

            case "confirm_password":
                // Only a match with the first entry stores the password, enables the mode and
                // opens the new-mode screen with its three flags set; a mismatch clears the fields
                // and stays on this step.
                if (input.equals(password)) {
                    SettingsStore.Holder.instance.putString(this, "hykb_password", input);
                    FcmManager.Holder.instance.enableFcm();
                    Intent intent = new Intent(this, HykbFcmNewModeActivity.class);
                    intent.putExtra("key_fcm_new", true);
                    intent.putExtra("key_fcm_is_open", true);
                    intent.putExtra("key_fcm_close_all_pre", true);
                    startActivity(intent);
                } else {
                    Utils.showToast(this, "与第一次输入密码不一致");
                    passwordEditText.setText("");
                    clearDialogPassword();
                }
                break;

            case "modify_password":
                if (isCorrect) {
                    // The current password must pass before a new one can be entered; the next
                    // step carries nothing from here.
                    launch(this,
                            "set_new_password",
                            "请输入新密码",
                            "",
                            "下一步",
                            "");
                } else {
                    Utils.showToast(this, "密码输入错误，请重试");
                    passwordEditText.setText("");
                    clearDialogPassword();
                }
                break;

            case "set_new_password":
                launch(this,
                        "confirm_new_password",
                        "再次输入新密码",
                        "",
                        "下一步",
                        input);
                break;

            case "confirm_new_password":
                if (input.equals(password)) {
                    SettingsStore.Holder.instance.putString(this, "hykb_password", input);
                    // A matching second entry replaces the stored password, and from then on the
                    // check at the top of handleConfirm uses it instead of the default.
                    ActivityRouter.getInstance().open(HykbFcmModeActivity.class);
                } else {
                    Utils.showToast(this, "与第一次输入密码不一致");
                    passwordEditText.setText("");
                    clearDialogPassword();
                }
                break;
        }
    }

    public void refreshButtonLayout() {
        // The six password-entry actions get the fixed-size sure button; continue_fcm, night_mode
        // and any other action keep the size set by the layout.
        if ("set_password".equals(action)
                || "confirm_password".equals(action)
                || "modify_password".equals(action)
                || "set_new_password".equals(action)
                || "confirm_new_password".equals(action)
                || "close_fcm".equals(action)) {
            setSureButtonSize();
        }
    }

    public void bindConfirmClick() {
        if(orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && confirmView != null) {
            // In landscape, the confirm view only hides the keyboard container and does not submit
            // anything; submitting stays with the sure button.
            confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utils.isFastClick()) {
                        return;
                    }
                    Utils.lastClickTime = 0L;
                    keyboardLayout.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    public void setSureButtonSize() {
        // Only landscape resizes the button, to 240dp by 40dp, centred, with weight 0 so it does
        // not stretch; portrait keeps the layout's parameters.
        if(orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            int width = Utils.dpToPx(this, 240f);
            int height = Utils.dpToPx(this, 40f);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            params.gravity = Gravity.CENTER;
            params.weight = 0;
            sureButton.setLayoutParams(params);
        }
    }

    /**
     * Clickable span that passes taps on to a click listener and draws its text green without an
     * underline.
     */
    public static class LinkSpan extends ClickableSpan {
        public final View.OnClickListener listener;
        public LinkSpan(View.OnClickListener listener) {
            this.listener = listener;
        }
        @Override
        public void onClick(View widget) {
            listener.onClick(widget);
        }
        @Override
        public void updateDrawState(TextPaint ds) {
            // super first applies the default link colour and underline, and both are then
            // overridden.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(Color.parseColor("#23c268"));
        }
    }
}

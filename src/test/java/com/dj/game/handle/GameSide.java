package com.dj.game.handle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import com.dj.tools.manager.DJ_InitCallback;
import com.dj.tools.manager.DJ_LoginCallBack;
import com.dj.tools.manager.DJ_PayCallBack;
import com.dj.tools.manager.DJ_User;
import com.dj.tools.manager.DJ_UserListener;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The game's side: its activity, listener and callbacks, each call printed and written down. */
class GameSide implements DJ_UserListener, DJ_InitCallback, DJ_LoginCallBack, DJ_PayCallBack {
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final LeiDian_ChannelManager manager = LeiDian_ChannelManager.getInstance();
    final List<String> got = new ArrayList<>();
    DJ_User user;

    GameSide() {
        manager.setUserListener(this);
        manager.appInit(activity, true, this);
    }

    private void add(String call) {
        System.out.println("game got: " + call);
        got.add(call);
    }

    public void onSuccess(String msg) {
        add("init onSuccess " + msg);
    }

    public void onFailed(int code, String msg) {
        add("init onFailed " + code + " " + msg);
    }

    public void onLoginSuccess(DJ_User user) {
        this.user = user;
        add("onLoginSuccess " + user);
    }

    public void onLoginFailed(int code, String msg) {
        add("onLoginFailed " + code + " " + msg);
    }

    public void onLogout(int code, String msg) {
        add("onLogout " + code + " " + msg);
    }

    public void onSwitchUser(DJ_User user, int code) {
        this.user = user;
        add("onSwitchUser " + code + " " + user);
    }

    public void onPayCallback(int code, String msg) {
        add("onPayCallback " + code + " " + msg);
    }

    String last() {
        return got.get(got.size() - 1);
    }

    /** Logs in through the channel's login dialog with account and waits for the game's answer. */
    void login(String account) {
        int before = got.size();
        enterLogin(account);
        waitFor(() -> got.size() > before);
    }

    /** Types account into the channel's login dialog and clicks login, without waiting for the server. */
    void enterLogin(String account) {
        manager.doLogin(activity, this);
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView().findViewWithTag("ld_account")).setText(account);
        click(AlertDialog.BUTTON_POSITIVE);
    }

    /** Clicks button of the dialog shown last and runs what it posts. */
    static void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    static void waitFor(BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}

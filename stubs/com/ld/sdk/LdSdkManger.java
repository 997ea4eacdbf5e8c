package com.ld.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.ld.sdk.account.api.EntryCallback;
import com.ld.sdk.account.api.ExitCallBack;
import com.ld.sdk.account.api.InitCallBack;
import com.ld.sdk.account.api.LoginCallBack;
import com.ld.sdk.account.api.PayCallback;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Stand-in for the channel's sign-in and billing SDK, not the real SDK: plain dialogs for login,
 * charge and exit, and a float button. It takes no key, and its billing answers unpaid unless a
 * test's own call to setPaidForTest says otherwise.
 */
public class LdSdkManger {
    private static final LdSdkManger instance = new LdSdkManger();
    private LdInfo info;
    private LoginCallBack loginCallBack;
    private View floatView;
    private boolean paid;

    public static LdSdkManger getInstance() {
        return instance;
    }

    /** Only a test calls this, to make the charge dialog's pay button answer paid. */
    public void setPaidForTest(boolean paid) {
        this.paid = paid;
    }

    public void init(Activity activity, LdInfo ldInfo, InitCallBack callBack) {
        info = null;
        if (TextUtils.isEmpty(ldInfo.gameId) || TextUtils.isEmpty(ldInfo.appSecret)) {
            callBack.onFail("gameId and appSecret are needed");
            return;
        }
        info = ldInfo;
        callBack.onSuccess();
    }

    public void showLoginView(Activity activity, LoginCallBack callBack) {
        if (info == null) {
            callBack.loginFail("not initialised");
            return;
        }
        loginCallBack = callBack;
        EditText account = new EditText(activity);
        account.setHint("account");
        account.setTag("ld_account");
        new AlertDialog.Builder(activity).setTitle("LD login").setView(account)
                .setPositiveButton("Login", (dialog, which) -> {
                    String uid = account.getText().toString();
                    if (uid.isEmpty()) {
                        callBack.loginFail("empty account");
                        return;
                    }
                    String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                    callBack.loginSuccess(uid, timestamp, sign(uid + timestamp + info.appSecret));
                }).show();
    }

    private static String sign(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A small button on the activity: a click logs out, a long click exits the game. */
    public void showFloatView(Activity activity) {
        hideFlowView(activity);
        Button button = new Button(activity);
        button.setText("LD");
        button.setTag("ld_float");
        button.setOnClickListener(v -> loginCallBack.loginLogout());
        button.setOnLongClickListener(v -> {
            loginCallBack.exitGame();
            return true;
        });
        activity.addContentView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        floatView = button;
    }

    public void hideFlowView(Activity activity) {
        if (floatView != null) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
            floatView = null;
        }
    }

    public void DoRelease(Activity activity) {
        hideFlowView(activity);
    }

    public void enterGame(Activity activity, LdGameInfo gameInfo, EntryCallback callback) {
        callback.callback(0, "role " + gameInfo.roleName + " entered server " + gameInfo.serverName);
    }

    public void showChargeView(Activity activity, LdPayInfo payInfo, PayCallback callback) {
        new AlertDialog.Builder(activity).setTitle("LD pay")
                .setMessage(payInfo.productName + ": " + payInfo.amount)
                .setPositiveButton("Pay", (dialog, which) -> {
                    if (paid) {
                        callback.paySuccess(payInfo.orderId, payInfo.amount, "");
                    } else {
                        callback.payFail("unpaid");
                    }
                })
                .setNegativeButton("Cancel", (dialog, which) -> callback.payCancel()).show();
    }

    public void showExitView(Activity activity, ExitCallBack callBack) {
        new AlertDialog.Builder(activity).setTitle("LD exit")
                .setPositiveButton("Exit", (dialog, which) -> callBack.onFinish(0, "exit"))
                .setNegativeButton("Cancel", (dialog, which) -> callBack.onFinish(1, "cancel")).show();
    }
}

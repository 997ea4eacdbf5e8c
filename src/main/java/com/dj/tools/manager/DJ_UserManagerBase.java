/*
 * Defines what a channel plug-in implements for a game: init, login, logout, role report, pay and
 * exit. It also declares hooks the game forwards from its activity's lifecycle, results,
 * permissions and configuration changes. The only state held here is the user listener, which
 * implementations read through getUserListener to report logout and user switches. The game must
 * therefore set it before those events can happen, as GameSide does before appInit. Callbacks for
 * init, login and pay are passed with each call, not stored here.
 */
package com.dj.tools.manager;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * What a game calls on a channel plug-in. The game sets its user listener, which hears of logout
 * and user switches.
 */
public abstract class DJ_UserManagerBase {
    /**
     * Null until setUserListener is called; only one listener is kept, so a second set replaces
     * the first.
     */
    private DJ_UserListener userListener;

    public DJ_UserListener getUserListener() {
        return userListener;
    }

    public void setUserListener(DJ_UserListener listener) {
        this.userListener = listener;
    }

    public abstract void appInit(Activity activity, boolean isLandscape, DJ_InitCallback callback);

    public abstract void doLogin(Activity activity, DJ_LoginCallBack callback);

    public abstract void doLogout(Activity activity, Object extra);

    public abstract void setRoleData(Activity activity, DJ_GameRoleInfo roleInfo);

    public abstract void doStartPay(Activity activity, DJ_PayParams payParams, DJ_PayCallBack callback);

    public abstract void doExitQuit(Activity activity, DJ_ExitCallback callback);

    public abstract void onNewIntent(Intent intent);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                    int[] grantResults);

    public abstract void onConfigurationChanged(Configuration config);

    public abstract void onCreate(Bundle savedInstanceState);

    public abstract void onRestart(Activity activity);

    public abstract void onRestoreInstanceState(Bundle savedInstanceState);

    public abstract void onStart(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onSaveInstanceState(Bundle outState);
}

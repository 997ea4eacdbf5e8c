package com.dj.tools.manager;

/** Implemented by the game: hears of logout and user switches. */
public interface DJ_UserListener {
    void onLogout(int code, String msg);

    void onSwitchUser(DJ_User user, int code);
}

/*
 * Record handed to onLoginSuccess and onSwitchUser, pairing the server's userId and token with the
 * channel's account id, name and token. All five are final, set once in the constructor and never
 * checked, so any of them may be null. toString prints every field, both tokens included. The
 * tests match switch callbacks by its "DJ_User{userId=" prefix.
 */
package com.dj.tools.manager;

/** The logged-in user the game gets: the server's userId and token, and the channel's account. */
public class DJ_User {
    private final String userId;
    private final String token;
    private final String channelUserId;
    private final String channelUserName;
    private final String channelToken;

    public DJ_User(String userId, String token, String channelUserId, String channelUserName, String channelToken) {
        this.userId = userId;
        this.token = token;
        this.channelUserId = channelUserId;
        this.channelUserName = channelUserName;
        this.channelToken = channelToken;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getChannelUserId() {
        return channelUserId;
    }

    public String getChannelUserName() {
        return channelUserName;
    }

    public String getChannelToken() {
        return channelToken;
    }

    @Override
    public String toString() {
        return "DJ_User{userId=" + userId + ", token=" + token + ", channelUserId=" + channelUserId
                + ", channelUserName=" + channelUserName + ", channelToken=" + channelToken + "}";
    }
}

/*
 * Drives login, notice, user switch and logout through GameSide against an SdkServerStub that each
 * test starts itself. The After hook stops that server, so every test assigns server first.
 * Outcomes are read from the strings GameSide recorded for each callback, often just the last one.
 */
package com.dj.game.handle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dj.server.SdkServerStub;
import com.dj.tools.manager.DJ_Notice;
import com.dj.tools.manager.DJ_PayParams;
import com.dj.tools.manager.DJ_User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private SdkServerStub server;
    private final GameSide game = new GameSide();

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void loginGivesServerUserWithChannelAccount() throws Exception {
        server = new SdkServerStub(null);
        game.login("alice");
        DJ_User alice = game.user;
        game.login("bob");
        DJ_User bob = game.user;
        // Clears the manager's login, so the next login of alice must go to the server again.
        game.manager.onGotError(1);
        game.login("alice");
        // The same channel account maps to the same server userId, while each login issues a new
        // token.
        assertEquals(alice.getUserId(), game.user.getUserId());
        assertNotEquals(alice.getToken(), game.user.getToken());
        assertNotEquals(alice.getUserId(), bob.getUserId());
        assertEquals("bob", bob.getChannelUserId());
        // The channel token must be 32 lowercase hex digits.
        assertTrue(bob.getChannelToken().matches("[0-9a-f]{32}"));
        assertEquals(3, game.got.stream().filter(call -> call.startsWith("onLoginSuccess")).count());
        // The last dialog shown, the login progress, must be closed once login has ended.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void failedLoginsTellTheGameWhy() throws Exception {
        server = new SdkServerStub(null);
        // An empty account fails with code 1 and the manager's generic login-failure text alone.
        game.login("");
        assertEquals("onLoginFailed 1 登录失败", game.last());
        // A blank account reaches the server, which refuses it; its reply code and message are
        // appended to the same generic text, joined by '#'.
        game.login(" ");
        assertEquals("onLoginFailed 1 登录失败1001#channel uid and sign are needed", game.last());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // With the server stopped, the request fails to connect; the game gets code 1 and the
        // network-error text, which is also shown as a toast.
        server.stop();
        game.login("alice");
        assertEquals("onLoginFailed 1 网络异常，请稍候重试", game.last());
        assertEquals("网络异常，请稍候重试", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void noticeUrlOpensNotice() throws Exception {
        // A notice URL in the login reply makes the manager start DJ_Notice with it.
        server = new SdkServerStub("http://127.0.0.1/notice.html");
        game.login("alice");
        // Robolectric records started activities instead of launching them, so the test builds
        // DJ_Notice from the captured intent.
        Intent intent = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(DJ_Notice.class.getName(), intent.getComponent().getClassName());
        Activity notice = Robolectric.buildActivity(DJ_Notice.class, intent).setup().get();
        // The WebView set in DJ_Notice's onCreate is the first child of the content frame.
        WebView page = (WebView) ((ViewGroup) notice.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://127.0.0.1/notice.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void switchUserReachesUserListener() throws Exception {
        server = new SdkServerStub(null);
        game.login("alice");
        String userId = game.user.getUserId();
        // The switch must reach the user listener with code 0 and alice's server userId, and must
        // not cause a second onLoginSuccess.
        game.manager.onGotTokenInfo(game.activity, 1);
        GameSide.waitFor(() -> game.last().startsWith("onSwitchUser"));
        assertTrue(game.last().startsWith("onSwitchUser 0 DJ_User{userId=" + userId));
        assertEquals(1, game.got.stream().filter(call -> call.startsWith("onLoginSuccess")).count());
    }

    @Test
    public void logoutsReachUserListenerAndDropPay() throws Exception {
        server = new SdkServerStub(null);
        game.login("alice");
        // doLogout reports through the user listener with code 0 and the logout text.
        game.manager.doLogout(game.activity, null);
        assertEquals("onLogout 0 注销成功", game.last());
        game.login("alice");
        game.manager.onResume(game.activity);
        // A click on the float view logs out just like doLogout, while a long click ends with code
        // 0 and a different message.
        game.activity.getWindow().getDecorView().findViewWithTag("ld_float").performClick();
        assertEquals("onLogout 0 注销成功", game.last());
        game.activity.getWindow().getDecorView().findViewWithTag("ld_float").performLongClick();
        assertEquals("onLogout 0 退出成功", game.last());
        int calls = game.got.size();
        // After logout, pay must produce no callback; the sleep and the idle give any background
        // request time to post one.
        game.manager.doStartPay(game.activity, new DJ_PayParams(), game);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(calls, game.got.size());
    }
}

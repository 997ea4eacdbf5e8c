/*
 * Exercises the manager without a stub server: pay before any login, a login delivered through
 * onGotAuthorizationCode, and pay after onGotError. Each refused pay shows a toast and sends no
 * callback, which the final count of two recorded calls confirms.
 */
package com.dj.game.handle;

import static org.junit.Assert.assertEquals;

import com.dj.tools.manager.DJ_PayParams;
import com.dj.tools.manager.DJ_User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Paths without a server login; one test, since onGotError clears the singleton's login until a channel login. */
@RunWith(RobolectricTestRunner.class)
public class NoServerLoginTest {
    private final GameSide game = new GameSide();

    @Test
    public void directAuthorizationAndPayWithoutServerLogin() {
        game.manager.doStartPay(game.activity, new DJ_PayParams(), game);
        assertEquals("dj账号登录失败。。。  ", ShadowToast.getTextOfLatestToast());

        game.manager.doLogin(game.activity, game);
        DJ_User user = new DJ_User("7", "t", "c7", "c7", "s");
        game.manager.onGotAuthorizationCode(user);
        // A null user is ignored, so no second onLoginSuccess is recorded.
        game.manager.onGotAuthorizationCode(null);
        assertEquals(List.of("init onSuccess initSuccess", "onLoginSuccess " + user), game.got);
        assertEquals(user, game.user);

        // With the login cleared, pay now shows the server-failure toast instead of the
        // login-failure one.
        game.manager.onGotError(1);
        game.manager.doStartPay(game.activity, new DJ_PayParams(), game);
        assertEquals("服务器连接失败。。。", ShadowToast.getTextOfLatestToast());
        assertEquals(2, game.got.size());
    }
}

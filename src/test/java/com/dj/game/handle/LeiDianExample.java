package com.dj.game.handle;

import android.app.AlertDialog;

import com.dj.server.SdkServerStub;
import com.dj.tools.manager.DJ_GameRoleInfo;
import com.dj.tools.manager.DJ_PayParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The game's part, run by hand (see the README): init, login with the account given as the system
 * property account, role report, pay, lifecycle and exit, printing each callback the game gets.
 */
@RunWith(RobolectricTestRunner.class)
public class LeiDianExample {
    @Test
    public void run() throws Exception {
        SdkServerStub server = new SdkServerStub(null);
        GameSide game = new GameSide(); // opens an activity, sets the user listener and calls appInit
        game.manager.onResume(game.activity);
        game.login(System.getProperty("account", "player1")); // doLogin, typed into the channel's dialog

        DJ_GameRoleInfo role = new DJ_GameRoleInfo();
        role.setRoleId("r1");
        role.setRoleName("Hero");
        role.setZoneId("1");
        role.setZoneName("S1");
        role.setVip("2");
        DJ_GameRoleInfo.typeId = 0;
        game.manager.setRoleData(game.activity, role);

        DJ_PayParams params = new DJ_PayParams();
        params.setAmount(600);
        params.setProductId("gems60");
        params.setProductName("60 gems");
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        game.manager.doStartPay(game.activity, params, game);
        GameSide.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != progress);
        System.out.println("server order id: " + params.getOrderId());
        GameSide.click(AlertDialog.BUTTON_POSITIVE); // the stand-in answers unpaid

        game.manager.onPause(game.activity);
        game.manager.doExitQuit(game.activity, null);
        GameSide.click(AlertDialog.BUTTON_POSITIVE);
        System.out.println("activity finishing after exit: " + game.activity.isFinishing());
        game.manager.onDestroy(game.activity);
        server.stop();
    }
}

/*
 * Covers pay after a logged-in role report: a paid order, an unpaid one, a cancel, a zero amount,
 * a stopped server, and pay after a cancelled second login. Before each test, a new stub server
 * starts, alice logs in and zone S1 is reported with typeId 0. After each test, the server is
 * stopped and the channel SDK's paid flag is reset. That flag lives on a singleton and would
 * otherwise carry over into later tests. It decides whether the charge dialog's positive button
 * counts as paid.
 */
package com.dj.game.handle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.dj.server.SdkServerStub;
import com.dj.tools.manager.DJ_GameRoleInfo;
import com.dj.tools.manager.DJ_PayParams;
import com.ld.sdk.LdSdkManger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private SdkServerStub server;
    private final GameSide game = new GameSide();

    @Before
    public void loginAndReportRole() throws Exception {
        server = new SdkServerStub(null);
        game.login("alice");
        DJ_GameRoleInfo role = new DJ_GameRoleInfo();
        role.setRoleName("Hero");
        role.setZoneName("S1");
        DJ_GameRoleInfo.typeId = 0;
        game.manager.setRoleData(game.activity, role);
    }

    @After
    public void stopServer() {
        server.stop();
        LdSdkManger.getInstance().setPaidForTest(false);
    }

    /** Starts a pay of amount and returns once the charge dialog or the game's answer is there. */
    private DJ_PayParams pay(int amount) {
        DJ_PayParams params = new DJ_PayParams();
        params.setAmount(amount);
        params.setProductName("gems");
        // Remembering the last alert dialog lets the wait notice a new charge dialog. A refused
        // pay instead ends with a new callback, so the wait accepts either.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        int calls = game.got.size();
        game.manager.doStartPay(game.activity, params, game);
        GameSide.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before || game.got.size() > calls);
        return params;
    }

    @Test
    public void paidOrdersEachGetServerOrderId() {
        LdSdkManger.getInstance().setPaidForTest(true);
        DJ_PayParams first = pay(600);
        // The first log line with the pay-parameters marker holds the charge request's JSON. It
        // must carry the server's order id and the reported zone as serverName.
        String charged = ShadowLog.getLogsForTag("LeiDian_ChannelManager").stream()
                .filter(log -> log.msg.contains("支付参数")).findFirst().get().msg;
        assertTrue(charged.contains("\"orderId\":\"" + first.getOrderId() + "\"") && charged.contains("\"serverName\":\"S1\""));
        GameSide.click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("onPayCallback 0 支付成功", game.last());
        DJ_PayParams second = pay(600);
        GameSide.click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("onPayCallback 0 支付成功", game.last());
        // The stub's order ids start with "LD" and differ from order to order.
        assertTrue(first.getOrderId().startsWith("LD"));
        assertNotEquals(first.getOrderId(), second.getOrderId());
    }

    @Test
    public void unpaidCancelledAndRefusedOrdersFail() {
        pay(600);
        // With the paid flag left false, the positive button still ends in code 1.
        GameSide.click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("onPayCallback 1 支付失败", game.last());
        pay(600);
        // The negative button cancels the charge, which the game gets as code 2.
        GameSide.click(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("onPayCallback 2 取消支付", game.last());
        // Amount 0 gets no charge dialog; the game gets code 1 with the refusal's own message.
        pay(0);
        assertEquals("onPayCallback 1 amount must be above 0", game.last());
        server.stop();
        pay(600);
        assertEquals("onPayCallback 1 网络异常，请稍候重试", game.last());
    }

    @Test
    public void payAfterLoginProgressIsCancelled() {
        int calls = game.got.size();
        // A second login whose progress dialog is cancelled must leave pay usable: pay still
        // reaches the charge dialog and, unpaid, fails with code 1.
        game.enterLogin("bob");
        ShadowDialog.getLatestDialog().cancel();
        ShadowLooper.idleMainLooper();
        GameSide.waitFor(() -> game.got.size() > calls);
        pay(600);
        GameSide.click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("onPayCallback 1 支付失败", game.last());
    }
}

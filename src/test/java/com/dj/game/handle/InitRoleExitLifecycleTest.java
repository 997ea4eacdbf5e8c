package com.dj.game.handle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.dj.tools.manager.DJ_GameRoleInfo;
import com.dj.tools.manager.DJ_InitCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class InitRoleExitLifecycleTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final LeiDian_ChannelManager manager = LeiDian_ChannelManager.getInstance();
    private final List<String> got = new ArrayList<>();
    private final DJ_InitCallback initCallback = new DJ_InitCallback() {
        public void onSuccess(String msg) {
            got.add("success " + msg);
        }

        public void onFailed(int code, String msg) {
            got.add("failed " + code + " " + msg);
        }
    };

    private String logs() {
        return ShadowLog.getLogsForTag("LeiDian_ChannelManager").stream().map(l -> l.msg).collect(Collectors.joining("\n"));
    }

    @Test
    public void initPassesManifestValuesAndFailsWithoutKey() throws Exception {
        manager.appInit(activity, true, initCallback);
        assertEquals(List.of("success initSuccess"), got);
        assertTrue(logs().contains("---gameId:1001") && logs().contains("---sunChannel:ld_01"));

        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.remove("LEIDIAN_KEY");
        manager.appInit(activity, true, initCallback);
        assertEquals("failed -1 initFail", got.get(1));
    }

    @Test
    public void roleReportReachesEnterGameForTypes0And1Only() {
        DJ_GameRoleInfo role = new DJ_GameRoleInfo();
        role.setRoleName("Hero");
        role.setZoneName("S1");
        role.setVip("3");
        for (int type : new int[] {0, 1, 2}) {
            DJ_GameRoleInfo.typeId = type;
            manager.setRoleData(activity, role);
        }
        assertEquals(2, logs().split("code\\(0\\) desc:role Hero entered server S1", -1).length - 1);
    }

    @Test
    public void exitFinishesOnExitOnly() {
        manager.doExitQuit(activity, null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        manager.doExitQuit(activity, null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void floatViewShownOnResumeAndHiddenOnPauseAndDestroy() {
        manager.onResume(activity);
        assertNotNull(activity.getWindow().getDecorView().findViewWithTag("ld_float"));
        manager.onPause(activity);
        assertNull(activity.getWindow().getDecorView().findViewWithTag("ld_float"));
        manager.onResume(activity);
        manager.onDestroy(activity);
        assertNull(activity.getWindow().getDecorView().findViewWithTag("ld_float"));
    }
}

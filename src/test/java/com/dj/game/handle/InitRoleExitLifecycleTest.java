/*
 * Checks the channel manager's init, role report, exit dialog and floating view under Robolectric.
 * Each test builds a fresh GameSide, whose constructor already runs appInit. Assertions read what
 * the manager logged under its own tag, or look up views by tag in the activity's decor view.
 */
package com.dj.game.handle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.dj.tools.manager.DJ_GameRoleInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class InitRoleExitLifecycleTest {
    private final GameSide game = new GameSide();
    private final Activity activity = game.activity;
    private final LeiDian_ChannelManager manager = game.manager;

    /**
     * Joins every message logged under the manager's tag so far into one string, so contains and
     * split checks cover all of them.
     */
    private String logs() {
        return ShadowLog.getLogsForTag("LeiDian_ChannelManager").stream().map(l -> l.msg).collect(Collectors.joining("\n"));
    }

    @Test
    public void initPassesManifestValuesAndFailsWithoutKey() throws Exception {
        // The only callback so far is the one from the appInit run in GameSide's constructor.
        assertEquals(List.of("init onSuccess initSuccess"), game.got);
        assertTrue(logs().contains("---gameId:1001") && logs().contains("---sunChannel:ld_01"));

        // Removes the key from the shadow package's meta-data, so the next appInit finds it
        // missing and must report failure.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.remove("LEIDIAN_KEY");
        manager.appInit(activity, true, game);
        assertEquals("init onFailed -1 initFail", game.last());
    }

    @Test
    public void roleReportReachesEnterGameForTypes0And1Only() {
        DJ_GameRoleInfo role = new DJ_GameRoleInfo();
        role.setRoleName("Hero");
        role.setZoneName("S1");
        role.setVip("3");
        // Type 2 also goes through setRoleData; the count of two below shows that it produced no
        // enter-game log.
        for (int type : new int[] {0, 1, 2}) {
            DJ_GameRoleInfo.typeId = type;
            manager.setRoleData(activity, role);
        }
        // With limit -1, split keeps trailing empty pieces, so pieces minus one equals the number
        // of matches: two matches give three pieces.
        assertEquals(2, logs().split("code\\(0\\) desc:role Hero entered server S1", -1).length - 1);
    }

    @Test
    public void exitFinishesOnExitOnly() {
        // The negative button closes the exit dialog without finishing the activity; only the
        // positive button finishes it.
        manager.doExitQuit(activity, null);
        GameSide.click(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        manager.doExitQuit(activity, null);
        GameSide.click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void floatViewShownOnResumeAndHiddenOnPauseAndDestroy() {
        // The float view is found by its tag; both pause and destroy must remove it from the
        // window.
        manager.onResume(activity);
        assertNotNull(activity.getWindow().getDecorView().findViewWithTag("ld_float"));
        manager.onPause(activity);
        assertNull(activity.getWindow().getDecorView().findViewWithTag("ld_float"));
        manager.onResume(activity);
        manager.onDestroy(activity);
        assertNull(activity.getWindow().getDecorView().findViewWithTag("ld_float"));
    }
}

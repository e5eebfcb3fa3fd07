/*
 * Checks Data, which keeps scores in Parse's local datastore and on ParseServer. It covers a
 * played game, the upload switch, leaderboard order and limits, and clearing scores through
 * DialogClearStat. setUp empties the server's classes and turns on isLocalStat, so getScores reads
 * local rows unless a case switches it off; count queries the local datastore directly.
 */
package com.valmerio.arch.model;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.parse.ParseQuery;
import com.parse.ParseReset;
import com.valmerio.arch.MainActivity;
import com.valmerio.arch.ModelState.StatEasyState;
import com.valmerio.arch.PlayFragments.GameTest;
import com.valmerio.arch.R;
import com.valmerio.arch.fragments.Ctx;
import com.valmerio.arch.fragments.DialogClearStat;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import parse.ParseServer;

@RunWith(RobolectricTestRunner.class)
public class DataTest {
    ParseServer server;
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = ParseReset.reset();
        server.classes.clear();
        c.isLocalStat = true;
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    @Test
    public void aQuickGameFromTheMenuSavesItsScoreLocallyAndOnline() throws Exception {
        GameTest.press(activity, 0, R.id.bStart);
        GameTest.countdown(activity);
        GameTest.playRound(activity);
        // Saving runs in the background, so the case waits until the data_all copy and the easy
        // table each hold one row, both locally and on the server.
        GameTest.waitFor(() -> Data.getScores(c.data_all).size() == 1 && Data.getScores(c.data_easy).size() == 1
                && server.rows(c.data_all).size() == 1 && server.rows(c.data_easy).size() == 1);
        Model local = Data.getScores(c.data_easy).get(0);
        // The saved score matches the first line of the result shown on screen.
        assertEquals(GameTest.text(activity, R.id.gameTitle).split("\n")[0], "Score " + local.getScore());
        assertTrue(local.isMyScore());
        // No name was saved, so the row carries the device name.
        assertEquals(c.getDeviceName(), local.getName());
        JSONObject online = server.rows(c.data_easy).get(0);
        // The server row carries this install's id and the mode's maximum of 15000.
        assertEquals(c.uniqID, online.getString("uniqID"));
        assertEquals(local.getScore(), online.getInt("score") + "");
        assertEquals(15000, online.getInt("maxScore"));
        for (String field : new String[]{"name", "locale", "device", "date"}) assertTrue(online.has(field));
        // The copy in data_all records which table the score came from.
        assertEquals(c.data_easy, server.rows(c.data_all).get(0).getString("gameType"));
    }

    @Test
    public void withSendingOffNothingReachesTheServer() throws Exception {
        Ctx.getSp().edit().putBoolean(c.set_send_internet, false).commit();
        StatEasyState state = new StatEasyState();
        state.startModelGame();
        state.finishGame();
        // With sending switched off, both local tables still fill.
        GameTest.waitFor(() -> Data.getScores(c.data_all).size() == 1 && Data.getScores(c.data_easy).size() == 1);
        // Waiting half a second gives any upload time to arrive before checking that none did.
        Thread.sleep(500);
        assertTrue(server.rows(c.data_all).isEmpty() && server.rows(c.data_easy).isEmpty());
    }

    @Test
    public void leaderboardGivesTheBestLocalOrOnlineRowsFirst() throws Exception {
        Data data = new Data();
        // Scores 100 to 2500 go into one table; the local board keeps the best 20 in descending
        // order, 2500 down to 600.
        for (int i = 1; i <= 25; i++) data.saveLocal(i * 100, c.data_custom, 10000);
        GameTest.waitFor(() -> count(c.data_custom) == 25);
        List<Model> local = Data.getScores(c.data_custom);
        assertEquals(20, local.size());
        assertEquals("2500", local.get(0).getScore());
        assertEquals("600", local.get(19).getScore());
        assertTrue(local.get(19).isMyScore());

        Map<String, JSONObject> table = new LinkedHashMap<>();
        // Rows score 1 to 55, all from this install except the row scoring 55.
        for (int i = 1; i <= 55; i++) {
            table.put("id" + i, new JSONObject().put("objectId", "id" + i).put("score", i)
                    .put("uniqID", i == 55 ? "another install" : c.uniqID));
        }
        server.classes.put(c.data_custom, table);
        c.isLocalStat = false;
        List<Model> online = Data.getScores(c.data_custom);
        // The online board keeps 50 rows, 55 down to 6, and isMyScore is false only for the row
        // from the other install.
        assertEquals(50, online.size());
        assertEquals("55", online.get(0).getScore());
        assertFalse(online.get(0).isMyScore());
        assertEquals("6", online.get(49).getScore());
        assertTrue(online.get(49).isMyScore());

        // With the server stopped, getScores yields an empty list instead of throwing. The finally
        // block starts a new server on the same port and stores it in ParseReset.server, so later
        // cases can reach it.
        server.stop();
        try {
            assertTrue(Data.getScores(c.data_custom).isEmpty());
        } finally {
            ParseReset.server = new ParseServer(ParseServer.PORT);
        }
    }

    @Test
    public void clearStatDeletesEveryLocalScoreOnDeleteOnly() throws Exception {
        Data data = new Data();
        data.saveLocal(500, c.data_easy, 15000);
        data.saveLocal(700, c.data_hard, 40000);
        // Each saveLocal also copies into data_all, so two saves give two rows there and one in
        // the hard table.
        GameTest.waitFor(() -> count(c.data_all) == 2 && count(c.data_hard) == 1);
        clickClearStat(AlertDialog.BUTTON_NEGATIVE);
        // Cancel leaves the rows in place.
        assertEquals(2, count(c.data_all));
        clickClearStat(AlertDialog.BUTTON_POSITIVE);
        // OK deletes data_all's rows and reports how many in a toast; the per-mode table keeps its
        // row.
        GameTest.waitFor(() -> "Deleted 2 scores".equals(ShadowToast.getTextOfLatestToast()) && count(c.data_all) == 0);
        assertTrue(Data.getScores(c.data_all).isEmpty());
        assertEquals(1, count(c.data_hard));
    }

    void clickClearStat(int button) {
        // The dialog is shown under the Warning string's tag. Idling before the click creates it,
        // and idling after runs the listener.
        new DialogClearStat().show(activity.getSupportFragmentManager(), activity.getString(R.string.Warning));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int count(String table) {
        try {
            return ParseQuery.getQuery(table).fromLocalDatastore().count();
        } catch (Exception e) {
            // A failed count gives -1, which no wait condition expects, so waitFor keeps polling
            // instead of throwing.
            return -1;
        }
    }
}

/*
 * Checks the game models directly, without screens: how time lowers the score, which results get
 * saved, and the questions newValues produces. setUp empties ParseServer's stored rows and builds
 * MainActivity, so Parse and the app context are ready before any model runs.
 */
package com.valmerio.arch.ModelState;

import static org.junit.Assert.*;

import com.parse.ParseReset;
import com.valmerio.arch.I;
import com.valmerio.arch.MainActivity;
import com.valmerio.arch.PlayFragments.GameTest;
import com.valmerio.arch.fragments.Ctx;
import com.valmerio.arch.model.Data;
import com.valmerio.arch.model.Val;
import com.valmerio.arch.model.c;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StateTest {

    @Before
    public void setUp() throws Exception {
        ParseReset.reset().classes.clear();
        Robolectric.setupActivity(MainActivity.class);
    }

    @Test
    public void eachSecondCostsPointsPerAction() {
        State state = new StatHardState();
        state.startModelGame();
        // Moving the start 10000 ms back stands for ten seconds of play without waiting.
        state.mTimeStart -= 10000;
        int score = state.finishGame().result;
        // The upper bound, 40000 − 13320 = 26680, matches exactly ten seconds; the lower bound,
        // 40000 − 13986 = 26014, allows half a second more for the test's own running time.
        assertTrue(score <= 40000 - 10 * 333 * 4 && score > 40000 - 10.5 * 333 * 4);
    }

    @Test
    public void aZeroScoreSavesNothingExceptInArcade() throws Exception {
        // With isLocalStat set, Data.getScores reads the local datastore.
        c.isLocalStat = true;
        State state = new StatEasyState();
        state.startModelGame();
        state.mTimeStart -= 30000;
        // Moving the start thirty seconds back drives the easy score down to 0.
        assertEquals(0, state.finishGame().result);
        ModelArcade arcade = new ModelArcade();
        arcade.startModelGame();
        assertEquals(0, arcade.finishGame().result);
        // Waiting for exactly one row in data_all shows that only the arcade result was stored.
        GameTest.waitFor(() -> Data.getScores(c.data_all).size() == 1);
        assertEquals("0", Data.getScores(c.data_arcade).get(0).getScore());
        assertTrue(Data.getScores(c.data_easy).isEmpty());
    }

    @Test
    public void subtractionIsNeverNegativeDivisionIsExactAndActionsCycle() {
        Ctx.getSp().edit().putBoolean(c.set_dif_min, true).putBoolean(c.set_dif_mul, true)
                .putBoolean(c.set_dif_div, true).commit();
        for (I.IModel model : new I.IModel[]{new StatHardState(), new ModelArcade()}) {
            model.startModelGame();
            for (int i = 0; i < 200; i++) {
                Val v = model.newValues();
                // The expected action index runs mod 4, so for i = 6 the expected action is "*".
                assertEquals("+-*/".charAt(i % 4) + "", v.action);
                // A subtraction must give a non-negative result that matches a − b, and a division
                // must be exact, with no remainder.
                if (v.action.equals("-")) assertTrue(v.c >= 0 && v.a - v.b == v.c);
                if (v.action.equals("/")) assertEquals(v.a, v.b * v.c);
            }
        }
    }
}

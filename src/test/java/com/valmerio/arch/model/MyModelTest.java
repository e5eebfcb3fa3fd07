/*
 * Runs under Robolectric. It resets Parse, starts MainActivity and turns the subtraction setting
 * on. It then checks that a game's questions alternate addition and subtraction with correct
 * answers, and that finishing after a pushed-back start time gives a time-based score.
 */
package com.valmerio.arch.model;

import static org.junit.Assert.*;

import com.parse.ParseReset;
import com.valmerio.arch.MainActivity;
import com.valmerio.arch.fragments.Ctx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyModelTest {

    @Test
    public void asksSubtractionWhenItIsOnAndScoresByTime() throws Exception {
        ParseReset.reset();
        Robolectric.setupActivity(MainActivity.class);
        Ctx.getSp().edit().putBoolean(c.set_dif_min, true).commit();
        MyModel model = new MyModel();
        model.startModelGame();
        Val first = model.newValues();
        Val second = model.newValues();
        assertEquals("+", first.action);
        assertEquals(first.a + first.b, first.c);
        assertEquals("-", second.action);
        assertEquals(second.a - second.b, second.c);
        assertEquals("+", model.newValues().action);
        // Moving the start back 2000 ms makes the game appear to have lasted at least two seconds
        // without sleeping.
        model.mTimeStart -= 2000;
        int score = model.finishGame().result;
        // The bounds are 11892 ≥ score > 11115. That is 15000 less 1554 per second for between 2
        // and 2.5 seconds, which leaves half a second for the test's own running time.
        assertTrue(score <= 15000 - 2 * 777 * 2 && score > 15000 - 2.5 * 777 * 2);
    }
}

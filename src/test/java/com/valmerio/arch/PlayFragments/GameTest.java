/*
 * Plays MainActivity's game screens end to end. start builds the activity through a controller so
 * cases can recreate it, and press pages the menu and clicks a start button. countdown, answer and
 * playRound read the question off the screen and type its answer. waitFor polls while idling the
 * main looper, because the countdown runs on AsyncTask's pool and its progress reaches the views
 * through main-thread posts.
 */
package com.valmerio.arch.PlayFragments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.parse.ParseReset;
import com.valmerio.arch.MainActivity;
import com.valmerio.arch.ModelState.StatHardState;
import com.valmerio.arch.ModelState.State;
import com.valmerio.arch.R;
import com.valmerio.arch.fragments.Ctx;
import com.valmerio.arch.model.c;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        ParseReset.reset();
        c.isInGame = false;
        // The game flags outlive each activity, so every case starts out of game on page 0.
        c.lastPositionPager = 0;
    }

    /** Lets a countdown still running finish inside its own test. */
    @After
    public void tearDown() throws Exception {
        waitFor(() -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
    }

    MainActivity start() {
        // Keeping the controller lets a case call recreate on the same activity.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return activity = controller.get();
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 400 polls with 50 ms sleeps, about 20 seconds; each pass idles the main looper
        // so results posted from background threads reach the views. If the condition never holds,
        // the final assert fails the case.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Shows the menu page at position and presses its button. */
    public static void press(MainActivity activity, int position, int button) {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        page(activity, position).getView().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Fragment page(MainActivity activity, int position) {
        // Pages live in GameFragment's child manager under the adapter's "android:switcher:" tags;
        // a page the pager has not created yet gives null.
        return container(activity).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
    }

    static Fragment container(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Waits out the countdown and returns the titles it showed. */
    public static List<String> countdown(Activity activity) throws InterruptedException {
        List<String> titles = new ArrayList<>();
        String go = activity.getString(R.string.go);
        // The title is recorded only when it differs from the last one, so the list holds each
        // countdown step once, in order. Polling stops at the go title or at an arcade level
        // title.
        waitFor(() -> {
            String title = text(activity, R.id.gameTitle);
            if (titles.isEmpty() || !titles.get(titles.size() - 1).equals(title)) titles.add(title);
            return title.equals(go) || title.startsWith(activity.getString(R.string.level));
        });
        return titles;
    }

    /** Reads the question off the screen, types its answer and returns the question's parts. */
    public static String[] answer(Activity activity) {
        // The question reads "a op b": for "12 * 3", q is ["12", "*", "3"] and the typed answer is
        // 36. Integer division is exact here because the models only ask exact divisions.
        String[] q = text(activity, R.id.gameAB).split(" ");
        int a = Integer.parseInt(q[0]), b = Integer.parseInt(q[2]);
        int result = q[1].equals("+") ? a + b : q[1].equals("-") ? a - b : q[1].equals("*") ? a * b : a / b;
        ((EditText) activity.findViewById(R.id.input)).setText(String.valueOf(result));
        return q;
    }

    /** Plays a whole five-question round and returns its actions. */
    public static String playRound(Activity activity) {
        String actions = "";
        for (int i = 0; i < 5; i++) {
            // Before the i-th answer the rating equals i, so each answer counts exactly once.
            assertEquals(i, ((RatingBar) activity.findViewById(R.id.ratingBar)).getRating(), 0);
            actions += answer(activity)[1];
        }
        return actions;
    }

    /** The round's title shows a score a little under the mode's maximum and the time. */
    static void assertScore(Activity activity, int max) {
        // The title holds "Score N", then "Time ..." on the next line; with max 15000, scores from
        // 14001 to 15000 pass.
        String[] lines = text(activity, R.id.gameTitle).split("\n");
        int score = Integer.parseInt(lines[0].substring("Score ".length()));
        assertTrue(score > max - 1000 && score <= max);
        assertTrue(lines[1].startsWith("Time "));
    }

    @Test
    public void menuPagesAndReturnsToTheLastGamesPage() throws Exception {
        start();
        assertTrue(page(activity, 0) instanceof StartStatGame);
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page(activity, 1) instanceof StartArcadeGame);
        assertTrue(page(activity, 2) instanceof StartCustomGame);

        press(activity, 1, R.id.bStart);
        PlayArcade arcade = (PlayArcade) container(activity);
        assertTrue(c.isInGame);
        // Back during the countdown leaves the game and clears isInGame, and the menu comes back
        // on page 1, the arcade page the game came from.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(c.isInGame);
        assertFalse(activity.isFinishing());
        assertTrue(container(activity) instanceof GameFragment);
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        // Once the countdown task has ended, the abandoned fragment still reports no started game.
        waitFor(() -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(arcade.mIsGameStarted);

        press(activity, 1, R.id.bStart);
        arcade = (PlayArcade) container(activity);
        countdown(activity);
        activity.onBackPressed();
        // After the countdown is over, back plus 4100 ms, past the 4000 ms arcade timer, still
        // leave mIsGameStarted true on the old fragment.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100));
        assertTrue(arcade.mIsGameStarted);
    }

    @Test
    public void aRecreatedActivityKeepsItsGame() throws Exception {
        start();
        press(activity, 0, R.id.bStart2);
        PlayFragment old = (PlayFragment) container(activity);
        // recreate rebuilds the activity. The new container fragment keeps the hard state chosen
        // by bStart2, while the old fragment never starts its game.
        activity = controller.recreate().get();
        assertEquals(StatHardState.class, ((PlayFragment) container(activity)).state.getClass());
        countdown(activity);
        assertFalse(old.mIsGameStarted);
    }

    @Test
    public void quickGameEasyCountsDownAsksFiveAndPlaysAgain() throws Exception {
        start();
        press(activity, 0, R.id.bStart);
        assertEquals(activity.getString(R.string.Ready), text(activity, R.id.gameTitle));
        // The Ready title shows first, then five countdown numbers, then Go!.
        assertEquals(List.of("Ready", "5", "4", "3", "2", "1", "Go!"), countdown(activity));
        // Easy mode alternates addition and subtraction, and its maximum score is 15000.
        assertEquals("+-+-+", playRound(activity));
        assertScore(activity, 15000);

        // The new-game button goes back to Ready and restarts the rating, so one answer gives 1.
        activity.findViewById(R.id.newGame).performClick();
        assertEquals(activity.getString(R.string.Ready), text(activity, R.id.gameTitle));
        countdown(activity);
        answer(activity);
        assertEquals(1, ((RatingBar) activity.findViewById(R.id.ratingBar)).getRating(), 0);
    }

    @Test
    public void quickGameHardAsksAllFourActions() throws Exception {
        start();
        press(activity, 0, R.id.bStart2);
        countdown(activity);
        // Hard mode cycles all four actions, so the fifth question is an addition again; its
        // maximum is 40000.
        assertEquals("+-*/+", playRound(activity));
        assertScore(activity, 40000);
    }

    @Test
    public void arcadeShortensTheTimerAndEndsOnTimeout() throws Exception {
        start();
        press(activity, 1, R.id.bStart);
        countdown(activity);
        PlayArcade arcade = (PlayArcade) container(activity);
        ProgressBar bar = (ProgressBar) activity.findViewById(R.id.progressbar);
        // The arcade timer bar starts at 4000, and two right answers raise the level, cutting it
        // to 3800.
        assertEquals(4000, bar.getMax());
        answer(activity);
        answer(activity);
        assertEquals("Level2", text(activity, R.id.gameTitle));
        assertEquals(3800, bar.getMax());

        // 3700 ms is inside the 3800 ms timer; 200 ms more passes it and ends the game.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3700));
        assertTrue(arcade.mIsGameStarted);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(arcade.mIsGameStarted);
        String[] end = text(activity, R.id.gameTitle).split("\n");
        // The end title has the score on its first line and the level on its third.
        assertEquals("Score 3", end[0]);
        assertEquals("Level 2", end[2]);
    }

    @Test
    public void customGameTakesItsActionsAndRangesFromThePreferences() throws Exception {
        // Only multiplication and the hard range are switched on. Under the hard range the first
        // question's operands are at least 12 and 10, and the next two questions show the
        // multiplication and addition cycle.
        Ctx.getSp().edit().putBoolean(c.set_dif_mul, true).putBoolean(c.set_dif_hard, true).commit();
        start();
        press(activity, 2, R.id.bStart);
        countdown(activity);
        String[] first = answer(activity);
        assertTrue(Integer.parseInt(first[0]) >= 12 && Integer.parseInt(first[2]) >= 10);
        assertEquals("*", answer(activity)[1]);
        assertEquals("+", answer(activity)[1]);
    }

    @Test
    public void pagerPageShowsItsTitleAndStartsAPlainGame() throws Exception {
        start();
        String[] titles = {activity.getString(R.string.Quick_game_title),
                activity.getString(R.string.arcade_game_title), activity.getString(R.string.custom_game), "Error"};
        for (int position = 0; position < 4; position++) {
            // commitNow swaps the page in synchronously, so its title can be read right away;
            // position 3 is outside the three pages and shows Error.
            activity.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, StartGameFragment.newInstance(position)).commitNow();
            assertEquals(titles[position], text(activity, R.id.game_desc));
        }
        // After recreate, the restored fragment is the last one, at position 3, and its start
        // button opens a game with the base State.
        activity = controller.recreate().get();
        assertEquals("Error", text(activity, R.id.game_desc));
        activity.findViewById(R.id.bStart).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(State.class, ((PlayFragment) container(activity)).state.getClass());
    }

    @Test
    public void arcadeLevelStepsShortenTheTimer() throws Exception {
        start();
        PlayArcade arcade = new PlayArcade();
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, arcade).commitNow();
        // The timer drops by 200 per level down to 2400, then by 150 down to 1500, then by 100;
        // level 9, for example, gives 2250.
        int[] expected = {3800, 3600, 3400, 3200, 3000, 2800, 2600, 2400, 2250, 2100, 1950, 1800, 1650, 1500, 1400};
        for (int i = 0; i < expected.length; i++) {
            arcade.increaseLevel();
            assertEquals(expected[i], arcade.all);
            assertEquals(i + 1, arcade.mLevel);
        }
    }
}

/*
 * Drives MainActivity under Robolectric: the start screen, the player-name flow and the back
 * button. Each case rebuilds Parse through ParseReset and resets c's static flags. The helper
 * answerNameDialog fills in and answers whichever name dialog is showing, so a case can call it
 * after anything that opens the dialog.
 */
package com.valmerio.arch;

import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.parse.ParseReset;
import com.valmerio.arch.PlayFragments.GameFragment;
import com.valmerio.arch.fragments.Ctx;
import com.valmerio.arch.model.c;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        ParseReset.reset();
        // c's flags are static and not owned by any activity, so without this, a game state or
        // pager page left by another case would change the start screen.
        c.isInGame = false;
        c.lastPositionPager = 0;
    }

    @Test
    public void startShowsTheGameMenu() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(activity.getString(R.string.Game), activity.getSupportActionBar().getTitle());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof GameFragment);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // GameFragment opens on c.lastPositionPager, which setUp set to 0, so the quick-game page
        // shows.
        assertEquals(0, pager.getCurrentItem());
        assertEquals(activity.getString(R.string.Quick_game_title),
                ((TextView) activity.findViewById(R.id.game_desc)).getText().toString());
    }

    /** Types name into the open name dialog and presses button; returns what the field showed. */
    static String answerNameDialog(String name, int button) {
        // Idling first lets a dialog the activity posted be shown before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The dialog's custom view is the EditText that DialogUserName passes to setView, so this
        // cast holds only for that dialog.
        EditText field = (EditText) shadowOf(dialog).getView();
        String shown = field.getText().toString();
        field.setText(name);
        // performClick calls the button's listener; idling afterwards runs anything it posted
        // before the caller checks.
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shown;
    }

    @Test
    public void firstLaunchAsksForTheNameOnce() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // With empty preferences the field is prefilled with c.getDeviceName, and OK stores the
        // typed name.
        assertEquals(c.getDeviceName(), answerNameDialog("Ann", AlertDialog.BUTTON_POSITIVE));
        assertEquals("Ann", Ctx.getSp().getString(c.set_user_name, null));
        // The default here is true, so reading false proves the flag was written after naming.
        assertFalse(Ctx.getSp().getBoolean(c.set_first_name_set, true));
        assertEquals("Ann", activity.userName.getTitle());

        // A second activity in the same case needs Parse cleared again. With the name already set,
        // no dialog tagged with the User_name string is added, and the title comes from
        // preferences.
        ParseReset.reset();
        MainActivity next = Robolectric.setupActivity(MainActivity.class);
        assertNull(next.getSupportFragmentManager().findFragmentByTag(next.getString(R.string.User_name)));
        assertEquals("Ann", next.userName.getTitle());
    }

    @Test
    public void userNameItemRenamesOnOkOnly() throws Exception {
        // Preloading these two values makes the start behave as it does after a first naming, so
        // no dialog opens.
        Ctx.getSp().edit().putBoolean(c.set_first_name_set, false).putString(c.set_user_name, "Bob").commit();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Bob", activity.userName.getTitle());

        activity.onOptionsItemSelected(activity.userName);
        // Cancel has no listener, so the title stays Bob. The next round shows Bob again because
        // the preference was not changed.
        assertEquals("Bob", answerNameDialog("Carl", AlertDialog.BUTTON_NEGATIVE));
        assertEquals("Bob", activity.userName.getTitle());
        activity.onOptionsItemSelected(activity.userName);
        assertEquals("Bob", answerNameDialog("Carl", AlertDialog.BUTTON_POSITIVE));
        assertEquals("Carl", activity.userName.getTitle());
        assertEquals("Carl", Ctx.getSp().getString(c.set_user_name, null));
    }

    @Test
    public void backOutsideAGameClosesOnASecondPressWithinTwoSeconds() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.back_click), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // 2100 ms passes the two-second window, so the next press counts as a new first press and
        // only the third press closes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}

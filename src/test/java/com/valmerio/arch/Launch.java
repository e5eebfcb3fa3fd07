/*
 * Sets up Parse, builds MainActivity and drains the main looper. It then walks the decor view and
 * any showing dialog, printing every visible, non-empty text on its own indented line.
 */
package com.valmerio.arch;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.parse.ParseReset;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app as its host does: Robolectric creates Ctx and MainActivity, with the Parse
 * server stand-in running, and this prints what the screen shows. Not part of the test suite;
 * run it with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() throws Exception {
        ParseReset.reset();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Runs messages posted during start, so a dialog opened from them exists before the dialog
        // lookup.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Action bar: " + activity.getSupportActionBar().getTitle());
        print(activity.getWindow().getDecorView());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + shadowOf(dialog).getTitle());
            print(dialog.getWindow().getDecorView());
        }
    }

    static void print(View view) {
        // A hidden or off-screen view ends the walk for its whole subtree, because the return
        // comes before the children are visited.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Children are visited depth first in index order, so the printout follows the view
            // hierarchy from the root down.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}

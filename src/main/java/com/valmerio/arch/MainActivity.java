/*
 * Hosts the app's main screen: a navigation drawer, a container that opens on GameFragment, an
 * options menu item showing the saved user name, and back-button handling. A name dialog appears
 * on first launch and keeps appearing until a name is stored. onUserSelectValue writes that name,
 * clears the flag and retitles the menu item that onCreateOptionsMenu found. Back presses use the
 * shared c.isInGame flag to leave a game for the menu. Outside a game, two presses within two
 * seconds are needed to exit.
 */
package com.valmerio.arch;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.valmerio.arch.PlayFragments.GameFragment;
import com.valmerio.arch.fragments.Ctx;
import com.valmerio.arch.fragments.DialogUserName;
import com.valmerio.arch.model.c;
import com.parse.Parse;

public class MainActivity extends ActionBarActivity
        implements NavigationDrawerFragment.NavigationDrawerCallbacks {

    /**
     * Read once when the class loads, so Ctx must already hold the application context;
     * restoreActionBar shows it as the title.
     */
    public static String titleMain = Ctx.getAppContext().getString(R.string.Game);
    private NavigationDrawerFragment mNavigationDrawerFragment;
    /**
     * Set only when onCreateOptionsMenu runs with the drawer closed, and null until then.
     */
    MenuItem userName;
    /**
     * Set by the first back press outside a game and reset by a delayed task two seconds later.
     */
    boolean doubleBackToExitPressedOnce=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Parse is set up once per process, so a re-created activity finds it ready.
        if (!Parse.isLocalDatastoreEnabled()) {
            // Enable Local Datastore.
            Parse.enableLocalDatastore(this);

            Parse.initialize(this, "YOUR_PARSE_APPLICATION_ID", "YOUR_PARSE_CLIENT_KEY");
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawe4);

        // The flag defaults to true, so the name dialog appears on every launch until
        // onUserSelectValue stores false. A re-created activity gets its open dialog back.
        if (savedInstanceState == null && Ctx.getSp().getBoolean(c.set_first_name_set, true)) {
            DialogUserName dialog = new DialogUserName();
            dialog.show(getSupportFragmentManager(), getString(R.string.User_name));
        }

        mNavigationDrawerFragment = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        // Set up the drawer.
        mNavigationDrawerFragment.setUp(
                R.id.navigation_drawer,
                (DrawerLayout) findViewById(R.id.drawer_layout));

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Every launch starts on the game menu fragment, and a re-created activity keeps the
        // fragment it had; the drawer selection callback does nothing.
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction().replace(R.id.container, new GameFragment()).commit();
        }
    }

    /**
     * Drawer selections have no effect here.
     */
    @Override
    public void onNavigationDrawerItemSelected(int position) {

    }

    @Override
    public void onBackPressed() {
        // While a game is running, back shows a fresh GameFragment and clears the flag instead of
        // leaving; the flag is a static field of c shared with other code.
        if(c.isInGame){
            c.isInGame = false;
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.container, new GameFragment()).commit();

        } else if (doubleBackToExitPressedOnce) {
            // A second press inside the two-second window lets the activity finish normally.
            super.onBackPressed(); return;
        }

        else {
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, this.getString(R.string.back_click), Toast.LENGTH_SHORT).show();

            // 2000 ms later the flag drops, so a later press counts as a first press again and
            // only shows the toast.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    public void restoreActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(titleMain);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // With the drawer open the menu is left to the superclass, so userName is not looked up.
        if (!mNavigationDrawerFragment.isDrawerOpen()) {
            getMenuInflater().inflate(R.menu.main_menu, menu);
            getPreferences(Context.MODE_PRIVATE);

            userName = menu.findItem(R.id.user_name);
            // Falls back to c.getDeviceName() when no name has been stored yet.
            userName.setTitle(Ctx.getSp().getString(c.set_user_name, c.getDeviceName()));

            restoreActionBar();
            return true;
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.user_name) {
            showMyDialog();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void onUserSelectValue(String selectedValue) {
        // Stores the name and sets the first-name flag to false, so onCreate stops showing the
        // dialog on later launches; commit writes synchronously.
        Ctx.getSp().edit().putString(c.set_user_name, selectedValue).putBoolean(c.set_first_name_set, false).commit();


        // userName is null if the menu has not been built yet; the exception is caught, the name
        // is still saved, and onCreateOptionsMenu reads it from preferences next time.
        try {
            userName.setTitle(selectedValue);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Opens the same name dialog that first launch shows, from the user-name menu item.
     */
    public void showMyDialog() {
        DialogUserName dialog = new DialogUserName();
        dialog.show(getSupportFragmentManager(), getString(R.string.User_name));
    }


    public static class PlaceholderFragment extends Fragment {

    }
}

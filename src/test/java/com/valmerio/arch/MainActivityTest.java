package com.valmerio.arch;

import static org.junit.Assert.*;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.parse.ParseReset;
import com.valmerio.arch.PlayFragments.GameFragment;
import com.valmerio.arch.PlayFragments.StartStatGame;
import com.valmerio.arch.model.c;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        ParseReset.reset();
        c.isInGame = false;
        c.lastPositionPager = 0;
    }

    @Test
    public void startShowsTheGameMenu() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(activity.getString(R.string.Game), activity.getSupportActionBar().getTitle());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof GameFragment);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(activity.getString(R.string.Quick_game_title),
                ((TextView) activity.findViewById(R.id.game_desc)).getText().toString());
    }
}

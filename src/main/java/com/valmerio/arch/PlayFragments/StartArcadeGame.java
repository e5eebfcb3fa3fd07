/*
 * Start screen for the arcade mode. It shows the arcade title and, on start, swaps PlayArcade into
 * R.id.container instead of the base PlayFragment.
 */
package com.valmerio.arch.PlayFragments;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.valmerio.arch.R;
import com.valmerio.arch.fragments.Ctx;
import com.valmerio.arch.model.c;
import com.valmerio.ultils.Mylog;

public class StartArcadeGame extends AbsStartGameFr {

    public StartArcadeGame() {
        // The title is read from the app context because the fragment is not attached yet when it
        // is constructed.
        mContent = Ctx.getAppContext().getString(R.string.arcade_game_title);
    }

    @Override
    void startGame() {
        Mylog.a("StartArcadeGame");
        // The value 1 matches the position that StartGameFragment.newInstance gives the arcade
        // title.
        c.lastPositionPager = 1;
        FragmentManager fragmentManager = myContext.getSupportFragmentManager();
        FragmentTransaction fTrans = fragmentManager.beginTransaction();
        fTrans.replace(R.id.container, new PlayArcade());
        fTrans.commit();
    }


}

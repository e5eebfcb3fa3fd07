/*
 * Start screen for the custom mode. It shows the custom title and starts a PlayFragment built on a
 * new CustomState instead of the base class's plain State.
 */
package com.valmerio.arch.PlayFragments;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.valmerio.arch.ModelState.CustomState;
import com.valmerio.arch.R;
import com.valmerio.arch.fragments.Ctx;
import com.valmerio.arch.model.c;
import com.valmerio.ultils.Mylog;

public class StartCustomGame extends AbsStartGameFr {


    public StartCustomGame() {
        // The title is read from the app context because no context is attached during
        // construction.
        mContent = Ctx.getAppContext().getString(R.string.custom_game);
    }


    @Override
    void startGame() {
        Mylog.a("StartCustomGame");
        // The value 2 matches the position that StartGameFragment.newInstance gives the custom
        // title.
        c.lastPositionPager = 2;
        FragmentManager fragmentManager = myContext.getSupportFragmentManager();
        FragmentTransaction fTrans = fragmentManager.beginTransaction();
        fTrans.replace(R.id.container,  new PlayFragment(new CustomState()));
        fTrans.commit();

    }


}

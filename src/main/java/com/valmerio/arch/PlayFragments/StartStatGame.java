/*
 * Start screen for the quick mode, with two difficulty buttons. Its own onCreateView inflates
 * stat_game instead of the base layout. Each button replaces R.id.container with a PlayFragment on
 * a new StatEasyState or StatHardState. super.onCreateView is never called, so the base
 * start-button wiring and startGame go unused here.
 */
package com.valmerio.arch.PlayFragments;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmerio.arch.ModelState.StatEasyState;
import com.valmerio.arch.ModelState.StatHardState;
import com.valmerio.arch.R;
import com.valmerio.arch.fragments.Ctx;
import com.valmerio.arch.model.c;
import com.valmerio.ultils.Mylog;

public class StartStatGame extends AbsStartGameFr {


    public StartStatGame() {
        // The title is read from the app context because the fragment is not attached yet when it
        // is constructed.
        mContent = Ctx.getAppContext().getString(R.string.Quick_game_title);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.stat_game, container, false);
        Log.d(LOG_TAG,"StartStatGame onCreateView");
        TextView text  =(TextView) rootView.findViewById(R.id.game_desc);
        text.setText(mContent);

        LinearLayout mainnll  =(LinearLayout) rootView.findViewById(R.id.main_ll);

        // mPos keeps its base value of 1, so this layout's id becomes 1.
        mainnll.setId(mPos);

        // кнопки
        Button startBtnEasy = (Button) rootView.findViewById(R.id.bStart);

        // bStart picks the easy state and bStart2 the hard one.
        startBtnEasy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startGameEasy();

            }
        });

        Button startBtnHard = (Button) rootView.findViewById(R.id.bStart2);

        startBtnHard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startGameHard();

            }
        });






        return rootView;
    }


    void startGameEasy() {
        Mylog.a("startGameEasy");
        // The value 0 matches the position that StartGameFragment.newInstance gives the quick
        // title, and both difficulties record the same value.
        c.lastPositionPager = 0;
        FragmentManager fragmentManager = myContext.getSupportFragmentManager();
        FragmentTransaction fTrans = fragmentManager.beginTransaction();
        fTrans.replace(R.id.container,  new PlayFragment(new StatEasyState()));

        // commit schedules the swap to run later on the main thread rather than at this call.
        fTrans.commit();

    }

    void startGameHard() {
        Mylog.a("startGameHard");
        c.lastPositionPager = 0;
        FragmentManager fragmentManager = myContext.getSupportFragmentManager();
        FragmentTransaction fTrans = fragmentManager.beginTransaction();
        fTrans.replace(R.id.container, new PlayFragment(new StatHardState()));

        fTrans.commit();

    }




}

/*
 * Shared start screen for a game mode. onCreateView inflates quick_game, shows mContent as the
 * description, and wires the start button to startGame. Subclasses override startGame to swap
 * their own game fragment into R.id.container. Subclasses set mContent in their constructors,
 * before any view exists.
 */
package com.valmerio.arch.PlayFragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmerio.arch.ModelState.State;
import com.valmerio.arch.R;

public abstract class AbsStartGameFr  extends Fragment  {
    FragmentActivity myContext;
    String mContent = "???";


    int mPos = 1;

    final String LOG_TAG = "myLogs";


    @Override
    public void onAttach(Activity activity) {
        // The cast succeeds only if the host is a FragmentActivity. startGame needs that
        // activity's support fragment manager, so it works only after attach.
        myContext = (FragmentActivity) activity;
        super.onAttach(activity);
    }





    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.quick_game, container, false);
        TextView text  =(TextView) rootView.findViewById(R.id.game_desc);
        text.setText(mContent);

        LinearLayout mainnll  =(LinearLayout) rootView.findViewById(R.id.main_ll);
        // No shown subclass changes mPos, so the layout's id becomes 1.
        mainnll.setId(mPos);

        Button startBtn = (Button) rootView.findViewById(R.id.bStart);
        final CheckBox fullScr = (CheckBox) rootView.findViewById(R.id.chbFull);
        startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fullScr.isChecked();

                startGame();



            }
        });


        return rootView;
    }


    void startGame() {
        FragmentManager fragmentManager = myContext.getSupportFragmentManager();
        FragmentTransaction fTrans = fragmentManager.beginTransaction();
        // replace removes whatever fragment holds R.id.container, this screen included. commit
        // schedules the swap rather than running it at once.
        fTrans.replace(R.id.container, new PlayFragment(new State()));
        fTrans.commit();
    }
}

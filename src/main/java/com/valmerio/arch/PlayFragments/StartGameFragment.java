/*
 * A pager page that builds its start screen from arguments. newInstance maps a position to a title
 * and stores both, and onCreateView reads them back to fill the quick_game layout. The start
 * button launches a PlayFragment on a plain State whatever the position.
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
import com.valmerio.arch.fragments.Ctx;

public final  class StartGameFragment extends Fragment {
    private FragmentActivity myContext;
    private String mContent = "???";


    private int mPos = 1;

    final String LOG_TAG = "myLogs";


    @Override
    public void onAttach(Activity activity) {
        // The host must be a FragmentActivity, because the click handler uses its support fragment
        // manager.
        myContext = (FragmentActivity) activity;
        super.onAttach(activity);
    }
    /**
     * Positions 0, 1 and 2 map to the quick, arcade and custom titles, and any other position
     * keeps "Error". Storing both values in the arguments lets a re-created page rebuild the same
     * screen.
     */
    public static StartGameFragment newInstance(int position) {
        StartGameFragment pageFragment = new StartGameFragment();
        String title = "Error";
        switch (position) {
            case 0:
                title = Ctx.getAppContext().getString(R.string.Quick_game_title);
                break;
            case 1:
                title = Ctx.getAppContext().getString(R.string.arcade_game_title);
                break;
            case 2:
                title = Ctx.getAppContext().getString(R.string.custom_game);
                break;

        }

        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("position", position);
        pageFragment.setArguments(args);
        return pageFragment;
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.quick_game, container, false);
        // Expects the arguments set by newInstance; getArguments() is read without a null check.
        mContent = getArguments().getString("title");
        mPos = getArguments().getInt("position");
        TextView text  =(TextView) rootView.findViewById(R.id.game_desc);
        text.setText(mContent);

        LinearLayout mainnll  =(LinearLayout) rootView.findViewById(R.id.main_ll);

        // The layout's id becomes the page position, for example 2 for the custom page.
        mainnll.setId(mPos);

        Button startBtn = (Button) rootView.findViewById(R.id.bStart);
        final CheckBox fullScr = (CheckBox) rootView.findViewById(R.id.chbFull);
        startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fullScr.isChecked();


            FragmentManager fragmentManager = myContext.getSupportFragmentManager();
            FragmentTransaction fTrans = fragmentManager.beginTransaction();
            // replace removes the fragment now in R.id.container, this page included, and commit
            // schedules the swap for later.
            fTrans.replace(R.id.container,  new PlayFragment(new State()));
            fTrans.commit();


            }
        });


        return rootView;
    }
}

/*
 * Builds the game menu as a ViewPager of three start pages and returns it as the fragment's view.
 * The adapter makes a new page fragment for each position the pager asks for. Once the adapter is
 * set, the pager jumps to the page stored in c.lastPositionPager.
 */
package com.valmerio.arch.PlayFragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valmerio.arch.R;
import com.valmerio.arch.model.c;

/**
 * The game menu: the three start pages at the positions their start methods store in
 * c.lastPositionPager, opening on the page the last game came from.
 */
public class GameFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_game, container, false);
        ViewPager pager = (ViewPager) rootView.findViewById(R.id.pager);
        // The child fragment manager keeps the pages inside this fragment, tagged
        // "android:switcher:" plus the pager id and the position.
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new StartStatGame();
                    case 1:
                        return new StartArcadeGame();
                    default:
                        // Any position other than 0 or 1 gives the custom page; with getCount at 3
                        // that is only position 2.
                        return new StartCustomGame();
                }
            }

            @Override
            public int getCount() {
                return 3;
            }
        });
        // Must follow setAdapter, since the pager has no pages to select before it.
        pager.setCurrentItem(c.lastPositionPager);
        return rootView;
    }
}

/*
 * Runs a five-problem round driven by a ModelContext built around the given state. A five-second
 * countdown task calls startFrGame, and each correct answer typed in calls newVal for the next
 * problem. The call after the fifth problem ends the round through stopFrGame, which shows score
 * and time from model.finishGame. A chronometer times the round and a rating bar shows how many
 * problems are done.
 */
package com.valmerio.arch.PlayFragments;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valmerio.arch.I;
import com.valmerio.arch.ModelState.ModelContext;
import com.valmerio.arch.R;
import com.valmerio.arch.fragments.Ctx;
import com.valmerio.arch.model.Result;
import com.valmerio.arch.model.Val;
import com.valmerio.arch.model.c;
import com.valmerio.ultils.Mylog;

import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

public final  class PlayFragment extends Fragment implements I.playFragment {
    private FragmentActivity myContext;

    //На игру
    EditText input;

    Val data;

    TextView gameTitle;
    TextView gameInput;

    LinearLayout gamell;
    LinearLayout newGamell;
    Button newGame;
    InputMethodManager imm;

    /**
     * True only between startFrGame and stopFrGame. The text watcher ignores input outside that
     * window, and a repeat stopFrGame does nothing.
     */
    boolean mIsGameStarted = false;
    /**
     * Number of problems shown this round, from 0 to 5. newVal ends the round on the first call
     * after it reaches 5.
     */
    int mCount = 0;
    Chronometer mChronometer;
    ModelContext model;
    I.IModel state;

    RatingBar ratingBar;
    MyTask countdown;


    /**
     * The system uses this constructor when it re-creates the fragment. In that case state stays
     * null until onCreateView rebuilds it.
     */
    public PlayFragment() {
    }

    /**
     * The state is handed to ModelContext in onCreateView. Its class is kept in the arguments, so
     * a fragment that the system re-creates makes a new one of the same kind.
     */
    public PlayFragment(I.IModel state) {
        this.state = state;
        Bundle args = new Bundle();
        args.putString("state", state.getClass().getName());
        setArguments(args);
    }

    @Override
    public void onAttach(Activity activity) {
        myContext = (FragmentActivity) activity;
       super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        c.isInGame = true;
        View rootView = inflater.inflate(R.layout.game_window, container, false);
        input = (EditText) rootView.findViewById(R.id.input);
        gameTitle = (TextView) rootView.findViewById(R.id.gameTitle);
        gameInput = (TextView) rootView.findViewById(R.id.gameAB);
        mChronometer = (Chronometer) rootView.findViewById(R.id.chronometer);
        input.requestFocus();
        imm = (InputMethodManager) myContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
        gamell = (LinearLayout) rootView.findViewById(R.id.gamell);
        newGamell = (LinearLayout) rootView.findViewById(R.id.newGamell);
        newGame = (Button) rootView.findViewById(R.id.newGame);
        // Class.forName and newInstance need the saved class to have a public no-argument
        // constructor. Any failure becomes a RuntimeException and stops view creation.
        if (state == null) {
            try {
                state = (I.IModel) Class.forName(getArguments().getString("state")).newInstance();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        // Each view creation gets a fresh ModelContext around this instance's state object.
        model = new ModelContext(state);
        ratingBar = (RatingBar) rootView.findViewById(R.id.ratingBar);

        newGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newGamell.setVisibility(View.GONE);
                gamell.setVisibility(View.VISIBLE);
                input.requestFocus();
                imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
                gameInput.setText(Ctx.getAppContext().getString(R.string.a_b));


                // The chronometer runs during the countdown. startFrGame sets its base again, so
                // the time shown counts from the start of play.
                mChronometer.setBase(SystemClock.elapsedRealtime());
               mChronometer.start();

                countdown = new MyTask();
                countdown.execute(5);


            }
        });




        input.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {



                if (mIsGameStarted) {

                    try {
                        // Empty or partial text such as "" or "-" throws and is dropped, so only a
                        // complete number equal to data.c moves on.
                        int res = Integer.valueOf(s.toString());

                       if (res == data.c) {
                           newVal();
                       }
                   }
                    catch (Exception ex) {

                    }
                }


            }
        });

        countdown = new MyTask();
        // The first round starts automatically after this countdown.
        countdown.execute(5);


        return rootView;
    }

    @Override
    public void onDestroyView() {
        countdown.cancel(true);
        super.onDestroyView();
    }


    @Override
    public void startFrGame() {
        Mylog.a("Startgame");
        // The flag is set before newVal so the watcher accepts the first answer.
        // model.startModelGame runs before the first newValues call.
        mIsGameStarted = true;
        gameTitle.setText(Ctx.getAppContext().getString(R.string.go));
        input.setText("");
        model.startModelGame() ;
        mCount=0;
        mChronometer.setBase(SystemClock.elapsedRealtime());
        mChronometer.start();
       newVal();

    }


    public void stopFrGame() {

        if (mIsGameStarted) {
            Result result = model.finishGame();
            mChronometer.stop();
            mIsGameStarted = false;
            gameInput.setText("");
            // "#.#" keeps at most one decimal: 12.34 shows as "12.3" and 7.0 as "7".
            DecimalFormat dF = new DecimalFormat("#.#");
            gameTitle.setText(myContext.getString(R.string.Score) + " " +
                    dF.format(result.result)+"\n" +
                    myContext.getString(R.string.Time) + " " + result.time);


            input.setText("");
            // Clears the rating so the next round starts empty.
            ratingBar.setRating(0);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

            newGamell.setVisibility(View.VISIBLE);
            gamell.setVisibility(View.GONE);

        }

    }

    /**
     * startFrGame calls this with mCount at 0, showing problem 1 with rating 0. Correct answers 1
     * to 4 show problems 2 to 5 with ratings 1 to 4. The fifth correct answer finds mCount at 5
     * and calls stopFrGame instead.
     */
    private void newVal() {
        Mylog.a("newVal");
        if (mCount < 5) {
        // Clearing the input fires the watcher with "", which fails to parse and is ignored.
        input.setText("");
        ratingBar.setRating(mCount);
        mCount++;
        data = model.newValues();
        gameInput.setText(data.a +  " " + data.action + " " + data.b + " = ");

    } else {
        stopFrGame();
    }



    }

    /**
     * Writes straight to the title view, so it works only after onCreateView. The countdown,
     * startFrGame and stopFrGame also overwrite this text.
     */
    public void setTitle(String title) {
        gameTitle.setText(title);
    }


    /**
     * Counts 5 to 1 a second apart, waits one more second, then starts the round on the UI thread,
     * unless onDestroyView cancelled it.
     */
    class MyTask extends AsyncTask<Integer, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            gameTitle.setText(Ctx.getAppContext().getString(R.string.Ready));
        }

        @Override
        protected Void doInBackground(Integer... sec) {

            try {
                int cnt = sec[0];
                for (int i = 0; i < cnt; i++) {
                    TimeUnit.SECONDS.sleep(1);
                    // cnt - i gives 5 down to 1 for a cnt of 5, and the extra sleep keeps "1" on
                    // screen for a full second.
                    publishProgress(cnt - i);
                }
                TimeUnit.SECONDS.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            gameTitle.setText( "" + values[0]);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            startFrGame(); //  запуск Game
        }
    }



}

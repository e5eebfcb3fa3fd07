/*
 * Runs the arcade round. A five-second countdown task starts play; after that, each correct answer
 * typed into the input asks ModelArcade for a new problem and restarts a timer whose bar fills
 * over `all` milliseconds. Every third correct answer raises the level and shortens that window.
 * When the timer runs out, stopGame asks the model for the result and shows score, time and level
 * with a new-game button. The watcher, timer and task callbacks that touch the shared fields
 * mIsGameStarted, mCount, mLevel, all and progress run on the main thread.
 */
package com.valmerio.arch.PlayFragments;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valmerio.arch.ModelState.ModelArcade;
import com.valmerio.arch.R;
import com.valmerio.arch.fragments.Ctx;
import com.valmerio.arch.model.Result;
import com.valmerio.arch.model.Val;
import com.valmerio.arch.model.c;
import com.valmerio.ultils.Mylog;

import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

public class PlayArcade extends Fragment {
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
     * True only between startGame and stopGame. The text watcher ignores input outside that
     * window.
     */
    boolean mIsGameStarted = false;
    /**
     * Counts newVal calls since the last level-up, and the first problem of a round counts too.
     * From startGame, the first level-up therefore comes after two correct answers and each later
     * one after three.
     */
    int mCount = 0;
    int mLevel = 0;
    int i = 0;
    /**
     * Length of one answer window in milliseconds, also used as the progress bar's maximum.
     * startGame resets it to allDef and increaseLevel shrinks it.
     */
    int all = 4000;
    int allDef = 4000;
    /**
     * Both the timer tick and the progress increment, in milliseconds, so the bar advances in step
     * with elapsed time.
     */
    int step = 100;
    int progress =0;

    CountDownTimer mCountDownTimer;
    ProgressBar mProgressBar;

    ModelArcade model;
    MyTask countdown;

    @Override
    public void onAttach(Activity activity) {
        myContext = (FragmentActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        c.isInGame = true;
        View rootView = inflater.inflate(R.layout.game_window_arcade, container, false);
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.progressbar);
        mProgressBar.setMax(all);
        mProgressBar.setProgress(0);
        input = (EditText) rootView.findViewById(R.id.input);
        gameTitle = (TextView) rootView.findViewById(R.id.gameTitle);
        gameInput = (TextView) rootView.findViewById(R.id.gameAB);
        input.requestFocus();
        imm = (InputMethodManager) myContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard so it is up for the focused input.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
        gamell = (LinearLayout) rootView.findViewById(R.id.gamell);
        newGamell = (LinearLayout) rootView.findViewById(R.id.newGamell);
        newGame = (Button) rootView.findViewById(R.id.newGame);


        model = new ModelArcade();

        newGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newGamell.setVisibility(View.GONE);
                gamell.setVisibility(View.VISIBLE);
                input.requestFocus();
                imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
                gameInput.setText(Ctx.getAppContext().getString(R.string.a_b));


                countdown = new MyTask();
                // The new round starts only when this countdown ends; the click itself just resets
                // the view.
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
                        // Integer.valueOf throws on empty or partial text such as "" or "-", and
                        // the catch drops it, so typing continues until the number equals data.c.
                        // The input.setText("") calls in newVal and startGame also land here and
                        // are dropped the same way.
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
        // The first round starts on its own after the countdown, with no button press.
        countdown.execute(5);


        return rootView;
    }

    /**
     * Leaving the screen stops the countdown and the round's timer, so neither ends a game that is
     * no longer shown.
     */
    @Override
    public void onDestroyView() {
        countdown.cancel(true);
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroyView();
    }

    void stopGame() {

        // A repeat call does nothing once the round is over, so the model is finished only once
        // per round.
        if (mIsGameStarted) {
            Result result = model.finishGame();
            mIsGameStarted = false;
            gameInput.setText("");
            // "#.#" keeps at most one decimal: 12.34 shows as "12.3" and 7.0 as "7".
            DecimalFormat dF = new DecimalFormat("#.#");
            gameTitle.setText(myContext.getString(R.string.Score) + " " +
                    dF.format(result.result) + "\n" +
                    myContext.getString(R.string.Time) + " " +
                    result.time+"\n" +
                    myContext.getString(R.string.level) + " " +
                    mLevel);
            input.setText("");
            mProgressBar.setProgress(0);
            // Toggles the keyboard again, closing the one opened for the round.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);


            newGamell.setVisibility(View.VISIBLE);
            gamell.setVisibility(View.GONE);

        }

    }

    void newVal() {
        // The increment comes before the check, so mCount reaches 3 on the third call since the
        // last reset.
        mCount++;
        if (mCount == 3){
            increaseLevel();
                mCount=0;
        }
                input.setText("");
                mProgressBar.setProgress(progress);
                data = model.newValues();
                gameInput.setText(data.a +  " " + data.action + " " + data.b + " = ");
                // Each new problem gets a full window of `all` ms, counted from now.
                restartTimer ();
                gameTitle.setText(myContext.getString(R.string.level) + mLevel);

    }



    /**
     * Starting from allDef 4000, the window drops by 200 per level down to 2400 (4000, 3800, …,
     * 2600, 2400). It then drops by 150 down to 1500 (2250, 2100, …, 1650, 1500), and by 100 after
     * that. The new maximum applies to the bar at once and to the next restartTimer.
     */
    void increaseLevel() {
        mLevel++;

        if (all>2501) {
            all=all-200;
        } else if (2501>all && all>1501 ) {
            all=all-150;
        }
        else if (all<1501 ) {
            all=all-100;
        }
        else {
            all=all-200;
        }

        mProgressBar.setMax(all);


    }

    void restartTimer (){

        // The old timer is cancelled first so its onFinish cannot end the round that the correct
        // answer just extended.
        if (mCountDownTimer!=null){
            mCountDownTimer.cancel();
        }
        // progress starts at step and each onTick adds step. With all at 4000, the bar therefore
        // climbs by 100 about every 100 ms until onFinish sets it full.
        progress = step;
        mProgressBar.setProgress(progress);
        mCountDownTimer = new CountDownTimer(all, step) {
            @Override
            public void onTick(long millisUntilFinished) {
                progress= progress+step;
                mProgressBar.setProgress(progress);
            }

            @Override
            public void onFinish() {
                // Fills the bar to the current maximum just before the round ends.
                mProgressBar.setProgress(all);
                stopGame();
            }
        };

        mCountDownTimer.start();

    }



    /**
     * Counts down from the given seconds. doInBackground sleeps one second before each
     * publishProgress, so for 5 the title shows 5, 4, 3, 2, 1. One second later, onPostExecute
     * calls startGame on the main thread. cancel(true) interrupts the sleep, and a cancelled task
     * never reaches onPostExecute.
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
                    publishProgress(cnt - i);
                }
                TimeUnit.SECONDS.sleep(1);
            } catch (InterruptedException e) {
                // An interrupt from cancel(true) lands here and the method returns at once.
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
            startGame(); //  запуск Game
        }
    }


    /**
     * Resets count, level and window so that a round started after stopGame begins at level 1 with
     * allDef. newVal then shows the first problem and starts the timer.
     */
    void startGame() {
        Mylog.a("Startgame");
        mIsGameStarted = true;
        gameTitle.setText(myContext.getString(R.string.go));
        input.setText("");
        model.startModelGame() ;
        mCount=0;
        mLevel=1;
        all=allDef;
        newVal();

    }


}

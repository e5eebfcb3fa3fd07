/*
 * Arcade game model that builds its operation list from preference settings and hands out one
 * arithmetic question per newValues call, rotating through those operations. A round is scored by
 * how many questions it produced. startModelGame must run first so the counters and start time are
 * reset. finishGame then computes the score and saves it locally, and online when that setting is
 * on.
 */
package com.valmerio.arch.ModelState;

import com.valmerio.arch.I;
import com.valmerio.arch.fragments.Ctx;
import com.valmerio.arch.model.Data;
import com.valmerio.arch.model.Result;
import com.valmerio.arch.model.Val;
import com.valmerio.arch.model.c;
import com.valmerio.ultils.Mylog;

import java.util.ArrayList;

public class ModelArcade implements I.IModel{

    int first = 0;
    int second = 0;
    int answer = 0;

    /**
     * Values of the previous question, compared by generateAB so consecutive questions differ.
     */
    int lastFirst = 0;
    int lastSecond = 0;
    int lastAnswer = 0;

    String sum = "+";
    String min = "-";
    String mul = "*";
    String div = "/";

    boolean set_dif_min;
    boolean set_dif_mul;
    boolean set_dif_div;
    boolean set_hard;

    double mTimeStart;
    double mTimeFinish;
    double mTimeResult;

    Data data;
    ArrayList<String> actions;
    /**
     * mCount indexes actions and wraps; mCountValues counts questions since startModelGame and
     * drives the score.
     */
    int mCount = 0;
    int mCountValues = 0;

    public ModelArcade() {
        Mylog.a("State");
        data = new Data();
        readSettings();

        // Order is always + first, then -, * and / as enabled; questions rotate in that order.
        actions = new ArrayList<>();
        actions.add(sum);
        if (set_dif_min) actions.add(min);
        if (set_dif_mul) actions.add(mul);
        if (set_dif_div) actions.add(div);
    }

    void readSettings(){
        set_dif_min = Ctx.getSp().getBoolean(c.set_dif_min, false);
        set_dif_mul = Ctx.getSp().getBoolean(c.set_dif_mul, false);
        set_dif_div = Ctx.getSp().getBoolean(c.set_dif_div, false);
        set_hard = Ctx.getSp().getBoolean(c.set_dif_hard, false);
    }

    void generateAB(){
        // Hard operands: first 12..30, second 10..28; otherwise first 2..10, second 1..9.
        if(set_hard){
            // save() left answer equal to lastAnswer, so this loop always runs at least once; it
            // repeats while the new sum matches the previous answer, and each operand is redrawn
            // until it differs from its previous value.
            while (lastAnswer == answer) {
                clear();
                first = (int) (Math.random() * 19) + 12;
                second = (int) (Math.random() * 19) + 10;

                while (lastFirst == first) first = (int) (Math.random() * 19) + 12;
                while (lastSecond == second) second = (int) (Math.random() * 19) + 10;

                answer = first + second;
            }

        }else {
            while (lastAnswer == answer) {
                clear();
                first = (int) (Math.random() * 9) + 2;
                second = (int) (Math.random() * 9) + 1;

                while (lastFirst == first) first = (int) (Math.random() * 9) + 2;
                while (lastSecond == second) second = (int) (Math.random() * 9) + 1;

                answer = first + second;
            }
        }
    }

    private void save(){
        lastFirst = first;
        lastSecond = second;
        lastAnswer = answer;
    }

    void clear(){
        first = 0;
        second = 0;
    }

    @Override
    public void startModelGame() {
        clear();
        mCount = 0;
        mCountValues = 0;
        mTimeStart = System.currentTimeMillis();
    }

    @Override
    public Result finishGame() {
        mTimeFinish = System.currentTimeMillis();
        mTimeResult = (mTimeFinish - mTimeStart)/1000;

        double res;

        Mylog.a("getmax - " + getMax() + " size - " + actions.size());

        // Example: 12 questions with +, - and * give 12*3 = 36, doubled to 72 on hard; elapsed
        // time is measured but not used in the score.
        res = mCountValues * actions.size();
        if(set_hard)
            res = res * 2;

        Result result = new Result((int) res, mTimeResult+"");
        // Saved whatever the value; the online copy depends on the setting, which defaults to
        // true.
        data.saveLocal(res, c.data_arcade, getMax());
        if(Ctx.getSp().getBoolean(c.set_send_internet, true))
            data.saveOnline(res, c.data_arcade, getMax());
        return result;
    }

    @Override
    public Val newValues() {
        generateAB();

        if(actions.size() == mCount)
            mCount = 0;

        // Keeps the difference positive: equal operands become first+4 (difference 4), otherwise
        // they are swapped so first is larger, e.g. 3 and 7 give 7 - 3 = 4.
        if(actions.get(mCount).equalsIgnoreCase(min)){
            if( first == second ){
                first = first + 4;
            }else if (first < second){
                int temp = first;
                first = second;
                second = temp;
            }
            answer = first - second;

        }else if(actions.get(mCount).equalsIgnoreCase(mul)) {
            answer = first * second;

        }else if( actions.get(mCount).equalsIgnoreCase(div)) {
            // Division is built backwards so it is exact: 6 and 4 become 24 / 4 = 6.
            answer = first;
            first = first * second;

        }

        // Records the shown operands and the operation result as the previous question for the
        // next generateAB call.
        save();
        Val val = new Val(first, second, answer, actions.get(mCount));
        mCount++;
        mCountValues++;
        return val;
    }

    /**
     * Score ceiling passed to the save calls: base 10000, +5000 for -, +10000 for *, +15000 for /,
     * tripled on hard; e.g. - and * on hard give (10000+5000+10000)*3 = 75000.
     */
    int getMax(){
        int max = 10000;
        if(set_dif_min) max = max + 5000;
        if(set_dif_mul) max = max + 10000;
        if(set_dif_div) max = max + 15000;
        if(set_hard) max = max*3;
        return max;
    }
}

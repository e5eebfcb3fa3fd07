/*
 * Base game model for timed modes: it builds the operation list, produces questions one at a time,
 * and scores a round by how fast it finished. The constructor calls the overridable readSettings
 * and setDbName before building the list, which lets subclasses fix their operations and score
 * table. Calls go startModelGame, then newValues for each question, then finishGame. newValues
 * keeps the previous question in the last* fields so the next one differs.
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

public class State implements I.IModel{
    int first = 0;
    int second = 0;
    int answer = 0;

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

    /**
     * Score table name; subclasses replace it in setDbName during construction.
     */
    String mDataBase = "ErrorDB";

    double mTimeStart;
    double mTimeFinish;
    double mTimeResult;

    Data data;
    ArrayList<String> actions;
    /**
     * Position in actions; wraps to 0 after the last operation.
     */
    int mCount = 0;

    public State() {
        Mylog.a("State");
        data = new Data();
        readSettings();
        setDbName();

        actions = new ArrayList<>();
        actions.add(sum);
        if (set_dif_min) actions.add(min);
        if (set_dif_mul) actions.add(mul);
        if (set_dif_div) actions.add(div);
    }

    void setDbName(){
        this.mDataBase = "ErrorDB";
    }

    /**
     * Settings come from preferences and are all off when unset, which leaves + as the only
     * operation.
     */
    void readSettings(){
        Mylog.a("State readSettings");
        set_dif_min = Ctx.getSp().getBoolean(c.set_dif_min, false);
        set_dif_mul = Ctx.getSp().getBoolean(c.set_dif_mul, false);
        set_dif_div = Ctx.getSp().getBoolean(c.set_dif_div, false);
        set_hard = Ctx.getSp().getBoolean(c.set_dif_hard, false);
    }

    void generateAB(){
        Mylog.a("State generateAB");
        if(set_hard){
            Mylog.a("if (set_hard)");
            // save() left answer equal to lastAnswer, so the body runs at least once and repeats
            // until the sum differs from the previous answer; hard operands are first 12..30,
            // second 10..28.
            while (lastAnswer == answer) {
                clear();
                first = (int) (Math.random() * 19) + 12;
                second = (int) (Math.random() * 19) + 10;

                while (lastFirst == first) first = (int) (Math.random() * 19) + 12;
                while (lastSecond == second) second = (int) (Math.random() * 19) + 10;

                answer = first + second;
            }

        }else {
            Mylog.a("eclse if (set_hard)");
            // Normal operands: first 2..10, second 1..9, each redrawn until it differs from its
            // previous value.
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
        mTimeStart = System.currentTimeMillis();
    }

    @Override
    public Result finishGame() {
        mTimeFinish = System.currentTimeMillis();
        // Milliseconds converted to seconds, keeping fractions.
        mTimeResult = (mTimeFinish - mTimeStart)/1000;

        double res;

        Mylog.a("getmax - " + getMax() + " size - " + actions.size());

        // Each second costs 333 points per operation in use, e.g. + and - (max 15000) after 10 s
        // gives 15000 - 10*333*2 = 8340; only a positive score is saved, otherwise the result is 0
        // and nothing is stored.
        res = (getMax() - (mTimeResult * 333 * actions.size()));
        if(res > 0 ) {
            data.saveLocal(res, mDataBase, getMax());
            if(Ctx.getSp().getBoolean(c.set_send_internet, true))
                data.saveOnline(res, mDataBase, getMax());
        }else {
            res = 0;
        }

        return new Result((int)res, mTimeResult+"");
    }

    @Override
    public Val newValues() {
        generateAB();

        if(actions.size() == mCount)
            mCount = 0;

        // Subtraction stays non-negative: equal operands get first+4, and a smaller first is
        // swapped with second.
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
            // Exact division: first becomes the product, e.g. 6 and 4 show 24 / 4 = 6.
            answer = first;
            first = first * second;

        }

        // Records the shown operands and the operation result as the previous question for the
        // next generateAB call.
        save();
        Val val = new Val(first, second, answer, actions.get(mCount));
        mCount++;
        return val;

    }

    /**
     * Score ceiling: base 10000 plus 5000, 10000 or 15000 for -, * and /, tripled on hard.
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

/*
 * Generates arithmetic questions and scores a timed round. The constructor reads difficulty flags
 * from Ctx.getSp() once and builds the operator list, always starting with "+". newValues then
 * cycles through that list, one operator per question. startModelGame sets the start time that
 * finishGame needs; finishGame turns elapsed time into a score, saves it locally, and also sends
 * it online unless that setting is off.
 */
package com.valmerio.arch.model;

import com.valmerio.arch.I;
import com.valmerio.arch.fragments.Ctx;

import java.util.ArrayList;

public class MyModel implements I.IModel {

    double mTimeFinish, mTimeResult, mTimeStart;
    int operandA = 0, operandB = 0, result = 0, prevOperandA = 0,
            prevOperandB = 0, prevResult = 0;
    String sum = "+", min = "-",mul="*" , div="/",mDataBase = "ErrorDbMyModel";
    int mCount = 0;

    Data data = new Data();
    /**
     * Flags are read once when the object is built, so a settings change needs a new instance.
     */
    boolean set_dif_min = Ctx.getSp().getBoolean(c.set_dif_min, false);
    boolean set_dif_mul = Ctx.getSp().getBoolean(c.set_dif_mul, false);
    boolean set_dif_div = Ctx.getSp().getBoolean(c.set_dif_div, false);
    boolean set_hard = Ctx.getSp().getBoolean(c.set_dif_hard, false);
    ArrayList<String> actions = new ArrayList<String>();

    public MyModel(){
        actions.add(sum);
        if (set_dif_min) actions.add(min);
        if (set_dif_mul) actions.add(mul);
        if (set_dif_div) actions.add(div);

    }
    /**
     * Keeps this question's values so the next call can avoid repeating them.
     */
    private void save() {
		prevOperandA = operandA;
		prevOperandB = operandB;
		prevResult = result;
	}

	private void clear() {
		operandB = 0;
		operandA = 0;
	}

	public void newQuickGame() {
		clear();
		mCount = 0;
	}

	public void startModelGame() {
		clear();
		mCount = 0;
		mTimeStart = System.currentTimeMillis();
	}

    public Result finishGame() {
        mTimeFinish = System.currentTimeMillis();
        // Milliseconds are divided as doubles, so fractions of a second remain, e.g. 12500 ms
        // gives 12.5.
        mTimeResult = (mTimeFinish - mTimeStart) / 1000;
        // The penalty scales with the number of operators, e.g. with "+" and "-" on, max is 15000
        // and 10 s gives 15000 - 10*777*2 = -540, so scores can go negative.
        double res = getMax() - mTimeResult * 777 * actions.size();

        Result result = new Result((int)res, mTimeResult+"");

        data.saveLocal(res, mDataBase, getMax());

        // Online saving is on by default when the setting has never been stored.
        if (Ctx.getSp().getBoolean(c.set_send_internet, true))
            data.saveOnline(res, mDataBase, getMax());

        return result;
    }

	public Val newValues() {
		// random operand
        if (set_hard){
            // save() leaves prevResult equal to result, so this loop runs at least once on every
            // call and exits only when the new sum differs from the last answer.
            while (prevResult == result) {
                clear();
                // Hard range: operandA is 12 to 30 and operandB is 10 to 28.
                operandA = (int) (Math.random() * 19) + 12;
                operandB = (int) (Math.random() * 19) + 10;
                while (prevOperandA == operandA)
                    operandA = (int) (Math.random() * 19) + 12;
                while (prevOperandB == operandB)
                    operandB = (int) (Math.random() * 19) + 10;
                result = operandA + operandB;
            }
        }else {
            while (prevResult == result) {
                clear();
                // Normal range: operandA is 2 to 10 and operandB is 1 to 9.
                operandA = (int) (Math.random() * 9) + 2;
                operandB = (int) (Math.random() * 9) + 1;
                while (prevOperandA == operandA)
                    operandA = (int) (Math.random() * 9) + 2;
                while (prevOperandB == operandB)
                    operandB = (int) (Math.random() * 9) + 1;
                result = operandA + operandB;
            }
        }

        // Wraps the index, so with three operators the order is "+", the second, the third, then
        // "+" again.
        if(actions.size()==mCount){
             mCount=0;
        }

        // Subtraction can give a negative answer because operandB may exceed operandA.
        if (actions.get(mCount).equalsIgnoreCase(min))
		result = operandA - operandB;
        else if (actions.get(mCount).equalsIgnoreCase(mul))
            result = operandA*operandB;
        else if (actions.get(mCount).equalsIgnoreCase(div)){
            // the product becomes the dividend, so the answer is the original first operand
            // Example: 7 and 3 become 21 / 3 with answer 7, so division is always exact.
            result = operandA;
            operandA = operandA*operandB;
        }

        save();
        // The Val carries the operator just used; mCount then advances so the next call uses the
        // next operator.
        Val val = new Val(operandA, operandB, result, actions.get(mCount));
        mCount++;

        return val;
    }

    /**
     * Example: subtraction, division and hard mode give (10000 + 5000 + 15000) * 3 = 90000.
     */
    int getMax(){
        int max = 10000;
        if (set_dif_min)
            max += 5000;
        if (set_dif_mul)
            max += 10000;
        if (set_dif_div)
            max += 15000;
        if (set_hard)
          max *=3;

        return max;
    }

}

/*
 * Hard preset that ignores preferences and enables all four operations without the hard
 * multiplier. getMax therefore gives 40000, and each second of play costs 333*4 = 1332 points.
 * Scores go to c.data_hard, and operands are drawn with first in 6..14 and second in 5..13.
 */
package com.valmerio.arch.ModelState;

import com.valmerio.arch.model.c;
import com.valmerio.ultils.Mylog;

public class StatHardState extends State{

    @Override
    void readSettings(){
        Mylog.a("StatHardState readSettings");
        set_dif_min = true;
        set_dif_mul = true;
        set_dif_div = true;
        set_hard = false;
    }

    @Override
    void setDbName() {
        this.mDataBase = c.data_hard;
    }

    @Override
    void generateAB(){
        Mylog.a("StatHardState readSettings");
        while (lastAnswer == answer) {
            super.clear();
            first = (int) (Math.random() * 9) + 6;
            second = (int) (Math.random() * 9) + 5;

            while (lastFirst == first) first = (int) (Math.random() * 9) + 6;
            while (lastSecond == second) second = (int) (Math.random() * 9) + 5;

            answer = first + second;
        }
    }
}

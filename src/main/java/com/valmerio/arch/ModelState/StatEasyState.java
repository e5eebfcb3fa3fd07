/*
 * Easy preset that ignores preferences and uses only + and - without the hard multiplier. It
 * stores scores under c.data_easy and draws first from 4..10 and second from 3..9, using State's
 * repeat-avoiding loop.
 */
package com.valmerio.arch.ModelState;

import com.valmerio.arch.model.c;

public class StatEasyState extends State {

    @Override
    void readSettings(){
        set_dif_min = true;
        set_dif_mul = false;
        set_dif_div = false;
        set_hard = false;
    }

    @Override
    void setDbName() {
        this.mDataBase = c.data_easy;
    }

    @Override
    void generateAB(){
        while (lastAnswer == answer) {
            super.clear();
            first = (int) (Math.random() * 7) + 4;
            second = (int) (Math.random() * 7) + 3;

            while (lastFirst == first) first = (int) (Math.random() * 7) + 4;
            while (lastSecond == second) second = (int) (Math.random() * 7) + 3;

            answer = first + second;
        }
    }
}

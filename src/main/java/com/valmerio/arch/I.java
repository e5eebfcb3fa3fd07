/*
 * Groups the interfaces the game code uses: two model contracts with the same three calls (start a
 * round, get each question as a Val, finish with a Result) and a fragment start hook.
 */
package com.valmerio.arch;

import com.valmerio.arch.model.Result;
import com.valmerio.arch.model.Val;

public class I {
    public static interface IModel {
        abstract void startModelGame();
        abstract Val newValues();
        abstract Result finishGame();
    }

    public static interface IModelArcade {
        abstract void startModelGame();

        abstract Val newValues();

        abstract Result finishGame();
    }

    public static interface playFragment{
        abstract void startFrGame();
    }
}

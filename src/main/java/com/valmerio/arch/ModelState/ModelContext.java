/*
 * Forwards every model call to the current state object, which setState can replace between calls,
 * so callers switch game modes through one IModel reference.
 */
package com.valmerio.arch.ModelState;

import com.valmerio.arch.I;
import com.valmerio.arch.model.Result;
import com.valmerio.arch.model.Val;

public class ModelContext implements I.IModel {

    private I.IModel state;

    public ModelContext(I.IModel state){
        this.state = state;
    }

    public void setState( I.IModel state){
        this.state = state;
    }

    public void startModelGame() {
        state.startModelGame();
    }

    public Val newValues() {
        return state.newValues();
    }

    public Result finishGame() {
        return state.finishGame();
    }
}

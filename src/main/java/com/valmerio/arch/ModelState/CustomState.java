/*
 * Game state that keeps the difficulty settings from preferences and stores scores under
 * c.data_custom.
 */
package com.valmerio.arch.ModelState;

import com.valmerio.arch.model.c;

public class CustomState extends State {
    @Override
    void setDbName() {
        this.mDataBase = c.data_custom;
    }
}

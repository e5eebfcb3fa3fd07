/*
 * Holds one question: operands a and b, answer c, the operator symbol, plus a level and score that
 * the four-argument constructor sets to 0.
 */
package com.valmerio.arch.model;

public class Val {

	public final int a;
	public final int b;
	public final int c;
	/**
	 * Unlike the other fields this is not final, so it can be reassigned after construction.
	 */
	public String action;
	public final int level;
	public final int score;

	public Val(int operandA, int operandB, int result, String action,
			int level, int score) {
		this.a = operandA;
		this.b = operandB;
		this.c = result;
		this.level = level;
		this.score = score;
		this.action = action;
	}

    public Val(int operandA, int operandB, int result, String action) {
        this.a = operandA;
        this.b = operandB;
        this.c = result;
        this.action = action;
        this.level = 0;
        this.score = 0;
    }

}

/*
 * Holds a finished round's integer score and its elapsed seconds as text.
 */
package com.valmerio.arch.model;

public class Result {

	public final int result;
	public final String time;

	public Result(int result, String time) {
		this.result = result;
		this.time = time;
	}

}

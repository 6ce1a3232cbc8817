package com.elberex.peres.valueobject;

/**
 * A yes/no answer from the server; the name must match the response key for Gson.
 */
public class BooleanResult
{
	/**
	 * Gson fills this field directly by name; the getter is not involved.
	 */
	private boolean result;


	public BooleanResult(boolean result) {
		this.result = result;
	}


	public boolean getResult() {
		return result;
	}
}

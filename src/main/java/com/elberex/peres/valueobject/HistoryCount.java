package com.elberex.peres.valueobject;

/**
 * Number of history entries the server keeps for a user; the name must match the response key
 * for Gson.
 */
public class HistoryCount
{
	/**
	 * Stays 0 when the response lacks the key.
	 */
	private int historyCount;


	public HistoryCount(int historyCount) {
		this.historyCount = historyCount;
	}


	public int getHistoryCount() {
		return historyCount;
	}
}

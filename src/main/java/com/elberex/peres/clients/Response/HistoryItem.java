/*
 * Holds one history entry as Gson reads it from the userGetFullHistory result. History turns each
 * entry into a MeasurementsScore, parsing created into a time and copying the other fields.
 */
package com.elberex.peres.clients.Response;

public class HistoryItem
{
	private int carbonMonoxideScore;
	private double carbonMonoxide;
	private int score;
	private int type;
	private String id;
	/**
	 * Kept as text; History later parses it with Timestamp.valueOf, so it must take a form like
	 * "2000-01-02 03:04:05", or that parse throws IllegalArgumentException.
	 */
	private String created;
	private String comment;
	private String resultText;


	/**
	 * Arguments follow the field order, with id and created after the four numeric fields.
	 */
	public HistoryItem(
			final int carbonMonoxideScore,
			final double carbonMonoxide,
			final int score,
			final int type,
			final String id,
			final String created,
			final String comment,
			final String resultText) {
		
		this.carbonMonoxideScore = carbonMonoxideScore;
		this.carbonMonoxide = carbonMonoxide;
		this.score = score;
		this.type = type;
		this.id = id;
		this.created = created;
		this.comment = comment;
		this.resultText = resultText;
	}


	public double getCarbonMonoxide() {
		return carbonMonoxide;
	}


	public int getCarbonMonoxideScore() {
		return carbonMonoxideScore;
	}


	public String getComment() {
		return comment;
	}


	public String getCreated() {
		return created;
	}


	public String getId() {
		return id;
	}


	public String getResultText() {
		return resultText;
	}


	public int getScore() {
		return score;
	}


	public int getType() {
		return type;
	}

}

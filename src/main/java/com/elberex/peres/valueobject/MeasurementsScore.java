/*
 * Holds one scored sample as plain fields that the constructor fills and only getters read, since
 * no method here changes them afterwards; toString writes out every field for logging or
 * debugging.
 */
package com.elberex.peres.valueobject;

/**
 * A scored sample as kept in the history, built from an analyze result or a server history entry.
 */
public class MeasurementsScore
{
	private String id;
	private int carbonMonoxideScore;
	/**
	 * The raw reading is kept as a double next to its integer score; nothing in this class derives
	 * one from the other.
	 */
	private double carbonMonoxide;
	/**
	 * Milliseconds since the epoch.
	 */
	private long created;
	private int score;
	private int type;
	private String resultText;
	private String historyText;
	private String comment;
	private String shareLink;


	/**
	 * Stores each argument in the field of the same name, unchecked, so null strings and any
	 * numeric values, negative ones included, pass straight through.
	 */
	public MeasurementsScore(
			final String id,
			final int carbonMonoxideScore,
			final double carbonMonoxide,
			final long created,
			final int score,
			final int type,
			final String resultText,
			final String historyText,
			final String comment,
			final String shareLink) {

		this.id = id;
		this.carbonMonoxideScore = carbonMonoxideScore;
		this.carbonMonoxide = carbonMonoxide;
		this.created = created;
		this.score = score;
		this.type = type;
		this.resultText = resultText;
		this.historyText = historyText;
		this.comment = comment;
		this.shareLink = shareLink;
	}


	public String getId() {
		return id;
	}


	public int getCarbonMonoxideScore() {
		return carbonMonoxideScore;
	}


	public double getCarbonMonoxide() {
		return carbonMonoxide;
	}


	public long getCreated() {
		return created;
	}


	public int getScore() {
		return score;
	}


	public int getType() {
		return type;
	}


	public String getResultText() {
		return resultText;
	}


	public String getHistoryText() {
		return historyText;
	}


	public String getComment() {
		return comment;
	}


	public String getShareLink() {
		return shareLink;
	}


	/**
	 * Lists every field by name in declaration order; a null string prints as the word null, and
	 * created prints as a raw millisecond count rather than a date.
	 */
	@Override
	public String toString() {
		return "MeasurementsScore [id=" + id + ", carbonMonoxideScore=" + carbonMonoxideScore
				+ ", carbonMonoxide=" + carbonMonoxide + ", created=" + created + ", score=" + score
				+ ", type=" + type + ", resultText=" + resultText + ", historyText=" + historyText
				+ ", comment=" + comment + ", shareLink=" + shareLink + "]";
	}
}

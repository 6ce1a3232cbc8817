/*
 * Holds the result of an analyze call, filled by Gson matching JSON keys to these field names,
 * while the all-argument constructor builds one directly. A raw carbonMonoxide reading sits beside
 * integer scores and texts, and getters cover all nine fields. Only comment, id, shareLink and
 * type have setters.
 */
package com.elberex.peres.clients.Response;

public class Analyze
{
	private String id;
	private int carbonMonoxideScore;
	/**
	 * The measured value as sent back, unlike carbonMonoxideScore, which is an integer.
	 */
	private double carbonMonoxide;
	private int score;
	private int type;
	private String resultText;
	private String historyText;
	private String comment;
	private String shareLink;


	public Analyze() {
	}
	

	/**
	 * Arguments follow the field order, with carbonMonoxideScore before the raw carbonMonoxide
	 * value.
	 */
	public Analyze(
			final String id,
			final int carbonMonoxideScore,
			final double carbonMonoxide,
			final int score,
			final int type,
			final String resultText,
			final String historyText,
			final String comment,
			final String shareLink) {
		
		this.id = id;
		this.carbonMonoxideScore = carbonMonoxideScore;
		this.carbonMonoxide = carbonMonoxide;
		this.score = score;
		this.type = type;
		this.resultText = resultText;
		this.historyText = historyText;
		this.comment = comment;
		this.shareLink = shareLink;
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


	public String getHistoryText() {
		return historyText;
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


	public String getShareLink() {
		return shareLink;
	}


	public int getType() {
		return type;
	}


	public void setComment(String comment) {
		this.comment = comment;
	}


	public void setId(String id) {
		this.id = id;
	}


	public void setShareLink(String shareLink) {
		this.shareLink = shareLink;
	}


	public void setType(int type) {
		this.type = type;
	}
}

package com.elberex.peres.valueobject;

/**
 * The last location fix, sent along with an analysis request.
 */
public class FoodSnifferLocation
{
	private String prov;
	private float acc;
	private double lat;
	private double lon;


	/**
	 * Values are stored as given, with no range check; with no setters, a fix never changes
	 * afterwards.
	 */
	public FoodSnifferLocation(String prov, float acc, double lat, double lon) {
		this.prov = prov;
		this.acc = acc;
		this.lat = lat;
		this.lon = lon;
	}


	public String getProv() {
		return prov;
	}


	public float getAcc() {
		return acc;
	}


	public double getLat() {
		return lat;
	}


	public double getLon() {
		return lon;
	}
}

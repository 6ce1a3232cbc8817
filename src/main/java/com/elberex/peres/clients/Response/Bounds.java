/*
 * Two carbon monoxide bounds that Gson fills from the getBounds result keys carbonMonoxide1 and
 * carbonMonoxide2.
 */
package com.elberex.peres.clients.Response;

public class Bounds
{
	private double carbonMonoxide1;
	private double carbonMonoxide2;

	
	public Bounds(double h1, double h2) {
		this.carbonMonoxide1 = h1;
		this.carbonMonoxide2 = h2;
	}


	public double getCarbonMonoxide1() {
		return carbonMonoxide1;
	}


	public double getCarbonMonoxide2() {
		return carbonMonoxide2;
	}
}

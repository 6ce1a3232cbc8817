package com.elberex.peres.valueobject;

/**
 * One reading from the sensor; only the carbon monoxide value is kept.
 */
public class MeasurementsResults
{
	/**
	 * 0 until set; such readings still count in CalibrationProgress's spread.
	 */
	private double carbonMonoxide;


	public double getCarbonMonoxide() {
		return carbonMonoxide;
	}


	public void setCarbonMonoxide(double carbonMonoxide) {
		this.carbonMonoxide = carbonMonoxide;
	}
}

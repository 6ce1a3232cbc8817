package com.elberex.peres.valueobject;

/**
 * The command the sensor is to be sent while measuring; the name must match the response key for
 * Gson.
 */
public class SensorCommand
{
	/**
	 * Null when the response has no such key; there is no setter.
	 */
	private String command;


	public String getCommand() {
		return command;
	}
}

package com.elberex.peres.valueobject;

/**
 * Version and address of the onboarding slides; names must match the response keys for Gson.
 */
public class SlidesVersion
{
	/**
	 * 0 and null when the response leaves the keys out.
	 */
	private int version;
	private String url;


	public int getVersion() {
		return version;
	}


	public String getUrl() {
		return url;
	}
}

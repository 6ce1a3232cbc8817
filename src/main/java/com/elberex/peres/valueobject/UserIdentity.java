package com.elberex.peres.valueobject;

/**
 * The identity the server hands out on register and authenticate; the name must match the
 * response key for Gson.
 */
public class UserIdentity
{
	/**
	 * No setter; null until filled from the response.
	 */
	private String userIdentity;


	public String getUserIdentity() {
		return userIdentity;
	}
}

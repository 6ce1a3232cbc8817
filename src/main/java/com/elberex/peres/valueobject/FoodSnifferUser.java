package com.elberex.peres.valueobject;

import java.io.Serializable;
import java.util.Map;

/**
 * A user's login data and profile; travels between the sign-in screens as an Intent extra and is
 * filled by Gson from the profile response, so names must match the response keys.
 */
public class FoodSnifferUser implements Serializable
{
	/**
	 * Keep this value: a user serialized under another value cannot be read back.
	 */
	private static final long serialVersionUID = 1L;

	private String email;
	/**
	 * Serialized with the rest when the user travels as an Intent extra; only toString leaves it
	 * out.
	 */
	private String password;
	private String name;
	private String gender;
	private String birthday;
	private String place;
	private String organization;
	private String facebookId;
	private String googleId;
	private String twitterId;
	/**
	 * Which kinds of login the account has, e.g. "manual" mapped to true.
	 */
	private Map<String, Object> accounts;
	/**
	 * False unless set, or unless the response carries it as true.
	 */
	private boolean manualProfile;


	public String getEmail() {
		return email;
	}


	public void setEmail(String email) {
		this.email = email;
	}


	public String getPassword() {
		return password;
	}


	public void setPassword(String password) {
		this.password = password;
	}


	public String getName() {
		return name;
	}


	public void setName(String name) {
		this.name = name;
	}


	public String getGender() {
		return gender;
	}


	public void setGender(String gender) {
		this.gender = gender;
	}


	public String getBirthday() {
		return birthday;
	}


	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}


	public String getPlace() {
		return place;
	}


	public void setPlace(String place) {
		this.place = place;
	}


	public String getOrganization() {
		return organization;
	}


	public void setOrganization(String organization) {
		this.organization = organization;
	}


	public String getFacebookId() {
		return facebookId;
	}


	public void setFacebookId(String facebookId) {
		this.facebookId = facebookId;
	}


	public String getGoogleId() {
		return googleId;
	}


	public void setGoogleId(String googleId) {
		this.googleId = googleId;
	}


	public String getTwitterId() {
		return twitterId;
	}


	public void setTwitterId(String twitterId) {
		this.twitterId = twitterId;
	}


	/**
	 * No setter, so only the response fills it; its values must be serializable too, or
	 * serializing the user fails.
	 */
	public Map<String, Object> getAccounts() {
		return accounts;
	}


	public boolean isManualProfile() {
		return manualProfile;
	}


	public void setManualProfile(boolean manualProfile) {
		this.manualProfile = manualProfile;
	}


	/**
	 * Leaves the password out, so the object can be logged.
	 */
	@Override
	public String toString() {
		// accounts prints through the map's own toString.
		return "FoodSnifferUser [email=" + email + ", name=" + name + ", gender=" + gender
				+ ", birthday=" + birthday + ", place=" + place + ", organization=" + organization
				+ ", facebookId=" + facebookId + ", googleId=" + googleId + ", twitterId=" + twitterId
				+ ", accounts=" + accounts + ", manualProfile=" + manualProfile + "]";
	}
}

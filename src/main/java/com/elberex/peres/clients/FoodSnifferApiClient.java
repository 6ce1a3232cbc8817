/*
 * Sends JSON-RPC 2.0 requests over one session to a remote service that analyzes carbon monoxide
 * measurements and manages users, profiles and measurement history. Each public request method
 * first clears the shared error field and builds a map of named params. It sends them through
 * sendRequest with a random id and maps the result's JSON text onto a response type with Gson. On
 * a JSONRPC2SessionException, handleError stores a message in error and the method returns null or
 * a fixed fallback value. Callers should check hasError() or getError() after each call, because
 * the next request clears the field.
 */
package com.elberex.peres.clients;

import com.elberex.lib.utils.LogUtils;
import com.elberex.peres.clients.Response.Analyze;
import com.elberex.peres.clients.Response.Bounds;
import com.elberex.peres.clients.Response.History;
import com.elberex.peres.valueobject.BooleanResult;
import com.elberex.peres.valueobject.FoodSnifferLocation;
import com.elberex.peres.valueobject.FoodSnifferUser;
import com.elberex.peres.valueobject.HistoryCount;
import com.elberex.peres.valueobject.MeasurementsResults;
import com.elberex.peres.valueobject.MeasurementsScore;
import com.elberex.peres.valueobject.SensorCommand;
import com.elberex.peres.valueobject.SlidesVersion;
import com.elberex.peres.valueobject.UserIdentity;
import com.google.gson.Gson;
import com.thetransactioncompany.jsonrpc2.JSONRPC2Request;
import com.thetransactioncompany.jsonrpc2.JSONRPC2Response;
import com.thetransactioncompany.jsonrpc2.client.JSONRPC2Session;
import com.thetransactioncompany.jsonrpc2.client.JSONRPC2SessionException;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Client for the FoodSniffer API.
 */
public final class FoodSnifferApiClient
{
	/**
	 * Sent as the "key" param by analyze, getBounds, changePassword and getSensorCommand;
	 * updateProfileData, uploadImage and getProfileData send the caller's email under "key"
	 * instead.
	 */
	private String apiKey;
	/**
	 * Message of the most recent failure, or null; each request method resets it, so it only ever
	 * describes the last call made.
	 */
	private String error;
	/**
	 * Stays null when the constructor could not parse the URL.
	 */
	private JSONRPC2Session session;
	
	
	/**
	 * A malformed URL leaves session unset and stores the exception message in error; the early
	 * return keeps that message from being cleared below.
	 */
	public FoodSnifferApiClient(final String apiURL, final String apiKey)
	{
		this.apiKey = apiKey;
		
		try
		{
			session = new JSONRPC2Session(new URL(apiURL));
		}
		catch (MalformedURLException e)
		{
			error = e.getMessage();
			return;
		}

		// Reached only once the URL parsed, so hasError() is false after a successful
		// construction.
		error = null;
	}


	/**
	 * Sends the JSON-RPC 2.0 request to the API and returns the response.
	 * Throws JSONRPC2SessionExceptions on errors. 
	 */
	private JSONRPC2Response sendRequest(final JSONRPC2Request request) throws JSONRPC2SessionException
	{
		// Only the URL and the method name are logged, never the params, so keys and passwords
		// stay out of the log.
		LogUtils.log("JSON REQUEST URL: " + session.getURL().toString());
		LogUtils.log("JSON REQUEST: " + request.getMethod());

		// Transport and parse failures surface as JSONRPC2SessionException from send; a JSON-RPC
		// error reply comes back as a normal response and is turned into an exception below.
		JSONRPC2Response response = session.send(request);

		LogUtils.log("JSON RESPONSE ID: " + response.getID());

		// Check for success or error; an error without data, as standard errors come, gives its
		// message
		if (! response.indicatesSuccess())
			throw new JSONRPC2SessionException(response.getError().getData() != null
					? response.getError().getData().toString() : response.getError().getMessage());

		// Only successful responses reach this point, so callers can read getResult() directly.
		return response;
	}
	
	
	/**
	 * Handles JSON-RPC session errors.
	 */
	private void handleError(final JSONRPC2SessionException e)
	{
		// A network exception gets a fixed user-facing message; every other cause keeps the
		// library's own message text.
		switch (e.getCauseType())
		{
			// Network exceptions
			case JSONRPC2SessionException.NETWORK_EXCEPTION:
				error = "Network exception. Check your internet connection.";
				break;

			default:
				// For errors raised by sendRequest, this is the server's error data text or, when
				// there is none, its error message.
				error = e.getMessage();
				break;
		}
	}


	/**
	 * Returns an id between 121112 and 76576545 inclusive: nextInt(76455434) yields 0 to 76455433,
	 * plus 121112.
	 */
	private static int nextRequestId()
	{
		Random randomGenerator = new Random();
		return randomGenerator.nextInt(76455434) + 121112;
	}


	/**
	 * Sends a measurement for analyze.
	 */
	public Analyze analyze(
			final ArrayList<MeasurementsResults> measurements,
			final boolean manual,
			final int type,
			final String macAddress,
			final String deviceId,
			final FoodSnifferLocation loc,
			final String comment,
			final String sensorCommand)
	{
		// Clearing first means a failure left over from an earlier call cannot make this one look
		// failed.
		error = null;
		Analyze toReturn = null;

		try
		{
			List<Map<String, Object>> measurementsList = new ArrayList<Map<String,Object>>();
			
			// Each reading is sent as a map holding only its carbonMonoxide value; an empty list
			// sends an empty measurements array.
			for (MeasurementsResults m : measurements) {
				Map<String, Object> measurement = new HashMap<String, Object>();
				measurement.put("carbonMonoxide", m.getCarbonMonoxide());
				measurementsList.add(measurement);
			}
			
			Map<String, Object> location = new HashMap<String, Object>();

			// With no location the request still carries a "location" key, holding an empty
			// object.
			if (loc != null)
			{
				location.put("prov", loc.getProv());
				location.put("acc",  loc.getAcc());
				location.put("lat",  loc.getLat());
				location.put("lon",  loc.getLon());
			}
			
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("key", apiKey);
			params.put("type", type);
			params.put("macAddress", macAddress);
			// A null deviceId is sent as an empty string; macAddress and sensorCommand are passed
			// through unchanged.
			params.put("deviceId", (deviceId == null) ? "" : deviceId);
			params.put("location", location);
			params.put("measurements", measurementsList);
			params.put("comment", "");
			params.put("sensorCommand", sensorCommand);
			// The manual flag goes out as nozzle 1 (true) or 0 (false), the same encoding
			// getBounds uses.
			params.put("nozzle", manual ? 1 : 0);
			
			JSONRPC2Response response = sendRequest(new JSONRPC2Request("analyze", params, nextRequestId()));
			
			Gson gson = new Gson();
			// Gson matches the result's JSON keys to Analyze field names; a JsonSyntaxException
			// from fromJson is unchecked and is not caught here, so it reaches the caller.
			toReturn = gson.fromJson(response.getResult().toString(), Analyze.class);
		}
		catch (JSONRPC2SessionException e)
		{
			handleError(e);
		}

		// Null whenever the request failed, with the reason in error.
		return toReturn;
	}


	/**
	 * Gets the measurement bounds for the given type.
	 */
	public Bounds getBounds(int type, boolean manual)
	{
		error = null;
		Bounds toReturn = null;

		try
		{
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("key", apiKey);
			params.put("type", type);
			// The bounds depend on the nozzle mode as well as the type, so both are sent.
			params.put("nozzle", manual ? 1 : 0);

			JSONRPC2Response response = sendRequest(new JSONRPC2Request("getBounds", params, nextRequestId()));
			
			Gson gson = new Gson();
			toReturn = gson.fromJson(response.getResult().toString(), Bounds.class);
		}
		catch (JSONRPC2SessionException e)
		{
			handleError(e);
		}

		return toReturn;
	}


	/**
	 * Updates the current user profile.
	 */
	public BooleanResult updateProfileData(final String email, final FoodSnifferUser user)
	{
		error = null;
		BooleanResult toReturn = null;

		try
		{
			Map<String, Object> info = new HashMap<String, Object>();
			
			// The email key is left out of info when the user has none, while the other five keys
			// are always present.
			if (user.getEmail() != null)
				info.put("email", user.getEmail());
			
			info.put("name", user.getName());
			info.put("gender", user.getGender());
			info.put("birthday", user.getBirthday());
			info.put("place", user.getPlace());
			info.put("organization", user.getOrganization());

			Map<String, Object> params = new HashMap<String, Object>();
			// The email argument, not apiKey, identifies the account here.
			params.put("key", email);
			params.put("info", info);
			
			JSONRPC2Response response = sendRequest(new JSONRPC2Request("updateProfileData", params, nextRequestId()));
			
			Gson gson = new Gson();
			toReturn = gson.fromJson(response.getResult().toString(), BooleanResult.class);
		}
		catch (JSONRPC2SessionException e)
		{
			handleError(e);
			
			// Failure yields a non-null BooleanResult(false), so callers can test the result
			// without a null check; error still holds the reason.
			toReturn = new BooleanResult(false);
		}

		return toReturn;
	}


	/**
	 * Changes the password.
	 */
	public BooleanResult changePassword(String oldPass, String newPass)
	{
		error = null;
		BooleanResult toReturn = null;

		try
		{
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("key", apiKey);
			params.put("oldPass", oldPass);
			params.put("newPass", newPass);
			
			JSONRPC2Response response = sendRequest(new JSONRPC2Request("changePassword", params, nextRequestId()));
			
			Gson gson = new Gson();
			toReturn = gson.fromJson(response.getResult().toString(), BooleanResult.class);
		}
		catch (JSONRPC2SessionException e)
		{
			handleError(e);
			
			toReturn = new BooleanResult(false);
		}

		return toReturn;
	}


	/**
	 * Updates a user comment.
	 */
	public BooleanResult userUpdateComment(String userId, String resultId, String comment)
	{
		error = null;
		BooleanResult toReturn = null;

		try
		{
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userId", userId);
			// The resultId argument is sent under the name "commentId".
			params.put("commentId", resultId);
			params.put("comment", comment);
			
			JSONRPC2Response response = sendRequest(new JSONRPC2Request("userUpdateComment", params, nextRequestId()));
			
			Gson gson = new Gson();
			toReturn = gson.fromJson(response.getResult().toString(), BooleanResult.class);
		}
		catch (JSONRPC2SessionException e)
		{
			handleError(e);
			
			toReturn = new BooleanResult(false);
		}

		return toReturn;
	}


	/**
	 * Gets the number of history entries for a user.
	 */
	public HistoryCount getHistoryCount(final String email)
	{
		error = null;
		HistoryCount toReturn = null;

		try
		{
			Map<String, Object> params = new HashMap<String, Object>();
			// The email is sent as the "userId" param.
			params.put("userId", email);
			
			JSONRPC2Response response = sendRequest(new JSONRPC2Request("userGetHistoryCount", params, nextRequestId()));
			
			Gson gson = new Gson();
			toReturn = gson.fromJson(response.getResult().toString(), HistoryCount.class);
		}
		catch (JSONRPC2SessionException e)
		{
			handleError(e);
			
			// A failed request returns a count of 0, the same as an empty history; only hasError()
			// tells the two apart.
			toReturn = new HistoryCount(0);
		}

		return toReturn;
	}


	/**
	 * Registers a new user.
	 */
	public UserIdentity register(final FoodSnifferUser user)
	{
		error = null;
		UserIdentity toReturn = null;

		try
		{
			Map<String, Object> info = new HashMap<String, Object>();
			// The email goes both inside info and as the top-level "email" param, next to the
			// password.
			info.put("email", user.getEmail());
			info.put("name", user.getName());
			info.put("gender", user.getGender());
			info.put("birthday", user.getBirthday());
			info.put("place", user.getPlace());
			info.put("organization", user.getOrganization());

			Map<String, Object> params = new HashMap<String, Object>();
			params.put("email", user.getEmail());
			params.put("password", user.getPassword());
			params.put("info", info);
			
			JSONRPC2Response response = sendRequest(new JSONRPC2Request("register", params, nextRequestId()));
			
			Gson gson = new Gson();
			toReturn = gson.fromJson(response.getResult().toString(), UserIdentity.class);

		}
		catch (JSONRPC2SessionException e)
		{
			// Null on failure; the reason, e.g. the server's error text, is in error.
			handleError(e);
		}

		return toReturn;
	}


	/**
	 * Authenticates a user through the given adapter and token.
	 */
	public UserIdentity authenticate(final String adapter, final String token, final FoodSnifferUser user)
	{
		error = null;
		UserIdentity toReturn = null;

		try
		{
			Map<String, Object> info = new HashMap<String, Object>();
			info.put("email", user.getEmail());
			info.put("name", user.getName());
			info.put("gender", user.getGender());
			info.put("birthday", user.getBirthday());
			info.put("place", user.getPlace());
			info.put("organization", user.getOrganization());

			Map<String, Object> params = new HashMap<String, Object>();
			// The adapter and token name the outside login, and info carries the same six profile
			// fields as register, without a password.
			params.put("adapter", adapter);
			params.put("token", token);
			params.put("info", info);
			
			JSONRPC2Response response = sendRequest(new JSONRPC2Request("authenticate", params, nextRequestId()));
			
			Gson gson = new Gson();
			toReturn = gson.fromJson(response.getResult().toString(), UserIdentity.class);
		}
		catch (JSONRPC2SessionException e)
		{
			handleError(e);
		}

		return toReturn;
	}


	/*
	 * Indicates client errors.
	 */
	public boolean hasError()
	{
		// True after a failed construction or when the most recent request failed.
		return error != null;
	}


	/**
	 * Uploads an image to the API.
	 */
	public BooleanResult uploadImage(final String email, final String resultId, final String imageData)
	{
		error = null;
		BooleanResult toReturn = null;

		try
		{
			Map<String, Object> params = new HashMap<String, Object>();
			// The image is sent as one string param, keyed by the user's email and the result id
			// it belongs to.
			params.put("key", email);
			params.put("resultId", resultId);
			params.put("image", imageData);
			
			JSONRPC2Response response = sendRequest(new JSONRPC2Request("uploadImage", params, nextRequestId()));
			
			Gson gson = new Gson();
			toReturn = gson.fromJson(response.getResult().toString(), BooleanResult.class);
		}
		catch (JSONRPC2SessionException e)
		{
			handleError(e);
			toReturn = new BooleanResult(false);
		}

		return toReturn;
	}


	/*
	 * Returns the textual description of the last error that occurred,
	 * null if no error.
	 */
	public String getError()
	{
		// Holds either the URL exception message from construction or the text set by handleError.
		return error;
	}
	

	/**
	 * Gets the measurements history.
	 */
	public ArrayList<MeasurementsScore> getFullHistory(final String email)
	{
		error = null;
		ArrayList<MeasurementsScore> toReturn = null;

		try
		{
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userId", email);
			
			JSONRPC2Response response = sendRequest(new JSONRPC2Request("userGetFullHistory", params, nextRequestId()));
			
			Gson gson = new Gson();
			// getFormatedHistory parses each entry's created text with Timestamp.valueOf; a badly
			// formed date throws IllegalArgumentException, which is not caught here.
			History history = gson.fromJson(response.getResult().toString(), History.class);

			toReturn = history.getFormatedHistory();
		}
		catch (JSONRPC2SessionException e)
		{
			handleError(e);
		}

		return toReturn;
	}


	/**
	 * Gets the profile data for the current user.
	 */
	public FoodSnifferUser getProfileData(final String email)
	{
		error = null;
		FoodSnifferUser toReturn = null;

		try
		{
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("key", email);
			
			JSONRPC2Response response = sendRequest(new JSONRPC2Request("getProfileData", params, nextRequestId()));
			
			Gson gson = new Gson();
			toReturn = gson.fromJson(response.getResult().toString(), FoodSnifferUser.class);
			// The accounts map's "manual" entry is cast to Boolean, and a true value marks the
			// returned user as a manual profile.
			if ((Boolean) toReturn.getAccounts().get("manual"))
				toReturn.setManualProfile(true);
		}
		catch (JSONRPC2SessionException e)
		{
			handleError(e);
		}

		return toReturn;
	}


	/**
	 * Gets the current sensor command.
	 */
	public SensorCommand getSensorCommand()
	{
		error = null;
		SensorCommand toReturn = null;

		try
		{
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("key", apiKey);
			
			JSONRPC2Response response = sendRequest(new JSONRPC2Request("getSensorCommand", params, nextRequestId()));
			
			Gson gson = new Gson();
			toReturn = gson.fromJson(response.getResult().toString(), SensorCommand.class);
		}
		catch (JSONRPC2SessionException e)
		{
			handleError(e);
		}

		return toReturn;
	}


	/**
	 * Requests a password recovery for the given email.
	 */
	public BooleanResult lostPassword(String email)
	{
		error = null;
		BooleanResult toReturn = null;

		try
		{
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("email", email);
			
			JSONRPC2Response response = sendRequest(new JSONRPC2Request("lostPassword", params, nextRequestId()));
			
			Gson gson = new Gson();
			toReturn = gson.fromJson(response.getResult().toString(), BooleanResult.class);
		}
		catch (JSONRPC2SessionException e)
		{
			handleError(e);
			
			toReturn = new BooleanResult(false);
		}
		
		return toReturn;
	}


	/**
	 * Sends the get onboarding slides info request
	 */
	public SlidesVersion getOnboardingInfo()
	{
		error = null;
		SlidesVersion toReturn = null;

		try
		{
			// Uses the request form without params, so no key is sent.
			JSONRPC2Response response = sendRequest(new JSONRPC2Request("getOnboardingInfo", nextRequestId()));
			
			Gson gson = new Gson();
			toReturn = gson.fromJson(response.getResult().toString(), SlidesVersion.class);
		}
		catch (JSONRPC2SessionException e)
		{
			handleError(e);
		}

		return toReturn;
	}
}

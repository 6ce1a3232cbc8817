package com.elberex.peres.clients.Response;

import com.elberex.peres.valueobject.MeasurementsScore;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.TimeZone;

/**
 * Wraps the "history" array of a full-history response.
 */
public class History
{
	private HistoryItem[] history;


	public History(HistoryItem[] history) {
		this.history = history;
	}
	
	
	/**
	 * Converts entries in server order; resultText is passed twice and the share link is always
	 * null.
	 */
	public ArrayList<MeasurementsScore> getFormatedHistory()
	{
		ArrayList<MeasurementsScore> toReturn = new ArrayList<MeasurementsScore>();

		// Throws when the response carried no history array.
		for (HistoryItem i : history)
		{
			// Timestamp.valueOf needs the form "yyyy-[m]m-[d]d hh:mm:ss[.f...]", e.g.
			// "2000-01-02 03:04:05"; any other form throws IllegalArgumentException. It reads the
			// server's UTC time in the JVM time zone, so the zone offset is added back.
			long created = Timestamp.valueOf(i.getCreated()).getTime();
			toReturn.add(new MeasurementsScore(
					i.getId(),
					i.getCarbonMonoxideScore(),
					i.getCarbonMonoxide(),
					created + TimeZone.getDefault().getOffset(created),
					i.getScore(),
					i.getType(),
					i.getResultText(),
					i.getResultText(),
					i.getComment(),
					null // SHARELINK
				));
		}

		return toReturn;
	}
}

/*
 * Builds score records with the Parse library, stores them on the device or the server, and reads
 * ranked scores back as Model rows. Each save writes two objects: one in the given game table and
 * a copy in c.data_all tagged with that table's name. generateObj fills the shared fields, and
 * getScores runs a blocking query that switches to the local datastore when c.isLocalStat is set.
 */
package com.valmerio.arch.model;

import com.valmerio.arch.fragments.Ctx;
import com.valmerio.ultils.Mylog;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Data {

	public void saveLocal(double result, String tableName, int maxScore) {
		ParseObject gameScore = generateObj(result, tableName, maxScore);
		// Pinning keeps both objects in the local datastore; the c.data_all copy is what
		// DialogClearStat later finds and deletes.
		saveInAll(result, tableName, maxScore).pinInBackground();
		gameScore.pinInBackground();

	}

	public void saveOnline(double result, String tableName, int maxScore) {
		ParseObject gameScore = generateObj(result, tableName, maxScore);
			saveInAll(result, tableName, maxScore).saveInBackground();
            gameScore.saveInBackground();
	}


    ParseObject saveInAll(double result, String tableName, int maxScore) {
        // section All stat
        ParseObject gameScore = generateObj(result, c.data_all, maxScore);
        // Records the source table so rows in the combined table can still be told apart by game.
        gameScore.put("gameType", tableName);
        return gameScore;
    }

	public ParseObject generateObj(double result, String tableName, int maxScore) {
		ParseObject gameScore = new ParseObject(tableName);
		// The cast truncates toward zero, e.g. 12345.9 is stored as 12345 and -200.5 as -200.
		gameScore.put("score", (int) result);
		gameScore.put("uniqID",c.uniqID);
		gameScore.put("maxScore", maxScore);
		gameScore.put("name", Ctx.getSp().getString(c.set_user_name, c.getDeviceName()));
		gameScore.put("locale", Ctx.getAppContext().getResources().getConfiguration().locale.getCountry());
		gameScore.put("device", c.getDeviceName());

		// Stored as text in the device's default time zone; this pattern sorts chronologically as
		// a string.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date = df.format(Calendar.getInstance().getTime());
		gameScore.put("date", date);

		return gameScore;
	}

	/**
	 * find() blocks the calling thread; on a query error it logs and returns the list as built so
	 * far, which is empty because find throws before the loop.
	 */
	public static ArrayList<Model> getScores(String tableName) {
		ArrayList<Model> entries = new ArrayList<Model>();

		ParseQuery<ParseObject> query = ParseQuery.getQuery(tableName);
		query.orderByDescending("score");
		query.setLimit(50);
		// Local mode replaces the limit of 50 with 20 and reads pinned objects instead of the
		// server.
		if (c.isLocalStat) {//local, table limit 20
			query.setLimit(20);
			query.fromLocalDatastore();
		}

		try {
			Mylog.a("before find");
			List<ParseObject> mListParse = query.find();
			Mylog.a("after find");

			for (ParseObject i : mListParse) {
				Mylog.a("foreach");
				String mName = i.getString("name");
                String mScore = i.getInt("score") + "";
                // Appending "" turns a missing field into the text "null"; name is not appended
                // and can stay null.
                String mID = i.getString("uniqID") + "";
                String mDevice = i.getString("device") + "";
                String mLocale = i.getString("locale") + "";
                String mDate = i.getString("date") + "";
				Mylog.a("New stat: " + mName + " " + mScore);
                boolean isMyScore = false;
                // A case-insensitive match against c.uniqID marks the rows saved from this
                // install.
                if (mID.equalsIgnoreCase(c.uniqID)) {
                    isMyScore = true;
                }
				entries.add(new Model(mName, mScore, mLocale, mDate, mDevice, isMyScore));
			}
		} catch (com.parse.ParseException e) {
			Mylog.a("error parse.com line 127");
		}
		return entries;
	}

}

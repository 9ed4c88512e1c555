/*
 * Stores pushed news items in one SQLite table and reads them back as News objects, and separately
 * reports whether a network connection is up. addNews and getAllNews each open the database, run
 * one insert or one query, and close it again, so no connection is held between calls. The table
 * name is passed in, and Results is the only table onCreate makes.
 */
package com.renlanix.makeinindia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/** Keeps the stored pushes that ListActivity lists. */
public class DatabaseHandler extends SQLiteOpenHelper {
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "newsManager";

	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Because id is an INTEGER PRIMARY KEY, SQLite fills it in on each insert that leaves it
		// out.
		db.execSQL("CREATE TABLE Results (id INTEGER PRIMARY KEY, name TEXT, date TEXT, link TEXT, code TEXT, seen TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Raising the version drops every stored row and starts with an empty table.
		db.execSQL("DROP TABLE IF EXISTS Results");
		onCreate(db);
	}

	public void addNews(News news, String table) {
		ContentValues values = new ContentValues();
		values.put("name", news.getName());
		values.put("date", news.getDate());
		values.put("link", news.getLink());
		values.put("code", news.getCode());
		values.put("seen", news.getSeen());
		SQLiteDatabase db = getWritableDatabase();
		// The News id is not put into the values, so a News built with id 0 still gets a fresh id.
		db.insert(table, null, values);
		db.close();
	}

	/** The rows of the table in the order that they were stored. */
	public List<News> getAllNews(String table) {
		List<News> list = new ArrayList<News>();
		SQLiteDatabase db = getReadableDatabase();
		// Sorting by id returns the rows in insertion order, oldest first. The column order here
		// matches cursor indexes 0 to 5 below.
		Cursor cursor = db.query(table, new String[] { "id", "name", "date", "link", "code", "seen" },
				null, null, null, null, "id");
		while (cursor.moveToNext()) {
			list.add(new News(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
					cursor.getString(3), cursor.getString(4), cursor.getString(5)));
		}
		cursor.close();
		db.close();
		return list;
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, so the null check must come
		// first.
		return info != null && info.isConnected();
	}
}

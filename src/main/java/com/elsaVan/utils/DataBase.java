/*
 * Stores page shortcuts in two SQLite tables, saved and recent, each row holding a title, an
 * activity class name and the intent extras flattened into one text column. Public methods open a
 * fresh helper, do their work and close it, while isRowExist and deleteROW use the connection
 * their caller already opened. insert trims a table to its size cap before adding, and fetchPages
 * rebuilds launchable intents from the rows, newest first. Extras come back as strings, whatever
 * their original type.
 */
package com.elsaVan.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class DataBase {
	private static final String DATABASE_NAME = "db";
	private static final int DATABASE_VERSION = 1;

	public static final String Table_Saved = "saved";
	public static final String Table_Recent = "recent";

	/**
	 * Both tables share one layout; fetchPages reads columns by position (0 _id, 1 title, 2 class,
	 * 3 extras), so the column order here must stay as is.
	 */
	private static final String TABLE_SAVED_CREATE = "CREATE TABLE " + Table_Saved + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,title text, class text,extras text)";
	private static final String TABLE_RECENT_CREATE = "CREATE TABLE " + Table_Recent + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,title text, class text,extras text)";

	private Context context = null;

	public DataBase(Context ctx) {
		this.context = ctx;
	}

	/**
	 * Last-chance close of the helper if the object is collected with a connection still open.
	 */
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		if (dbHelper != null) {
			try {
				dbHelper.close();
			} catch (Exception e) {

			}
		}
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context ctx) {
			super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(TABLE_SAVED_CREATE);
			db.execSQL(TABLE_RECENT_CREATE);
		}

		/**
		 * Empty, so raising DATABASE_VERSION leaves the schema and rows unchanged.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	private SQLiteDatabase sqLiteDb;
	private DatabaseHelper dbHelper;

	/**
	 * Each call builds a new helper and replaces both fields, so callers must pair it with
	 * close().
	 */
	private DataBase open() throws SQLException {
		dbHelper = new DatabaseHelper(context);
		sqLiteDb = dbHelper.getWritableDatabase();

		return this;
	}

	/**
	 * Empties both tables but keeps their schemas.
	 */
	public void clean() {

		open();
		sqLiteDb.delete(Table_Saved, null, null);
		sqLiteDb.delete(Table_Recent, null, null);
		close();
	}

	private void close() {
		dbHelper.close();
	}

	/**
	 * this exception was created to tell the save button that this page
	 * already exist
	 * 
	 * @note it only happen with Table_Saved
	 * 
	 */
	public class AlreadyExistException extends Exception {
		private static final long serialVersionUID = 1L;
		static final String message = "This Page already exist";

		/**
		 * Thrown by insert only for the saved table when a row with the same title exists; as an
		 * inner class it needs an enclosing DataBase instance.
		 */
		public AlreadyExistException(String message) {
			super(message);
		}

	}

	/**
	 * Returns the new row id, or 0 when the title already exists in the recent table or another
	 * error is swallowed; for the saved table a duplicate title throws instead. Recent is capped
	 * at 5 rows, saved at 10.
	 */
	public synchronized long insert(String tableName, String title, Intent intent, String className) throws AlreadyExistException {
		open();
		int maxLimit = 5;
		
		if (tableName.equals(Table_Saved)) {
			maxLimit = 10;
		}
		long res = 0;
		try {
			Bundle b = intent.getExtras();
			String extras = "";
			if (b != null) {
				final Set<String> keys = b.keySet();
				final Iterator<String> itr = keys.iterator();
				while (itr.hasNext()) {
					final String key = itr.next();
					String val = "";
					try {
						// A null value makes toString throw; the catch leaves val empty so the key
						// is still stored.
						val = b.get(key).toString();
					} catch (Exception e) {

					}

					// Each pair is written as key~~value##, e.g. id=7 and code=JFK give
					// "id~~7##code~~JFK##"; a key or value containing either marker will not split
					// back the same way.
					extras += key + "~~" + val + "##";
				}
			}
			if (extras.endsWith("##")) {
				extras.substring(0, extras.length() - 2);
			}

			// The duplicate check is by title only, so two pages with the same title but different
			// extras count as one.
			if (!isRowExist(tableName, title)) {
				// Trimming first keeps the table at no more than maxLimit rows after this insert.
				deleteROW(tableName, maxLimit);
				final ContentValues vals = new ContentValues();
				vals.put("title", title);
				vals.put("class", className);
				vals.put("extras", extras);

				res = sqLiteDb.insert(tableName, null, vals);
			} else {
				if (tableName.equals(Table_Saved)) {
					throw new AlreadyExistException("This Page already exist");
				}
			}
		} catch (AlreadyExistException e) {
			// Closes before rethrowing so the duplicate path does not leave the connection open.
			close();
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
		}

		close();
		return res;
	}

	/**
	 * Requires sqLiteDb to be open already, as insert arranges; any query failure is swallowed and
	 * reported as false.
	 */
	public synchronized boolean isRowExist(String tableName, String title) {
		boolean isExist = false;
		Cursor cursor = null;
		try {
			cursor = sqLiteDb.query(tableName, new String[] { "_id" }, "title=?", new String[] { title }, null, null, null);
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					isExist = true;
				} else {
					isExist = false;
				}
				cursor.close();
			}
		} catch (Exception e) {
		}

		return isExist;
	}

	/**
	 * Needs an open connection. When the table holds count >= maxAllowed rows, deletes the first
	 * count - maxAllowed + 1 rows in cursor order to make room for one more; e.g. recent with 5
	 * rows and limit 5 loses one. The query has no ORDER BY, so SQLite's return order picks the
	 * rows. Returns true in every case.
	 */
	public boolean deleteROW(String tableName, int maxAllowed) {
		boolean state = true;
		try {
			Cursor c = sqLiteDb.query(tableName, new String[] { "_id" }, null, null, null, null, null);

			int count = c.getCount();
			if (count >= maxAllowed) {
				c.moveToFirst();
				int deleteCount = count - maxAllowed;
				long id;
				// deleteCount starts one below the number of rows to remove, so the >= 0 test runs
				// count - maxAllowed + 1 times.
				while (deleteCount >= 0) {

					id = c.getLong(0);

					int deleted = sqLiteDb.delete(tableName, "_id=" + id, null);

					Log.e("DELETE", id + " " + deleted);
					c.moveToNext();
					deleteCount--;
				}
			}
			c.close();

		} catch (Exception e) {
			e.printStackTrace();

		}

		return state;
	}

	/**
	 * Opens its own connection and returns whether at least one row with this _id was removed.
	 */
	public boolean delete(String tableName, long id) {
		boolean isDeleted = false;
		open();
		try {
			isDeleted = sqLiteDb.delete(tableName, "_id=" + id, null) > 0;

		} catch (Exception e) {
			e.printStackTrace();
			close();
		}

		return isDeleted;
	}

	/**
	 * Returns one map per row with keys title, _id and intent, ordered by _id descending; an empty
	 * table gives an empty list.
	 */
	public synchronized ArrayList<HashMap<String, Object>> fetchPages(String tableName) {
		HashMap<String, Object> map;
		Intent intent;
		ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
	
		open();
		try {
			Cursor cursor = sqLiteDb.query(tableName, null, null, null, null, null, "_id desc");

			if (cursor != null) {
				if (cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						map = new HashMap<String, Object>();
						map.put("title", cursor.getString(1));
						map.put("_id", cursor.getLong(0));
						intent = new Intent();
						intent.setClassName(context, cursor.getString(2));
						// CLEAR_TOP closes activities above an existing instance of the target in
						// the task when the page is relaunched.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						// Splitting on ## and then ~~ reverses the format written by insert; every
						// value comes back as a String.
						final String[] extras = cursor.getString(3).split("##");
						for (int i = 0; i < extras.length; i++) {
							try {
								final String[] keyValue = extras[i].split("~~");
								if (keyValue.length == 2) {
									intent.putExtra(keyValue[0], keyValue[1]);
								} else {
									// A piece without exactly one ~~ becomes a key with an empty
									// value; an empty stored extras string yields one empty key.
									intent.putExtra(keyValue[0] + "", "");
								}
							} catch (Exception e) {
							}
						}

						map.put("intent", intent);
						items.add(map);
					}
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		close();
		return items;
	}

}

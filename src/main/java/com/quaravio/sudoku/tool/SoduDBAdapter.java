/*
 * Opens the app's SQLite database through an inner SQLiteOpenHelper and exposes it for reads and
 * writes on a single level-info table. open() must run before get_sqliteDB or close, since both
 * fields start null.
 */
package com.quaravio.sudoku.tool;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SoduDBAdapter {
	public static final String DB_NAME = "sodu.db";
	/**
	 * Raising this version makes onUpgrade drop and recreate tb_info, so every stored row is lost.
	 */
	public static final int DB_VERSION = 2;
	public static final String TB_INFO = "tb_info";
	public static final String INFO_ID = "_id";
	public static final String INFO_GLOBAL = "global";
	public static final String INFO_RATING = "rating";
	public static final String INFO_LEVEL = "level";
	public static final String INFO_BEST_TIME = "best_time";
	public static final String INFO_STATUS = "status";

	private SQLiteDatabase _sqliteDB = null;
	private DBHelper _helper = null;

	private Context _con = null;

	public SoduDBAdapter(Context con) {
		super();
		_con = con;
	}

	public void open() {
		_helper = new DBHelper(_con);
		// getWritableDatabase creates the table through onCreate on first use, or upgrades it when
		// DB_VERSION has grown.
		_sqliteDB = _helper.getWritableDatabase();
	}

	public void close() {
		_sqliteDB.close();
		_helper.close();
	}

	/**
	 * @return the _sqliteDB
	 */
	public SQLiteDatabase get_sqliteDB() {
		return _sqliteDB;
	}

	private class DBHelper extends SQLiteOpenHelper {

		public DBHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			String CREATE_SQL = "CREATE TABLE ";

			// create the table that stores the information about the levels.

			String history_sql = " ( " + INFO_ID + " integer primary key, "
					+ INFO_GLOBAL + " integer not null, " + INFO_RATING
					+ " integer not null, " + INFO_LEVEL
					+ " integer not null, " + INFO_BEST_TIME
					+ " integer not null, " + INFO_STATUS
					+ " integer not null " + ") ";

			// Builds CREATE TABLE tb_info with an integer primary key _id and five integer columns
			// that are all NOT NULL.
			db.execSQL(CREATE_SQL + TB_INFO + history_sql);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			String DROP_SQL = "DROP TABLE IF EXISTS ";
			db.execSQL(DROP_SQL + TB_INFO);
			onCreate(db);
		}

	}
}

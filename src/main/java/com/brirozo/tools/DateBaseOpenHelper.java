package com.brirozo.tools;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The article table. Columns keep the order SQlistService reads them in; id is the key, so an
 * article already stored is not inserted twice.
 */
public class DateBaseOpenHelper extends SQLiteOpenHelper {
	private static final int VERSION = 1;

	public DateBaseOpenHelper(Context context) {
		super(context, Value.dbname + ".db", null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table " + Value.dbname
				+ "(id varchar(20) primary key, channelid varchar(40), title text, pubdate varchar(20), intro text, content text, source text, link text, media text, mediadown text, read varchar(2), collect varchar(20), smallmedia text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists " + Value.dbname);
		onCreate(db);
	}
}

/*
 * Keeps a local SQLite table of articles: it inserts single rows or batches, flags rows as read or
 * collected, counts collected rows against a limit, finds the newest publication time, reads
 * ordered article lists and deletes old or single rows. Every method opens its own database from
 * the shared helper and closes it before returning, so no connection lives between calls. The
 * table name comes from Value.dbname and is joined into each SQL string. The collect column holds
 * '0' for an uncollected row and the value passed to collect() otherwise; can_collect,
 * findCollect, uncollect and delete all rely on that rule.
 */
package com.brirozo.tools;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteMisuseException;

import com.brirozo.instance.SQlist;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

public class SQlistService {
	/**
	 * Helper created once per service from the caller's Context; each method asks it for a
	 * readable or writable database and closes that database itself.
	 */
	private DateBaseOpenHelper dbOpenHelper;
	/**
	 * Static table name shared by every instance and joined into every statement, so all queries
	 * here act on the same table.
	 */
	private static String dbname=Value.dbname;

	public SQlistService(Context context) {
		dbOpenHelper = new DateBaseOpenHelper(context);
	}

	/**
	 * Inserts one article, binding its thirteen getters in the listed column order; a constraint
	 * or state failure is swallowed, so the call returns normally and leaves the table unchanged
	 * for that row.
	 */
	public void save(SQlist sqlist) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		try {
			db.execSQL("insert into "
					+ dbname
					+ "(id,channelid,title,pubdate,intro,content,source,link,media,mediadown,read,collect,smallmedia)values(?,?,?,?,?,?,?,?,?,?,?,?,?)",
					new Object[] { sqlist.getId(), sqlist.getChannelId(),
							sqlist.getTitle(), sqlist.getDate(),
							sqlist.getIntro(), sqlist.getContent(),
							sqlist.getSource(), sqlist.getLink(),
							sqlist.getMedia(), sqlist.getMediaDown(),
							sqlist.getRead(), sqlist.getCollect(),sqlist.getSmallMedia() });
		} catch (SQLiteConstraintException e) {
		} catch (IllegalStateException e) {
		}
		db.close();
	}

	/**
	 * Inserts a whole list inside one transaction, which commits all rows together; the finally
	 * block ends the transaction and closes the database even if a non-constraint exception
	 * escapes.
	 */
	public void save_more(List<SQlist> qlist) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		// 开始事务
		db.beginTransaction();
		try {
			// 执行增加数据的SQL语句
			for (SQlist sqlist : qlist) {
				// A constraint failure is caught per row, so one rejected article is skipped
				// without stopping the loop or rolling back the rows already inserted.
				try {
					db.execSQL("insert into "
							+ dbname
							+ "(id,channelid,title,pubdate,intro,content,source,link,media,mediadown,read,collect,smallmedia)values(?,?,?,?,?,?,?,?,?,?,?,?,?)",
							new Object[] { sqlist.getId(), sqlist.getChannelId(),
									sqlist.getTitle(), sqlist.getDate(),
									sqlist.getIntro(), sqlist.getContent(),
									sqlist.getSource(), sqlist.getLink(),
									sqlist.getMedia(), sqlist.getMediaDown(),
									sqlist.getRead(), sqlist.getCollect(),sqlist.getSmallMedia() });
				} catch (SQLiteConstraintException e) {
				}
			}

			// 将事务标志为成功。
			// 如果在beginTransactione开始事务到endTransaction结束事务的过程中，没有调用setTransactionSuccessful，
			// 则回滚事务。
			db.setTransactionSuccessful();
		} finally {
			// 结束事务
			db.endTransaction();

			// 关闭SQLiteDatabase对象
			db.close();
		}
	}

	/**
	 * Sets the read flag to '1' for the given id; an id that matches no row changes nothing and
	 * raises no error.
	 */
	public void modify_read(String id) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();

		db.beginTransaction();
		try {
			db.execSQL("update " + dbname + " set read = '1' where id = ?",
					new String[] { id });
		} catch (SQLiteConstraintException e) {
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();

	}

	/**
	 * Returns true only when the number of rows whose collect is not '0' is below
	 * Value.Collect_num; for example, with a limit of 50, a count of 49 gives true and 50 gives
	 * false, and if the query fails count stays null and the result is false.
	 */
	public boolean can_collect() {
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		boolean belowLimit = false;
		Cursor cursor = null;
		List<SQlist> articles = new ArrayList<SQlist>();
		String count = null;
		try {
			cursor = db
					.rawQuery("select count(*) from " + dbname + " where collect!='0'", null);
			while (cursor.moveToNext()) {
				try {
					// count(*) is read as text here and parsed with Integer.parseInt at the limit
					// check below.
					count = new String(cursor.getString(0));
				} catch (IllegalArgumentException e) {
				} catch (IllegalStateException e) {
				}
			}
			cursor.close();
		} catch (SQLiteMisuseException e) {
		}catch (SQLiteException e) {
		}catch (IllegalStateException e) {
		} catch (IllegalArgumentException e) {
		}
		// Closes the cursor if an exception skipped the close inside the try.
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		db.close();
		if(count != null && Integer.parseInt(count)<Value.Collect_num){
			belowLimit=true;
		}
		return belowLimit;
	}

	/**
	 * Marks a row as collected by storing the given date string in collect; any value other than
	 * '0' counts as collected elsewhere in this class.
	 */
	public void collect(String date, String id) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			db.execSQL("update " + dbname + " set collect = ? where id = ?",
					new String[] { date, id });
		} catch (SQLiteConstraintException e) {
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();

	}

	/**
	 * Resets collect to '0', so the row drops out of the can_collect count and findCollect, and
	 * becomes eligible for delete again.
	 */
	public void uncollect(String id) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			db.execSQL("update " + dbname + " set collect = '0' where id = ?",
					new String[] { id });
		} catch (SQLiteConstraintException e) {
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}

	// 查找最大时间
	public String FindMaxDate() {

		// Max(pubdate) over the whole table always returns one row; on an empty table its value is
		// NULL, so date becomes null and falls back to the fixed default string below.
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		String date = "2012-01-01 00:00:00";
		Cursor cursor = db.rawQuery("select Max(pubdate) from " + dbname, null);

		while (cursor.moveToNext()) {
			try {
				// If reading the value throws NullPointerException, resources are closed and null
				// is returned instead of the default.
				date = cursor.getString(0);
			} catch (NullPointerException e) {
				cursor.close();
				db.close();
				return null;
			}
		}
		cursor.close();
		db.close();
		if (date == null) {
			date = "2012-01-01 00:00:00";
		}
		return date;
	}
	// 查找频道中的最大更新时间，输入参数：频道id
	public String FindChannelMaxDate(String channelid) {

		// Same as the no-argument FindMaxDate but limited to one channel; the listed exceptions
		// only close the database and fall through, so the caller gets the default string or the
		// last value read.
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		String date = "2012-01-01 00:00:00";
		Cursor cursor=null;
		try {
			cursor = db.rawQuery("select Max(pubdate) from "
					+ dbname + " where channelid=?",
					new String[] { channelid });

			while (cursor.moveToNext()) {
				try {
					date = cursor.getString(0);
				} catch (NullPointerException e) {
					cursor.close();
					db.close();
					return null;
				}
			}
			cursor.close();
			db.close();
		} catch (IllegalStateException e) {
			db.close();
		} catch (SQLiteMisuseException e) {
			db.close();
		} catch (SQLiteException e) {
			db.close();
		}catch (IllegalArgumentException e) {
			db.close();
		}catch (IllegalMonitorStateException e) {
			db.close();
		}
		// Closes a cursor that an exception left open before it reached its own close call.
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		if (date == null) {
			date = "2012-01-01 00:00:00";
		}
		return date;
	}
	// 查找频道中的最大更新时间，输入参数：频道id
		public String FindMaxDate(String channelid) {
			// Overload with the same query and fallbacks as FindChannelMaxDate, so either name
			// gives the same result for a channel id.
			SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
			String date = "2012-01-01 00:00:00";
			Cursor cursor=null;
				try{
				cursor = db.rawQuery("select Max(pubdate) from "
						+ dbname + " where channelid=?",
						new String[] { channelid });
				while (cursor.moveToNext()) {
					try {
						date = cursor.getString(0);
					} catch (NullPointerException e) {
						cursor.close();
						db.close();
						return null;
					}
				}
			cursor.close();
			db.close();
				}catch (SQLiteMisuseException e) {
					db.close();
				}catch (SQLiteException e) {
					db.close();
				}catch (IllegalStateException e) {
					db.close();
				} catch (IllegalArgumentException e) {
					db.close();
				} catch (IllegalMonitorStateException e) {
					db.close();
				}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			if (date == null) {
				date = "2012-01-01 00:00:00";
			}
			return date;
	}

	// 查找开始的几条新闻，输入参数：查找前（）条
	public List<SQlist> find(String limit) {
		// Returns at most limit articles, newest pubdate first; each row's columns 0 to 12 go
		// positionally into the SQlist constructor, so the table's column order must match that
		// constructor.
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();

		List<SQlist> articles = new ArrayList<SQlist>();
		SQlist sqlist = null;
		Cursor cursor = db.rawQuery("select * from " + dbname
				+ " order by pubdate desc limit 0 , ?", new String[] { limit });
		while (cursor.moveToNext()) {
			try {
				sqlist = new SQlist(cursor.getString(0), cursor.getString(1),
						cursor.getString(2), cursor.getString(3),
						cursor.getString(4), cursor.getString(5),
						cursor.getString(6), cursor.getString(7),
						cursor.getString(8), cursor.getString(9),
						cursor.getString(10), cursor.getString(11),
						cursor.getString(12));
			} catch (IllegalArgumentException e) {
				// A row that fails to convert is skipped, so the list can hold fewer than limit
				// entries.
				continue;
			}
			articles.add(sqlist);
		}
		db.close();
		cursor.close();

		return articles;
	}

	// 查找频道开始的几条新闻，输入参数：频道id，查找前（）条
	public List<SQlist> findChannelid(String channelid, String limit) {
		// Like find but only for one channel id, newest first, up to limit rows.
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		List<SQlist> articles = new ArrayList<SQlist>();
		Cursor cursor = null;
		SQlist sqlist = null;
		try {
		 cursor = db.rawQuery("select * from " + dbname
				+ " where channelid=? order by pubdate desc limit 0 , ?",
				new String[] { channelid, limit });

		while (cursor.moveToNext()) {
			try {
				sqlist = new SQlist(cursor.getString(0), cursor.getString(1),
						cursor.getString(2), cursor.getString(3),
						cursor.getString(4), cursor.getString(5),
						cursor.getString(6), cursor.getString(7),
						cursor.getString(8), cursor.getString(9),
						cursor.getString(10), cursor.getString(11),
						cursor.getString(12));
			} catch (IllegalArgumentException e) {
				continue;
			}catch (IllegalStateException e) {
				continue;
			}
			articles.add(sqlist);
		}
		cursor.close();
		} catch (SQLiteMisuseException e) {
			// On any listed failure the method returns the articles read before it, which may be
			// an empty list.
			db.close();
			return articles;
		}catch (SQLiteException e) {
			db.close();
			return articles;
		}catch (IllegalStateException e) {
				db.close();
				return articles;
		} catch (IllegalArgumentException e) {
			db.close();
			return articles;
		}catch (IllegalMonitorStateException e) {
			db.close();
			return articles;
		}
		try{
		db.close();
		}catch (ConcurrentModificationException e) {
		}
		return articles;
	}

	
	// 查找收藏的新闻，输入参数：收藏的条数
		public List<SQlist> findCollect(String limit) {
			// Lists collected rows, sorted by the stored collect value in descending order; if
			// those values are date strings in one format, the most recently collected come first.
			SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
   Cursor cursor=null;
			List<SQlist> articles = new ArrayList<SQlist>();
			SQlist sqlist = null;
			try{
		 cursor = db.rawQuery("select * from " + dbname
					+ " where collect != ? order by collect desc limit 0 , ?",
					new String[] {"0", limit});
			while (cursor.moveToNext()) {
				try {
					sqlist = new SQlist(cursor.getString(0), cursor.getString(1),
							cursor.getString(2), cursor.getString(3),
							cursor.getString(4), cursor.getString(5),
							cursor.getString(6), cursor.getString(7),
							cursor.getString(8), cursor.getString(9),
							cursor.getString(10), cursor.getString(11),
							cursor.getString(12));
				} catch (IllegalArgumentException e) {
					continue;
				}
				articles.add(sqlist);
			}
			cursor.close();
			db.close();
			}catch (SQLiteMisuseException e) {
				db.close();
			}catch (SQLiteException e) {
				db.close();
			} catch (IllegalStateException e) {
				db.close();
			}catch (IllegalArgumentException e) {
				db.close();
			} catch (IllegalMonitorStateException e) {
				db.close();
			}
			return articles;
		}
	
	// 删除指定日期
	public void delete(String date) {
		// Removes uncollected rows whose pubdate sorts before the given string; the comparison is
		// textual, so it follows time order only when both use the same zero-padded format, and
		// collected rows are always kept.
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		db.execSQL("delete from " + dbname
				+ " where pubdate < ? and collect = '0'", new String[] { date });
		db.close();
	}

	// 删除指定id
	public void deleteid(String id) {
		// Removes the row with this id whether or not it is collected.
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		db.execSQL("delete from " + dbname + " where id=?",
				new String[] { id });
		db.close();

	}

}

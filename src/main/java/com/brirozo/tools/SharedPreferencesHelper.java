/*
 * Wraps one private SharedPreferences file opened at construction. The getters return the stored
 * number or the caller's default, and each put writes a single key with commit(), which blocks
 * until the write finishes.
 */
package com.brirozo.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes numbers in one named preferences file.
 */
public class SharedPreferencesHelper {
	private SharedPreferences sp;

	public SharedPreferencesHelper(Context context, String name) {
		sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public long getLong(String key, long defValue) {
		return sp.getLong(key, defValue);
	}

	public void putLong(String key, long value) {
		sp.edit().putLong(key, value).commit();
	}

	public int getInt(String key, int defValue) {
		return sp.getInt(key, defValue);
	}

	public void putInt(String key, int value) {
		sp.edit().putInt(key, value).commit();
	}
}

// Stand-in for the Umeng push SDK registrar: gives this device's push token. The token is a
// UUID generated on first use and kept in the "umeng_push" SharedPreferences.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UmengRegistrar {
	private static final String PREFS = "umeng_push";
	private static final String KEY = "device_token";

	private UmengRegistrar() {
	}

	public static synchronized String getRegistrationId(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String token = pref.getString(KEY, "");
		if (token.length() == 0) {
			token = UUID.randomUUID().toString().replace("-", "");
			pref.edit().putString(KEY, token).commit();
		}
		return token;
	}
}

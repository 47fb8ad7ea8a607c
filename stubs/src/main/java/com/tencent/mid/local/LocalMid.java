// Stand-in for the device id library: a random local id kept in the app's own preferences.
package com.tencent.mid.local;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class LocalMid {
	private static final String PREFS_NAME = "local_mid_stub";
	private static final String KEY_MID = "mid";
	private static LocalMid instance = null;
	private Context context;

	private LocalMid() {
	}

	// The latest context is kept, so a new application (as in tests) reads its own preferences.
	public static synchronized LocalMid getInstance(Context context) {
		if (instance == null) {
			instance = new LocalMid();
		}
		Context app = context.getApplicationContext();
		instance.context = app != null ? app : context;
		return instance;
	}

	public synchronized String getLocalMid() {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String mid = prefs.getString(KEY_MID, null);
		if (mid == null || mid.length() == 0) {
			mid = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString(KEY_MID, mid).commit();
		}
		return mid;
	}
}

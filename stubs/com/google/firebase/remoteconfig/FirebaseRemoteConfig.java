// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig (Firebase, not served on Maven Central): no server, so no value is ever fetched.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

public class FirebaseRemoteConfig {

	private static FirebaseRemoteConfig sInstance;
	private FirebaseRemoteConfigSettings mSettings = new FirebaseRemoteConfigSettings.Builder().build();

	public static synchronized FirebaseRemoteConfig getInstance() {
		if (sInstance == null) {
			sInstance = new FirebaseRemoteConfig();
		}
		return sInstance;
	}

	public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
		mSettings = settings;
	}

	public FirebaseRemoteConfigInfo getInfo() {
		return new FirebaseRemoteConfigInfo(mSettings);
	}

	// The config server cannot be reached: the fetch finishes unsuccessfully.
	public Task<Void> fetch(long cacheExpirationSeconds) {
		return new Task<Void>(false);
	}

	// Nothing was fetched, so nothing is activated.
	public boolean activateFetched() {
		return false;
	}

	// No fetched values and no defaults: false, the value of an unknown key.
	public boolean getBoolean(String key) {
		return false;
	}
}

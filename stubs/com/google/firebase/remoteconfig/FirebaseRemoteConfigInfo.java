// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfigInfo (Firebase, not served on Maven Central).
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigInfo {

	private final FirebaseRemoteConfigSettings mSettings;

	FirebaseRemoteConfigInfo(FirebaseRemoteConfigSettings settings) {
		mSettings = settings;
	}

	public FirebaseRemoteConfigSettings getConfigSettings() {
		return mSettings;
	}
}

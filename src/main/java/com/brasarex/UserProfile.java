package com.brasarex;

/**
 * The loaded profile: its name and its identifier, the profile_identifier of its rows.
 */
public class UserProfile {

	private final String name;
	private final int profileId;

	public UserProfile(String name, int profileId) {
		this.name = name;
		this.profileId = profileId;
	}

	public String getName() {
		return name;
	}

	public int getProfileId() {
		return profileId;
	}
}

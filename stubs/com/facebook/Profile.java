// Stand-in for the Facebook SDK's Profile: the signed-in local account's public profile, kept in
// memory; setting it notifies the live ProfileTrackers (stubs/, see README).
package com.facebook;

public final class Profile {
    private static Profile currentProfile;

    private final String id;
    private final String name;

    public Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    public static void setCurrentProfile(Profile profile) {
        Profile old = currentProfile;
        currentProfile = profile;
        boolean changed = old == null ? profile != null
                : profile == null || !old.id.equals(profile.id) || !String.valueOf(old.name).equals(String.valueOf(profile.name));
        if (changed) {
            ProfileTracker.notifyTrackers(old, profile);
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

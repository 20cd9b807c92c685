package com.kakao.usermgmt;

/**
 * Stand-in for the Kakao SDK's user record (the SDK is not part of this build).
 */
public class UserProfile {

    /**
     * Only the id is kept; the SDK's user profile also carries the nickname and image addresses.
     */
    private final long id;

    public UserProfile(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}

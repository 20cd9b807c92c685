package com.kakao.kakaotalk;

/**
 * Stand-in for the Kakao SDK's KakaoTalk profile (the SDK is not part of this build).
 */
public class KakaoTalkProfile {

    private final String nickName;

    private final String profileImageURL;

    public KakaoTalkProfile(String nickName, String profileImageURL) {
        this.nickName = nickName;
        this.profileImageURL = profileImageURL;
    }

    public String getNickName() {
        return nickName;
    }

    public String getProfileImageURL() {
        return profileImageURL;
    }
}

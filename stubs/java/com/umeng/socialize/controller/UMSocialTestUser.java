// Test-only hook of the Umeng social stand-in, written for this project.
//
//   UMSocialTestUser.set(String openId, String name, String avatarUrl)
//
// gives the stand-in a signed-in user: from then on every UMSocialService.getPlatformInfo(...)
// answers status 200 with that user's map, keyed as the platform names them. Until it is called,
// or after set(null, null, null), getPlatformInfo answers as if the user cancelled
// (status 40000, null map). The user stays set until set(...) is called again.
package com.umeng.socialize.controller;

public class UMSocialTestUser {

    static volatile String openId;
    static volatile String name;
    static volatile String avatarUrl;

    private UMSocialTestUser() {
    }

    public static synchronized void set(String openId, String name, String avatarUrl) {
        UMSocialTestUser.openId = openId;
        UMSocialTestUser.name = name;
        UMSocialTestUser.avatarUrl = avatarUrl;
    }
}

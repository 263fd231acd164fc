// Stand-in for Umeng social UMServiceFactory, written for this project: hands out a
// UMSocialService that signs nobody in (see UMSocialService and UMSocialTestUser).
package com.umeng.socialize.controller;

public class UMServiceFactory {

    private UMServiceFactory() {
    }

    public static UMSocialService getUMSocialService(String descriptor) {
        return new UMSocialService(descriptor);
    }
}

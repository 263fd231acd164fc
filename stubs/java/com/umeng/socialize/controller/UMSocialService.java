// Stand-in for Umeng social UMSocialService, written for this project. It signs nobody in.
//
// getPlatformInfo(Context, SHARE_MEDIA, UMDataListener) calls listener.onStart() at once, then,
// posted to the Android main thread, listener.onComplete(status, info):
//   - if a test gave a user with UMSocialTestUser.set(openId, name, avatarUrl): status 200 and a
//     Map<String, Object> keyed as the platform names it:
//       WEIXIN: "openid", "nickname", "headimgurl"
//       QQ:     "openid", "screen_name", "profile_image_url"
//       SINA:   "uid", "screen_name", "profile_image_url"
//   - otherwise the user "cancelled": status 40000 and a null map.
// getConfig() gives a config with no SSO handler registered (getSsoHandler returns null).
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.UMDataListener;

import java.util.HashMap;
import java.util.Map;

public class UMSocialService {

    private final String descriptor;
    private final SocializeConfig config = new SocializeConfig();

    UMSocialService(String descriptor) {
        this.descriptor = descriptor;
    }

    public SocializeConfig getConfig() {
        return config;
    }

    /**
     * The context is not used and no platform is asked. Umeng's call fetches the info from the
     * platform itself.
     */
    public void getPlatformInfo(Context context, SHARE_MEDIA platform, final UMDataListener listener) {
        listener.onStart();
        final Map<String, Object> info = userInfo(platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (info != null) {
                    listener.onComplete(200, info);
                } else {
                    listener.onComplete(40000, null);
                }
            }
        });
    }

    private static Map<String, Object> userInfo(SHARE_MEDIA platform) {
        String openId;
        String name;
        String avatarUrl;
        synchronized (UMSocialTestUser.class) {
            openId = UMSocialTestUser.openId;
            name = UMSocialTestUser.name;
            avatarUrl = UMSocialTestUser.avatarUrl;
        }
        if (openId == null || platform == null) {
            return null;
        }
        Map<String, Object> info = new HashMap<String, Object>();
        switch (platform) {
            case WEIXIN:
                info.put("openid", openId);
                info.put("nickname", name);
                info.put("headimgurl", avatarUrl);
                break;
            case QQ:
                info.put("openid", openId);
                info.put("screen_name", name);
                info.put("profile_image_url", avatarUrl);
                break;
            case SINA:
                info.put("uid", openId);
                info.put("screen_name", name);
                info.put("profile_image_url", avatarUrl);
                break;
            default:
                return null;
        }
        return info;
    }
}

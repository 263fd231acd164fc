// Stand-in for Umeng social's user-info listener, written for this project: see
// UMSocialService.getPlatformInfo. status 200 = info holds the user; 40000 = cancelled, info null.
package com.umeng.socialize.controller.listener;

import java.util.Map;

public interface UMDataListener {

    void onStart();

    void onComplete(int status, Map<String, Object> info);
}

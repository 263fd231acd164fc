// Stand-in for Umeng social SocializeConfig, written for this project: no SSO handler is ever
// registered, so getSsoHandler always returns null.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}

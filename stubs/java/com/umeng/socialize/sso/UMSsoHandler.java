// Stand-in for Umeng social UMSsoHandler, written for this project: does nothing.
package com.umeng.socialize.sso;

import android.content.Intent;

public class UMSsoHandler {

    /**
     * Empty here, whereas Umeng's handler finishes the SSO sign-in from this result.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}

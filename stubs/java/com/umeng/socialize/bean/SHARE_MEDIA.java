// Stand-in for Umeng social SHARE_MEDIA, written for this project: the sign-in platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Umeng's enum lists many more platforms.
     */
    WEIXIN, QQ, SINA
}

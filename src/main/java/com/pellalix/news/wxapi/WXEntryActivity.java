package com.pellalix.news.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * <p>功能描述:微信回调</p>
 */
public class WXEntryActivity extends WXCallbackActivity {   
}

// Stand-in for Umeng social WXCallbackActivity, written for this project: a plain Activity.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

/**
 * Handles no WeChat callbacks, unlike Umeng's.
 */
public class WXCallbackActivity extends Activity {
}

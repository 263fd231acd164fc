// Stand-in for xUtils 2 BitmapUtils, written for this project: the app only constructs it.
package com.lidroid.xutils;

import android.content.Context;

/**
 * Loads and caches no images, unlike xUtils' BitmapUtils.
 */
public class BitmapUtils {

    private final Context context;

    public BitmapUtils(Context context) {
        this.context = context;
    }
}

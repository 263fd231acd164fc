// Stand-in for JPush JPushInterface, written for this project. No push service: a registration
// id is made up once per install (random, kept in the SharedPreferences file "jpush_standin",
// key "registration_id"), and setTags only keeps the tags (same file, key "tags").
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Unlike MPAndroidChart's LineChart, this View draws no legend, no grid and no y labels other than
 * the lowest and highest values. It takes no touch, highlighting or zoom, and never shows the data
 * set's label.
 */
public class JPushInterface {

    private static final String PREFS = "jpush_standin";
    private static final String KEY_ID = "registration_id";
    private static final String KEY_TAGS = "tags";

    private JPushInterface() {
    }

    /** This install's registration id; "" when no context is given. */
    public static synchronized String getRegistrationID(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_ID, id).commit();
        }
        return id;
    }

    public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
        Set<String> kept = tags == null ? new HashSet<String>() : new HashSet<String>(tags);
        if (context != null) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                    .edit().putStringSet(KEY_TAGS, kept).commit();
        }
        if (callback != null) {
            // The callback runs at once on the caller's thread with code 0, whereas JPush answers
            // later with the server's result code.
            callback.gotResult(0, null, kept);
        }
    }
}

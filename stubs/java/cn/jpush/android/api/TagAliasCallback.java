// Stand-in for JPush TagAliasCallback, written for this project: JPushInterface.setTags calls it
// (when given) with code 0 and the tags kept.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    void gotResult(int responseCode, String alias, Set<String> tags);
}

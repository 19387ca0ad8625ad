/*
 * Stand-in for the JPush SDK (cn.jpush.android.api): receives the outcome of setting an alias or
 * tags (0 means done).
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    void gotResult(int responseCode, String alias, Set<String> tags);
}

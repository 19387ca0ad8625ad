/*
 * Stand-in for ShareSDK (cn.sharesdk.framework): the account a platform authorized. Nothing
 * authorizes here, so it stays empty.
 */
package cn.sharesdk.framework;

public class PlatformDb {

    String userId;
    String userIcon;
    String userName;

    public String getUserId() {
        return userId;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getUserName() {
        return userName;
    }

    void clear() {
        userId = null;
        userIcon = null;
        userName = null;
    }
}

/*
 * Describes one module and, by extending LitePal's DataSupport, can be stored as a row in the
 * app's local database. Only version has a setter; nothing in the class assigns the other fields,
 * so they keep whatever values they were loaded with.
 */
package net.gartalia.bean;

import org.litepal.crud.DataSupport;

/**
 * 模块，本地保存一份
 */
public class NewModuleBeanItem extends DataSupport {

    private int id;
    private String code;
    private String name;
    private String icon;
    private String defaultIcon;
    private String address;
    private String filePath;
    private String version;
    private int type;
    private int isLogin;
    private int isShow;

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getDefaultIcon() {
        return defaultIcon;
    }

    public String getAddress() {
        return address;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getVersion() {
        return version;
    }

    /**
     * The only mutator, letting a caller record a new version on an item it already holds.
     */
    public void setVersion(String version) {
        this.version = version;
    }

    public int getType() {
        return type;
    }

    public int getIsLogin() {
        return isLogin;
    }

    public int getIsShow() {
        return isShow;
    }
}

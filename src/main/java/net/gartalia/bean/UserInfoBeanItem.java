/*
 * Stores the logged-in user's ids, tokens and profile details, and by extending LitePal's
 * DataSupport can be saved as a row in the local database.
 */
package net.gartalia.bean;

import org.litepal.crud.DataSupport;

/**
 * 登录用户信息，本地保存一份
 */
public class UserInfoBeanItem extends DataSupport {

    private int user_id;
    private String open_id;
    private String access_token;
    private String refresh_token;
    private String telphone;
    private String nick_name;
    private String head_img;
    private String gender; // 1 男，0 女
    private String real_name;
    private String id_card;

    public int getUser_id() {
        return user_id;
    }

    public String getOpen_id() {
        return open_id;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getTelphone() {
        return telphone;
    }

    /**
     * telphone is the only field with a setter, so a changed phone number can be written into this
     * record while every other field keeps its loaded value.
     */
    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getHead_img() {
        return head_img;
    }

    public String getGender() {
        return gender;
    }
}

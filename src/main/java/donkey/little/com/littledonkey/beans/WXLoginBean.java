/*
 * Carries one WeChat login through the app: the WeChat reply fills openId and token, the server's
 * answer fills the rest, and the whole object can then be handed to the next screen. The accessors
 * are plain pass-throughs, with no checks or copying.
 */
package donkey.little.com.littledonkey.beans;

import java.io.Serializable;

/**
 * A WeChat login: openId and token come from WeChat's reply, the rest from the server (code 200
 * logged in with user_id, 403 a phone must be bound, with the WeChat profile). Serializable because
 * it is passed to the bind-phone screen.
 */
public class WXLoginBean implements Serializable {
    private String openId;
    private String token;
    /**
     * Callers branch on this value; any code other than the two known ones is stored as is, since
     * nothing here checks it.
     */
    private int code;
    /**
     * An int, so it reads 0 until it is set, for example when the reply carried no user id on the
     * bind-phone branch.
     */
    private int user_id;
    private String unionid;
    private String headimgurl;
    private String nickname;
    private int sex;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}

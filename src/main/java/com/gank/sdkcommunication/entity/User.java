/*
 * Account data from the server. SwitchAccontImpl stores it as JSON under currentlogin, and GankSdk
 * parses it back to pick the login dialog and the certification state.
 */
package com.gank.sdkcommunication.entity;

// 服务器返回的用户，由Gson填充；createtime格式yyyy-MM-dd HH:mm:ss
public class User {
    private String uid;
    private String nickname;
    private String loginurl;
    private String createtime;
    /**
     * Decimal age string, parsed with Integer.parseInt only once the user is verified. For example
     * "17" gives TEEN and "18" gives ADULT.
     */
    private String userage;
    /**
     * String flag: only the exact value "1" counts as verified. Any other value, including null,
     * leads to UNCERT.
     */
    private String isverify;
    private String usertype;
    private boolean isbind;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getLoginurl() {
        return loginurl;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getUserage() {
        return userage;
    }

    public void setUserage(String userage) {
        this.userage = userage;
    }

    public String getIsverify() {
        return isverify;
    }

    public void setIsverify(String isverify) {
        this.isverify = isverify;
    }

    public String getUsertype() {
        return usertype;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public boolean isIsbind() {
        return isbind;
    }
}

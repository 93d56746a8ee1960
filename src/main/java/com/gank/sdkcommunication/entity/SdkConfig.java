/*
 * Mutable configuration the game hands to sdkInit. GankSdk keeps this instance and later reads its
 * ids, menu URLs and screen orientation from it.
 */
package com.gank.sdkcommunication.entity;

public class SdkConfig {
    /**
     * appid, channelid and sub_channelid go out as parameters of the init request. sub_channelid
     * is sent again as subchid when an account is registered.
     */
    private String appid;
    private String channelid;
    private String sub_channelid;
    /**
     * The gift, post and contact URLs back the three fixed side-menu entries; each is opened with
     * an ACTION_VIEW intent.
     */
    private String gift_url;
    private String post_url;
    private String contact_url;
    private String advId;
    private boolean hidetor;
    private boolean hideui;
    /**
     * sdkInit copies this string as-is into GameConfig.CRRENT_SCREEN, replacing the portrait
     * default there.
     */
    private String screenOrentation;
    private boolean isanti;
    private boolean autoHide;
    private boolean fristInstall;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public String getSub_channelid() {
        return sub_channelid;
    }

    public void setSub_channelid(String sub_channelid) {
        this.sub_channelid = sub_channelid;
    }

    public String getGift_url() {
        return gift_url;
    }

    public void setGift_url(String gift_url) {
        this.gift_url = gift_url;
    }

    public String getPost_url() {
        return post_url;
    }

    public void setPost_url(String post_url) {
        this.post_url = post_url;
    }

    public String getContact_url() {
        return contact_url;
    }

    public void setContact_url(String contact_url) {
        this.contact_url = contact_url;
    }

    public void setAdvId(String advId) {
        this.advId = advId;
    }

    public void setHidetor(boolean hidetor) {
        this.hidetor = hidetor;
    }

    public void setHideui(boolean hideui) {
        this.hideui = hideui;
    }

    public String getScreenOrentation() {
        return screenOrentation;
    }

    public void setScreenOrentation(String screenOrentation) {
        this.screenOrentation = screenOrentation;
    }

    public void setIsanti(boolean isanti) {
        this.isanti = isanti;
    }

    public void setAutoHide(boolean autoHide) {
        this.autoHide = autoHide;
    }

    public void setFristInstall(boolean fristInstall) {
        this.fristInstall = fristInstall;
    }
}

/*
 * Tracking event record. The event name is fixed at construction, and the user id and device id
 * are set afterwards, as CountDownEvent1Service does before uploading it.
 */
package com.gank.sdkcommunication.entity;

public class PointUpLoad {
    private String event;
    private String uid;
    private String sole;

    public PointUpLoad(String event) {
        this.event = event;
    }

    public String getEvent() {
        return event;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSole() {
        return sole;
    }

    public void setSole(String sole) {
        this.sole = sole;
    }
}

/*
 * Plain holder for three strings, title, exit and cancel, each filled through its own setter.
 */
package com.gank.sdkcommunication.entity;

public class ExitTitle {
    private String title;
    private String exit;
    private String cancel;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setExit(String exit) {
        this.exit = exit;
    }

    public void setCancel(String cancel) {
        this.cancel = cancel;
    }
}

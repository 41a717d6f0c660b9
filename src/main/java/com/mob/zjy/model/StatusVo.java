/*
 * Pairs an int status code with its message text; nothing here checks the code's range.
 */
package com.mob.zjy.model;

public class StatusVo {
    public int status;
    public String status_msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatus_msg() {
        return status_msg;
    }

    public void setStatus_msg(String status_msg) {
        this.status_msg = status_msg;
    }
}

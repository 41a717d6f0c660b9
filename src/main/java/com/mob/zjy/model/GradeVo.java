/*
 * Pairs an int extent with its message text. Both fields are public and are also reachable through
 * plain accessors.
 */
package com.mob.zjy.model;

public class GradeVo {
    public int extent;
    public String extent_msg;

    public int getExtent() {
        return extent;
    }

    public void setExtent(int extent) {
        this.extent = extent;
    }

    public String getExtent_msg() {
        return extent_msg;
    }

    public void setExtent_msg(String extent_msg) {
        this.extent_msg = extent_msg;
    }
}

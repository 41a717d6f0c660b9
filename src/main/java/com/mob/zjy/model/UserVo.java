package com.mob.zjy.model;

/**
 * Bean for a user with id, type, type message and status, all Strings; status is text here,
 * whereas StatusVo holds it as an int.
 */
public class UserVo {
    public String user_id;
    public String user_type;
    /**
     * Stored apart from user_type; nothing here keeps the two consistent.
     */
    public String user_type_msg;
    public String status;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getUser_type_msg() {
        return user_type_msg;
    }

    public void setUser_type_msg(String user_type_msg) {
        this.user_type_msg = user_type_msg;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

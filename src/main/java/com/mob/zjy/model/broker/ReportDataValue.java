/*
 * Holds one house's report figures: house_name plus six counts, all Strings. Nothing here computes
 * or cross-checks the counts, so their consistency depends on whoever fills them.
 */
package com.mob.zjy.model.broker;

import java.io.Serializable;

/**
 * Serializable, and every field is a String, so an instance can be written to an object stream
 * without extra work.
 */
public class ReportDataValue implements Serializable{

    public String house_name; //楼盘名称

    public String purpose_count;//意向报备数

    /**
     * proman_count is set on its own, like the other counts.
     */
    public String proman_count;

    public String confirm_count;//真实到访数

    public String sub_count;//认购数

    public String qianyue_count;//签约数

    /**
     * Stored directly, not derived from purpose_count and confirm_count, so the three can disagree
     * if set from different data.
     */
    public String unconfirm_count;//未到访数

    /**
     * Counts are text: adding getPurpose_count() and getConfirm_count() with + on "3" and "5"
     * yields "35", so parse each with Integer.parseInt first.
     */
    public String getPurpose_count() {
        return purpose_count;
    }

    public void setPurpose_count(String purpose_count) {
        this.purpose_count = purpose_count;
    }

    public String getProman_count() {
        return proman_count;
    }

    public void setProman_count(String proman_count) {
        this.proman_count = proman_count;
    }

    public String getConfirm_count() {
        return confirm_count;
    }

    public void setConfirm_count(String confirm_count) {
        this.confirm_count = confirm_count;
    }

    public String getSub_count() {
        return sub_count;
    }

    public void setSub_count(String sub_count) {
        this.sub_count = sub_count;
    }

    public String getQianyue_count() {
        return qianyue_count;
    }

    public void setQianyue_count(String qianyue_count) {
        this.qianyue_count = qianyue_count;
    }

    public String getUnconfirm_count() {
        return unconfirm_count;
    }

    public void setUnconfirm_count(String unconfirm_count) {
        this.unconfirm_count = unconfirm_count;
    }

    public String getHouse_name() {
        return house_name;
    }

    public void setHouse_name(String house_name) {
        this.house_name = house_name;
    }
}

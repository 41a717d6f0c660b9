/*
 * Holds a broker's profile, integral and count figures as one serializable record. Every field is
 * public and also has a getter and setter over the same storage, so direct field access and
 * accessor calls see the same values.
 */
package com.mob.zjy.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and adding or
 * removing fields makes previously serialized instances incompatible. Serializing succeeds only if
 * activity_list and its AdvertiseVo elements are themselves serializable.
 */
public class BrokerVo implements Serializable {
    public String login_inter;//登录所剩积分
    public String broker_inter;
    public String total_inter;//获得积分
    public String grade_inter;//颜值积分
    public String grade_name;//颜值名称
    public String inter_name;
    public String stores_name;//分店
    public String realname;//用户名
    public String mobile;//手机号码
    /**
     * The setter and getter pass the list reference through without copying it.
     */
    public List<AdvertiseVo> activity_list;
    public String shop_introduce;
    public String status;
    /**
     * Counts and amounts such as qrCodeCount, remindCount, the subscription figures and cust_count
     * are kept as Strings. Callers must parse them before any arithmetic and handle non-numeric or
     * null values.
     */
    public String qrCodeCount;
    public String remindCount;
    /**
     * The array is stored and returned as is, so changes a caller makes through it alter this
     * object's state.
     */
    public String[] broker_purpose;
    public String subcription_money;
    public String subcription_count;
    public String cust_count;
    public String app_headimgurl;
    public String valida_mobile;
    public String mobileHideVal;

    /**
     * Each accessor only reads or writes its matching field; none validates or converts the value.
     */
    public String getMobileHideVal() {
        return mobileHideVal;
    }

    public void setMobileHideVal(String mobileHideVal) {
        this.mobileHideVal = mobileHideVal;
    }

    public String getValida_mobile() {
        return valida_mobile;
    }

    public void setValida_mobile(String valida_mobile) {
        this.valida_mobile = valida_mobile;
    }

    public String getApp_headimgurl() {
        return app_headimgurl;
    }

    public void setApp_headimgurl(String app_headimgurl) {
        this.app_headimgurl = app_headimgurl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getShop_introduce() {
        return shop_introduce;
    }

    public void setShop_introduce(String shop_introduce) {
        this.shop_introduce = shop_introduce;
    }

    public List<AdvertiseVo> getActivity_list() {
        return activity_list;
    }

    public void setActivity_list(List<AdvertiseVo> activity_list) {
        this.activity_list = activity_list;
    }

    public String getCust_count() {
        return cust_count;
    }

    public void setCust_count(String cust_count) {
        this.cust_count = cust_count;
    }

    public String getSubcription_count() {
        return subcription_count;
    }

    public void setSubcription_count(String subcription_count) {
        this.subcription_count = subcription_count;
    }

    public String getSubcription_money() {
        return subcription_money;
    }

    public void setSubcription_money(String subcription_money) {
        this.subcription_money = subcription_money;
    }

    public String[] getBroker_purpose() {
        return broker_purpose;
    }

    public void setBroker_purpose(String[] broker_purpose) {
        this.broker_purpose = broker_purpose;
    }

    public String getRemindCount() {
        return remindCount;
    }

    public void setRemindCount(String remindCount) {
        this.remindCount = remindCount;
    }

    public String getLogin_inter() {
        return login_inter;
    }

    public void setLogin_inter(String login_inter) {
        this.login_inter = login_inter;
    }

    public String getBroker_inter() {
        return broker_inter;
    }

    public void setBroker_inter(String broker_inter) {
        this.broker_inter = broker_inter;
    }

    public String getQrCodeCount() {
        return qrCodeCount;
    }

    public void setQrCodeCount(String qrCodeCount) {
        this.qrCodeCount = qrCodeCount;
    }

    public String getInter_name() {
        return inter_name;
    }

    public void setInter_name(String inter_name) {
        this.inter_name = inter_name;
    }

    public String getStores_name() {
        return stores_name;
    }

    public void setStores_name(String stores_name) {
        this.stores_name = stores_name;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTotal_inter() {
        return total_inter;
    }

    public void setTotal_inter(String total_inter) {
        this.total_inter = total_inter;
    }

    public String getGrade_inter() {
        return grade_inter;
    }

    public void setGrade_inter(String grade_inter) {
        this.grade_inter = grade_inter;
    }

    public String getGrade_name() {
        return grade_name;
    }

    public void setGrade_name(String grade_name) {
        this.grade_name = grade_name;
    }

}

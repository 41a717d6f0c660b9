/*
 * Gathers the parts of one statistics response into a single object: a status code and msg,
 * several counts kept as text, lists of ReportDataValue and WorkRankValue rows, two city lists,
 * and three single nested objects. There is no constructor or logic, so every field starts null
 * and stays null unless it is set directly or through its setter, and a caller must check each
 * part it reads. Getters return the stored reference itself, so changing a returned list changes
 * this model's list.
 */
package com.mob.zjy.model.json;

import com.mob.zjy.model.AdvertiseVo;
import com.mob.zjy.model.BrokerVo;
import com.mob.zjy.model.CityVo;
import com.mob.zjy.model.broker.HouseMessageValue;
import com.mob.zjy.model.broker.NotiVo;
import com.mob.zjy.model.broker.ReportDataValue;
import com.mob.zjy.model.broker.ReportResultVo;
import com.mob.zjy.model.broker.WorkRankValue;
import com.mob.zjy.model.stand.StandVo;

import java.util.List;

public class ParseDataModel {
    /**
     * 经纪人合作报备统计
     */
    public Integer code;
    /**
     * count, succe_count and error_count are text, so comparing or adding them needs parsing. An
     * absent value stays null rather than becoming zero.
     */
    public String msg,count,succe_count,error_count,date_time;
    /**
     * dataAll and dataHouseAll hold the same ReportDataValue row type but are two separate lists,
     * and one being empty says nothing about the other.
     */
    public List<ReportDataValue> dataAll,dataHouseAll;
    /**
     * Both lists use the WorkRankValue row type but are separate fields, and nothing ties their
     * lengths or order together.
     */
    public List<WorkRankValue> dataBrokerAll, dataQianyueAll;
    public List<ReportResultVo> result;
    /**
     * cityList and interList share the CityVo element type, so setting one leaves the other
     * untouched and possibly null.
     */
    public List<CityVo> cityList,interList;
    public HouseMessageValue houseDetail;
    public List<NotiVo> pushList;
    public AdvertiseVo activityInfo;
    public BrokerVo broker_data;
    public StandVo data;

    public StandVo getData() {
        return data;
    }

    public void setData(StandVo data) {
        this.data = data;
    }

    public BrokerVo getBroker_data() {
        return broker_data;
    }

    public void setBroker_data(BrokerVo broker_data) {
        this.broker_data = broker_data;
    }

    public AdvertiseVo getActivityInfo() {
        return activityInfo;
    }

    public void setActivityInfo(AdvertiseVo activityInfo) {
        this.activityInfo = activityInfo;
    }

    public List<NotiVo> getPushList() {
        return pushList;
    }

    public void setPushList(List<NotiVo> pushList) {
        this.pushList = pushList;
    }

    public HouseMessageValue getHouseDetail() {
        return houseDetail;
    }

    public void setHouseDetail(HouseMessageValue houseDetail) {
        this.houseDetail = houseDetail;
    }

    public List<CityVo> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityVo> cityList) {
        this.cityList = cityList;
    }

    public List<CityVo> getInterList() {
        return interList;
    }

    public void setInterList(List<CityVo> interList) {
        this.interList = interList;
    }

    public List<ReportResultVo> getResult() {
        return result;
    }

    public void setResult(List<ReportResultVo> result) {
        this.result = result;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getSucce_count() {
        return succe_count;
    }

    public void setSucce_count(String succe_count) {
        this.succe_count = succe_count;
    }

    public String getError_count() {
        return error_count;
    }

    public void setError_count(String error_count) {
        this.error_count = error_count;
    }

    public List<WorkRankValue> getDataBrokerAll() {
        return dataBrokerAll;
    }

    public void setDataBrokerAll(List<WorkRankValue> dataBrokerAll) {
        this.dataBrokerAll = dataBrokerAll;
    }

    public List<WorkRankValue> getDataQianyueAll() {
        return dataQianyueAll;
    }

    public void setDataQianyueAll(List<WorkRankValue> dataQianyueAll) {
        this.dataQianyueAll = dataQianyueAll;
    }

    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public List<ReportDataValue> getDataAll() {
        return dataAll;
    }

    public void setDataAll(List<ReportDataValue> dataAll) {
        this.dataAll = dataAll;
    }

    public List<ReportDataValue> getDataHouseAll() {
        return dataHouseAll;
    }

    public void setDataHouseAll(List<ReportDataValue> dataHouseAll) {
        this.dataHouseAll = dataHouseAll;
    }

    /**
     * Returns the boxed Integer, so unboxing it to an int when no code was set throws
     * NullPointerException. Check for null or compare with equals first.
     */
    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}

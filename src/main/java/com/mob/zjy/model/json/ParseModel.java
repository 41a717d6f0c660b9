/*
 * Collects every part that one list-style response may carry into one object: a boxed status code,
 * four texts, thirty-one typed lists and a single CustomerValue. Each field is public and has a
 * getter and setter that read and write that same field, with no copying, checking or defaults.
 * Unset parts therefore stay null, and a caller must test each part before using it. Three lists
 * are declared as ArrayList rather than List, so their setters accept only that class.
 */
package com.mob.zjy.model.json;

import com.mob.zjy.model.DynamicVo;
import com.mob.zjy.model.GradeVo;
import com.mob.zjy.model.HouseListVo;
import com.mob.zjy.model.StatusVo;
import com.mob.zjy.model.UserVo;
import com.mob.zjy.model.broker.AreaPriceVo;
import com.mob.zjy.model.broker.BuildingUnitValue;
import com.mob.zjy.model.broker.ByHouseProgressValue;
import com.mob.zjy.model.broker.ClientListVo;
import com.mob.zjy.model.broker.ConvertHistoryVo;
import com.mob.zjy.model.broker.HouseAreaVo;
import com.mob.zjy.model.broker.HouseMessageValue;
import com.mob.zjy.model.broker.HousePinValue;
import com.mob.zjy.model.broker.HouseTraitVo;
import com.mob.zjy.model.broker.IntegralCommdityValue;
import com.mob.zjy.model.broker.IntegralDetailsVo;
import com.mob.zjy.model.broker.IntegralGradeVo;
import com.mob.zjy.model.broker.IntegralRuleVo;
import com.mob.zjy.model.broker.MethodPaymentValue;
import com.mob.zjy.model.broker.OrderTableValue;
import com.mob.zjy.model.broker.PriceValue;
import com.mob.zjy.model.broker.ProjectDetailsVo;
import com.mob.zjy.model.broker.ProjectIntegralVo;
import com.mob.zjy.model.broker.RankVo;
import com.mob.zjy.model.broker.RemindValue;
import com.mob.zjy.model.broker.ReportRecordValue;
import com.mob.zjy.model.broker.UploadImgVo;
import com.mob.zjy.model.broker.VisitMessageValue;
import com.mob.zjy.model.value.CustomerValue;

import java.util.ArrayList;
import java.util.List;

public class ParseModel {
    /**
     * 返回房源列表的json解析类
     */
    public Integer code;
    /**
     * msg and broker_inter are plain text. broker_inter is never parsed here, so any numeric use
     * needs conversion by the caller.
     */
    public String msg,broker_inter;
    /**
     * house_list and houseList differ only in case and underscore but hold different element
     * types, HouseListVo and HouseMessageValue. The compiler flags a mix-up only where the element
     * type is actually used.
     */
    public List<HouseListVo> house_list;
    public List<StatusVo> status_list;
    public List<HouseMessageValue> houseList;
    public List<GradeVo> extent_list;
    /**
     * These two fields are declared as ArrayList, not List, so setBroker_custList and
     * setBroker_YesCustList reject other List implementations at compile time, and their getters
     * give callers ArrayList methods directly.
     */
    public ArrayList<CustomerValue> broker_custList,broker_YesCustList;
    public ArrayList<UserVo> user_list;
    /**
     * VisitMessageValue has no no-argument constructor, so code that builds this list must create
     * each entry with its three values.
     */
    public List<VisitMessageValue> visite_list;
    public List<ByHouseProgressValue> progressAll;
    /**
     * Apart from the Strings and code, cust_data is the only field that is not a list. Check it
     * for null before reading its members.
     */
    public CustomerValue cust_data;
    public List<ReportRecordValue> purpose_list;
    /**
     * price_list and area_list both hold PriceValue rows, so the element type alone does not tell
     * them apart; the field chosen decides which set a caller gets.
     */
    public List<PriceValue> price_list,area_list;
    public List<MethodPaymentValue> method_payment_list;
    public List<DynamicVo> newsList;
    public List<AreaPriceVo> areaPrice_list;
    public List<HouseTraitVo> houseTrait_list;
    public List<HouseAreaVo> houseArea_List;
    public List<BuildingUnitValue> building_list;
    public List<HousePinValue> control_list;
    public List<OrderTableValue> qicode_list;
    public List<RemindValue> remind_list;
    /**
     * content and comm_msg are separate from msg and from each other, so setting one does not
     * touch the others.
     */
    public String content,comm_msg;
    public List<IntegralCommdityValue> comm_list;
    public List<IntegralGradeVo> grade_list;
    public List<ConvertHistoryVo> commBroker_list;
    /**
     * remindBroker_list holds ProjectIntegralVo, history_list holds ProjectDetailsVo and
     * commBroker_list holds ConvertHistoryVo. When mapping one of these lists to its rows, go by
     * the declared type.
     */
    public List<ProjectIntegralVo> remindBroker_list;
    public List<ProjectDetailsVo> history_list;
    public List<IntegralRuleVo> rule_list;
    public List<RankVo> rankList;
    public List<UploadImgVo> img_list;
    public List<ClientListVo> modelAll;
    /**
     * historyALl keeps this capitalisation in its getter and setter names, as houseArea_List does.
     * Renaming either field means changing all three names together.
     */
    public List<IntegralDetailsVo> historyALl;

    public String getBroker_inter() {
        return broker_inter;
    }

    public void setBroker_inter(String broker_inter) {
        this.broker_inter = broker_inter;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through it changes
     * what every other holder of this model sees.
     */
    public List<IntegralDetailsVo> getHistoryALl() {
        return historyALl;
    }

    public void setHistoryALl(List<IntegralDetailsVo> historyALl) {
        this.historyALl = historyALl;
    }

    public String getComm_msg() {
        return comm_msg;
    }

    public void setComm_msg(String comm_msg) {
        this.comm_msg = comm_msg;
    }

    public List<PriceValue> getArea_list() {
        return area_list;
    }

    public void setArea_list(List<PriceValue> area_list) {
        this.area_list = area_list;
    }

    /**
     * Returning ArrayList lets callers use ArrayList-only methods such as ensureCapacity or clone
     * without a cast.
     */
    public ArrayList<CustomerValue> getBroker_YesCustList() {
        return broker_YesCustList;
    }

    public void setBroker_YesCustList(ArrayList<CustomerValue> broker_YesCustList) {
        this.broker_YesCustList = broker_YesCustList;
    }

    public List<ClientListVo> getModelAll() {
        return modelAll;
    }

    public void setModelAll(List<ClientListVo> modelAll) {
        this.modelAll = modelAll;
    }

    public List<UploadImgVo> getImg_list() {
        return img_list;
    }

    public void setImg_list(List<UploadImgVo> img_list) {
        this.img_list = img_list;
    }

    public List<RankVo> getRankList() {
        return rankList;
    }

    public void setRankList(List<RankVo> rankList) {
        this.rankList = rankList;
    }

    public List<IntegralRuleVo> getRule_list() {
        return rule_list;
    }

    public void setRule_list(List<IntegralRuleVo> rule_list) {
        this.rule_list = rule_list;
    }

    public List<ProjectDetailsVo> getHistory_list() {
        return history_list;
    }

    public void setHistory_list(List<ProjectDetailsVo> history_list) {
        this.history_list = history_list;
    }

    public List<ProjectIntegralVo> getRemindBroker_list() {
        return remindBroker_list;
    }

    public void setRemindBroker_list(List<ProjectIntegralVo> remindBroker_list) {
        this.remindBroker_list = remindBroker_list;
    }

    public List<ConvertHistoryVo> getCommBroker_list() {
        return commBroker_list;
    }

    public void setCommBroker_list(List<ConvertHistoryVo> commBroker_list) {
        this.commBroker_list = commBroker_list;
    }

    public List<IntegralGradeVo> getGrade_list() {
        return grade_list;
    }

    public void setGrade_list(List<IntegralGradeVo> grade_list) {
        this.grade_list = grade_list;
    }

    public List<IntegralCommdityValue> getComm_list() {
        return comm_list;
    }

    public void setComm_list(List<IntegralCommdityValue> comm_list) {
        this.comm_list = comm_list;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<RemindValue> getRemind_list() {
        return remind_list;
    }

    public void setRemind_list(List<RemindValue> remind_list) {
        this.remind_list = remind_list;
    }

    public List<OrderTableValue> getQicode_list() {
        return qicode_list;
    }

    public void setQicode_list(List<OrderTableValue> qicode_list) {
        this.qicode_list = qicode_list;
    }

    public List<HousePinValue> getControl_list() {
        return control_list;
    }

    public void setControl_list(List<HousePinValue> control_list) {
        this.control_list = control_list;
    }

    public List<BuildingUnitValue> getBuilding_list() {
        return building_list;
    }

    public void setBuilding_list(List<BuildingUnitValue> building_list) {
        this.building_list = building_list;
    }

    public List<HouseAreaVo> getHouseArea_List() {
        return houseArea_List;
    }

    public void setHouseArea_List(List<HouseAreaVo> houseArea_List) {
        this.houseArea_List = houseArea_List;
    }

    public List<HouseTraitVo> getHouseTrait_list() {
        return houseTrait_list;
    }

    public void setHouseTrait_list(List<HouseTraitVo> houseTrait_list) {
        this.houseTrait_list = houseTrait_list;
    }

    public List<AreaPriceVo> getAreaPrice_list() {
        return areaPrice_list;
    }

    public void setAreaPrice_list(List<AreaPriceVo> areaPrice_list) {
        this.areaPrice_list = areaPrice_list;
    }

    public List<DynamicVo> getNewsList() {
        return newsList;
    }

    public void setNewsList(List<DynamicVo> newsList) {
        this.newsList = newsList;
    }

    public List<MethodPaymentValue> getMethod_payment_list() {
        return method_payment_list;
    }

    public void setMethod_payment_list(List<MethodPaymentValue> method_payment_list) {
        this.method_payment_list = method_payment_list;
    }

    public List<PriceValue> getPrice_list() {
        return price_list;
    }

    public void setPrice_list(List<PriceValue> price_list) {
        this.price_list = price_list;
    }

    public CustomerValue getCust_data() {
        return cust_data;
    }

    public void setCust_data(CustomerValue cust_data) {
        this.cust_data = cust_data;
    }

    public List<ReportRecordValue> getPurpose_list() {
        return purpose_list;
    }

    public void setPurpose_list(List<ReportRecordValue> purpose_list) {
        this.purpose_list = purpose_list;
    }

    /**
     * progressAll and modelAll end in All rather than _list but follow the same rules as every
     * other list field here: null until set, and no copy on get.
     */
    public List<ByHouseProgressValue> getProgressAll() {
        return progressAll;
    }

    public void setProgressAll(List<ByHouseProgressValue> progressAll) {
        this.progressAll = progressAll;
    }

    public List<VisitMessageValue> getVisite_list() {
        return visite_list;
    }

    public void setVisite_list(List<VisitMessageValue> visite_list) {
        this.visite_list = visite_list;
    }

    public List<HouseMessageValue> getHouseList() {
        return houseList;
    }

    public void setHouseList(List<HouseMessageValue> houseList) {
        this.houseList = houseList;
    }

    public List<StatusVo> getStatus_list() {
        return status_list;
    }

    public void setStatus_list(List<StatusVo> status_list) {
        this.status_list = status_list;
    }

    public List<GradeVo> getExtent_list() {
        return extent_list;
    }

    public void setExtent_list(List<GradeVo> extent_list) {
        this.extent_list = extent_list;
    }

    public List<HouseListVo> getHouse_list() {
        return house_list;
    }

    public void setHouse_list(List<HouseListVo> house_list) {
        this.house_list = house_list;
    }

    /**
     * The code is a boxed Integer and stays null until set. Auto-unboxing a null code into an int
     * throws NullPointerException, so test for null or use equals.
     */
    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public ArrayList<CustomerValue> getBroker_custList() {
        return broker_custList;
    }

    /**
     * Stores the given list reference as it is, so later changes the caller makes to that
     * ArrayList show up here, and passing null clears the field.
     */
    public void setBroker_custList(ArrayList<CustomerValue> broker_custList) {
        this.broker_custList = broker_custList;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ArrayList<UserVo> getUser_list() {
        return user_list;
    }

    /**
     * The same reference rule applies as for the other setters. user_list is the third field typed
     * as ArrayList, so a list from Arrays.asList, which is not a java.util.ArrayList, must first
     * be copied into one.
     */
    public void setUser_list(ArrayList<UserVo> user_list) {
        this.user_list = user_list;
    }

}

/*
 * Holds one housing project's data, mostly as public String fields, plus three lists of nested
 * records: HouseUtilVo entries, HouseEffectVo entries and DynamicVo items. Prices, areas, ratios,
 * counts and dates are all kept as text, so any arithmetic or comparison needs parsing first.
 * Every field has a getter and setter that only read or assign it, so direct field access and
 * accessor calls are interchangeable and nothing is validated.
 */
package com.mob.zjy.model.broker;

import com.mob.zjy.model.DynamicVo;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable lets the whole object, nested lists included, be written to an object stream,
 * provided each list element type is serializable too; HouseUtilVo declares Serializable.
 */
public class HouseMessageValue implements Serializable {
    /**
     * Like every field here, id is null until set; the class has no constructor that fills
     * defaults.
     */
    public String id;

    public String house_name;//楼盘名称

    public String house_address;//楼盘地址

    public String promotion;//优惠活动

    public String tele;

    public String contact;//联系人

    public String house_trait;//楼盘特色标签

    /**
     * regionId, blocId, cityId and areaId are independent Strings; nothing here keeps them
     * consistent with one another.
     */
    public String regionId;//区域主键

    public String blocId;

    public String cityId;

    public String blocArea;

    public String areaId;

    /**
     * areaName and areaFullName are stored separately; setting one does not derive or update the
     * other.
     */
    public String areaName;

    public String areaFullName;

    public String cooperate_type;

    /**
     * sort is a different field from sort_order. Both are Strings, so ordering by them compares
     * text: "10" sorts before "9" unless each is parsed to a number first.
     */
    public String sort;

    public String qukuai_id;//区块主键

    public String property_type;//物业类型

    public String plan_area;//占地面积（规划面积）

    public String build_area;//建筑面积

    /**
     * Kept as text, so a value like "2.5" needs Double.parseDouble before comparing; that call
     * throws NumberFormatException on empty or non-numeric input.
     */
    public String far;//容积率

    public String green_ratio;//绿化率

    public String developer;//开辟商

    public String sell;//销售商

    public String property_company;//物业公司

    public String sell_address;//售楼地址

    /**
     * Both parking values are text; nothing here checks one against the other or against amount.
     */
    public String vehicle_num;//车位数(辆)

    public String vehicle_ratio;//车位比

    /**
     * Both dates are plain Strings with no format enforced here, so date comparison needs parsing
     * by the caller.
     */
    public String start_date;//开盘时间

    public String give_date;//交房时间

    public String dress;//装修标准

    public String amount;//楼盘总数

    /**
     * price, pricelevel and unit_price are three independent Strings; none is computed from
     * another.
     */
    public String price;//楼盘均价

    public String pricelevel;//价格水平

    public String unit_price;//楼盘单价

    public String operator;//运营商主键

    /**
     * status and statustype are separate fields; changing one leaves the other as it was.
     */
    public String status;//楼盘状态

    public String intro;//简介

    /**
     * Each image field holds one String; this class does not split, check or load them.
     */
    public String big_pic;//大图

    public String s_images;//小图

    public String t_images;//缩略图

    public String details_pic;//详情图

    public String household;//住户总数

    public String property_costs;//物业费

    public String statustype;

    public String hots;//热点

    /**
     * sort_order is independent of sort; code that orders projects must read the field it means.
     */
    public String sort_order;//首页排序

    /**
     * house_area and plan_area are stored separately and nothing copies one into the other, so
     * they can hold different values.
     */
    public String house_area;//占地面积

    public String residential;//小区

    public String traffic;//交通情况

    public String privilege;//优惠信息

    public String reviews;//评论

    public String property;//物业

    public String storety;//楼栋数量

    /**
     * Only stored here; nothing in this class computes it from map or any location field.
     */
    public String distance;//离自己多远

    /**
     * countdown is a plain String with no timer or date logic attached in this class.
     */
    public String countdown;

    public String map;

    public String virtual_num;//楼盘别名

    /**
     * app_state and auto_apply_house are text flags, so checks must compare their text; an unset
     * value is null.
     */
    public String app_state;

    public String auto_apply_house;

    public String commiType;

    public String house_comm;

    public String house_prote;

    /**
     * Each *_type field and its *_reward partner (proman, confirm, deal, and sub further down) are
     * set independently; nothing ties a type to its reward, so both must be written together.
     */
    public String proman_type;

    public String proman_reward;

    public String confirm_type;

    public String confirm_reward;

    public String deal_type;

    public String deal_reward;

    public String house_type;

    /**
     * area_Id is a separate field from areaId; setArea_Id and setAreaId each write only their own
     * field, so a value put in one is not seen through the other.
     */
    public String area_Id;

    /**
     * A HouseUtilVo carries its own house_id; nothing here checks that it matches this object's
     * id.
     */
    public List<HouseUtilVo> houseUnit_list;//楼盘户型图集合

    public List<HouseEffectVo> houseEffect_list;//效果图集合

    public String link_mobile;

    public String commission_contents;

    public String sales_way;

    /**
     * purposeCount is text, so adding counts with + concatenates: "3" + "5" gives "35" unless each
     * is parsed first.
     */
    public String purposeCount;

    /**
     * Null until set, like the other two lists; callers must check for null before iterating.
     */
    public List<DynamicVo> news_list;//楼盘动态

    /**
     * A String, not a boolean, so code must compare its text; an unset value is null, not false.
     */
    public String is_newHouse;

    /**
     * sub_type and sub_reward follow the same type and reward pairing as the proman, confirm and
     * deal fields.
     */
    public String sub_type;

    public String sub_reward;

    /**
     * house_type_msg is kept apart from house_type; setting the type does not fill this message.
     */
    public String house_type_msg;

    public String price_content;

    public String house_control;

    public String news_tile;

    public String house_trait_dress;

    public String getHouse_trait_dress() {
        return house_trait_dress;
    }

    public void setHouse_trait_dress(String house_trait_dress) {
        this.house_trait_dress = house_trait_dress;
    }

    public String getNews_tile() {
        return news_tile;
    }

    public void setNews_tile(String news_tile) {
        this.news_tile = news_tile;
    }

    public String getHouse_control() {
        return house_control;
    }

    public void setHouse_control(String house_control) {
        this.house_control = house_control;
    }

    public String getPrice_content() {
        return price_content;
    }

    public void setPrice_content(String price_content) {
        this.price_content = price_content;
    }

    public String getHouse_type_msg() {
        return house_type_msg;
    }

    public void setHouse_type_msg(String house_type_msg) {
        this.house_type_msg = house_type_msg;
    }

    public String getSub_type() {
        return sub_type;
    }

    public void setSub_type(String sub_type) {
        this.sub_type = sub_type;
    }

    public String getSub_reward() {
        return sub_reward;
    }

    public void setSub_reward(String sub_reward) {
        this.sub_reward = sub_reward;
    }

    public String getIs_newHouse() {
        return is_newHouse;
    }

    public void setIs_newHouse(String is_newHouse) {
        this.is_newHouse = is_newHouse;
    }

    /**
     * Returns the stored list itself, so adding or removing items through it changes this object's
     * data.
     */
    public List<DynamicVo> getNews_list() {
        return news_list;
    }

    /**
     * Keeps the caller's list reference rather than copying it.
     */
    public void setNews_list(List<DynamicVo> news_list) {
        this.news_list = news_list;
    }

    public String getPurposeCount() {
        return purposeCount;
    }

    public void setPurposeCount(String purposeCount) {
        this.purposeCount = purposeCount;
    }

    public String getSales_way() {
        return sales_way;
    }

    public void setSales_way(String sales_way) {
        this.sales_way = sales_way;
    }

    public String getLink_mobile() {
        return link_mobile;
    }

    public void setLink_mobile(String link_mobile) {
        this.link_mobile = link_mobile;
    }

    public String getCommission_contents() {
        return commission_contents;
    }

    public void setCommission_contents(String commission_contents) {
        this.commission_contents = commission_contents;
    }

    /**
     * Returns the live list, not a copy; it is null until a list is assigned.
     */
    public List<HouseUtilVo> getHouseUnit_list() {
        return houseUnit_list;
    }

    /**
     * Stores the given reference, so later edits to that list show through this object.
     */
    public void setHouseUnit_list(List<HouseUtilVo> houseUnit_list) {
        this.houseUnit_list = houseUnit_list;
    }

    public List<HouseEffectVo> getHouseEffect_list() {
        return houseEffect_list;
    }

    public void setHouseEffect_list(List<HouseEffectVo> houseEffect_list) {
        this.houseEffect_list = houseEffect_list;
    }

    public String getHouse_type() {
        return house_type;
    }

    public void setHouse_type(String house_type) {
        this.house_type = house_type;
    }

    public String getHouse_prote() {
        return house_prote;
    }

    public void setHouse_prote(String house_prote) {
        this.house_prote = house_prote;
    }

    public String getProman_type() {
        return proman_type;
    }

    public void setProman_type(String proman_type) {
        this.proman_type = proman_type;
    }

    public String getProman_reward() {
        return proman_reward;
    }

    public void setProman_reward(String proman_reward) {
        this.proman_reward = proman_reward;
    }

    public String getConfirm_type() {
        return confirm_type;
    }

    public void setConfirm_type(String confirm_type) {
        this.confirm_type = confirm_type;
    }

    public String getConfirm_reward() {
        return confirm_reward;
    }

    public void setConfirm_reward(String confirm_reward) {
        this.confirm_reward = confirm_reward;
    }

    public String getDeal_type() {
        return deal_type;
    }

    public void setDeal_type(String deal_type) {
        this.deal_type = deal_type;
    }

    public String getDeal_reward() {
        return deal_reward;
    }

    public void setDeal_reward(String deal_reward) {
        this.deal_reward = deal_reward;
    }

    public String getHouse_comm() {
        return house_comm;
    }

    public void setHouse_comm(String house_comm) {
        this.house_comm = house_comm;
    }

    public String getCommiType() {
        return commiType;
    }

    public void setCommiType(String commiType) {
        this.commiType = commiType;
    }

    /**
     * id is text and is not checked for being empty or unique.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHouse_name() {
        return house_name;
    }

    public void setHouse_name(String house_name) {
        this.house_name = house_name;
    }

    public String getHouse_address() {
        return house_address;
    }

    public void setHouse_address(String house_address) {
        this.house_address = house_address;
    }

    public String getPromotion() {
        return promotion;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }

    public String getTele() {
        return tele;
    }

    public void setTele(String tele) {
        this.tele = tele;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getHouse_trait() {
        return house_trait;
    }

    public void setHouse_trait(String house_trait) {
        this.house_trait = house_trait;
    }

    public String getBlocId() {
        return blocId;
    }

    public void setBlocId(String blocId) {
        this.blocId = blocId;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getBlocArea() {
        return blocArea;
    }

    public void setBlocArea(String blocArea) {
        this.blocArea = blocArea;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaFullName() {
        return areaFullName;
    }

    public void setAreaFullName(String areaFullName) {
        this.areaFullName = areaFullName;
    }

    public String getCooperate_type() {
        return cooperate_type;
    }

    public void setCooperate_type(String cooperate_type) {
        this.cooperate_type = cooperate_type;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getQukuai_id() {
        return qukuai_id;
    }

    public void setQukuai_id(String qukuai_id) {
        this.qukuai_id = qukuai_id;
    }

    public String getProperty_type() {
        return property_type;
    }

    public void setProperty_type(String property_type) {
        this.property_type = property_type;
    }

    public String getPlan_area() {
        return plan_area;
    }

    public void setPlan_area(String plan_area) {
        this.plan_area = plan_area;
    }

    public String getBuild_area() {
        return build_area;
    }

    public void setBuild_area(String build_area) {
        this.build_area = build_area;
    }

    public String getFar() {
        return far;
    }

    public void setFar(String far) {
        this.far = far;
    }

    public String getGreen_ratio() {
        return green_ratio;
    }

    public void setGreen_ratio(String green_ratio) {
        this.green_ratio = green_ratio;
    }

    public String getDeveloper() {
        return developer;
    }

    public void setDeveloper(String developer) {
        this.developer = developer;
    }

    public String getSell() {
        return sell;
    }

    public void setSell(String sell) {
        this.sell = sell;
    }

    public String getProperty_company() {
        return property_company;
    }

    public void setProperty_company(String property_company) {
        this.property_company = property_company;
    }

    public String getSell_address() {
        return sell_address;
    }

    public void setSell_address(String sell_address) {
        this.sell_address = sell_address;
    }

    public String getVehicle_num() {
        return vehicle_num;
    }

    public void setVehicle_num(String vehicle_num) {
        this.vehicle_num = vehicle_num;
    }

    public String getVehicle_ratio() {
        return vehicle_ratio;
    }

    public void setVehicle_ratio(String vehicle_ratio) {
        this.vehicle_ratio = vehicle_ratio;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getGive_date() {
        return give_date;
    }

    public void setGive_date(String give_date) {
        this.give_date = give_date;
    }

    public String getDress() {
        return dress;
    }

    public void setDress(String dress) {
        this.dress = dress;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPricelevel() {
        return pricelevel;
    }

    public void setPricelevel(String pricelevel) {
        this.pricelevel = pricelevel;
    }

    public String getUnit_price() {
        return unit_price;
    }

    public void setUnit_price(String unit_price) {
        this.unit_price = unit_price;
    }

    /**
     * Returns operator exactly as stored; no lookup happens here.
     */
    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getBig_pic() {
        return big_pic;
    }

    public void setBig_pic(String big_pic) {
        this.big_pic = big_pic;
    }

    public String getS_images() {
        return s_images;
    }

    public void setS_images(String s_images) {
        this.s_images = s_images;
    }

    public String getT_images() {
        return t_images;
    }

    public void setT_images(String t_images) {
        this.t_images = t_images;
    }

    public String getDetails_pic() {
        return details_pic;
    }

    public void setDetails_pic(String details_pic) {
        this.details_pic = details_pic;
    }

    public String getHousehold() {
        return household;
    }

    public void setHousehold(String household) {
        this.household = household;
    }

    public String getProperty_costs() {
        return property_costs;
    }

    public void setProperty_costs(String property_costs) {
        this.property_costs = property_costs;
    }

    public String getStatustype() {
        return statustype;
    }

    public void setStatustype(String statustype) {
        this.statustype = statustype;
    }

    public String getHots() {
        return hots;
    }

    public void setHots(String hots) {
        this.hots = hots;
    }

    public String getSort_order() {
        return sort_order;
    }

    public void setSort_order(String sort_order) {
        this.sort_order = sort_order;
    }

    public String getHouse_area() {
        return house_area;
    }

    public void setHouse_area(String house_area) {
        this.house_area = house_area;
    }

    public String getResidential() {
        return residential;
    }

    public void setResidential(String residential) {
        this.residential = residential;
    }

    public String getTraffic() {
        return traffic;
    }

    public void setTraffic(String traffic) {
        this.traffic = traffic;
    }

    public String getPrivilege() {
        return privilege;
    }

    public void setPrivilege(String privilege) {
        this.privilege = privilege;
    }

    public String getReviews() {
        return reviews;
    }

    public void setReviews(String reviews) {
        this.reviews = reviews;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getStorety() {
        return storety;
    }

    public void setStorety(String storety) {
        this.storety = storety;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getCountdown() {
        return countdown;
    }

    public void setCountdown(String countdown) {
        this.countdown = countdown;
    }

    public String getMap() {
        return map;
    }

    public void setMap(String map) {
        this.map = map;
    }

    public String getVirtual_num() {
        return virtual_num;
    }

    public void setVirtual_num(String virtual_num) {
        this.virtual_num = virtual_num;
    }

    public String getApp_state() {
        return app_state;
    }

    public void setApp_state(String app_state) {
        this.app_state = app_state;
    }

    public String getAuto_apply_house() {
        return auto_apply_house;
    }

    public void setAuto_apply_house(String auto_apply_house) {
        this.auto_apply_house = auto_apply_house;
    }

    /**
     * Reads area_Id only; getAreaId returns the other field.
     */
    public String getArea_Id() {
        return area_Id;
    }

    /**
     * Writes area_Id only; areaId is left untouched.
     */
    public void setArea_Id(String area_Id) {
        this.area_Id = area_Id;
    }
}

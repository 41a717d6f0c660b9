package com.mob.zjy.model;

/**
 * Plain bean for a city with id, city_name, company and pinYinName strings, reachable directly or
 * through getters and setters; it does not implement Serializable.
 */
public class CityVo {
    public String id;
    public String city_name;
    public String company;
    /**
     * A separate field; nothing here derives it from city_name.
     */
    public String pinYinName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getPinYinName() {
        return pinYinName;
    }

    public void setPinYinName(String pinYinName) {
        this.pinYinName = pinYinName;
    }
}

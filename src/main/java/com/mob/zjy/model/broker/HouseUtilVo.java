/*
 * Describes one unit entry linked to a house through house_id; HouseMessageValue keeps a list of
 * these in houseUnit_list. Area, price and sort order are held as text, so any numeric use needs
 * parsing first, and nothing here validates them.
 */
package com.mob.zjy.model.broker;

import java.io.Serializable;

/**
 * Being Serializable lets entries be written out as part of a serialized HouseMessageValue list.
 */
public class HouseUtilVo implements Serializable {
    public String id;

    /**
     * Nothing here checks that house_id matches the id of the HouseMessageValue whose list holds
     * this entry.
     */
    public String house_id;

    public String unit_name;

    public String unit_area;

    public String unit_price;

    public String preSalePermit_num;

    /**
     * Text ordering puts "10" before "2", so parse to an int before sorting entries by this field.
     */
    public String sort_order;
    
    //户型图
    
    public String unit_images;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHouse_id() {
        return house_id;
    }

    public void setHouse_id(String house_id) {
        this.house_id = house_id;
    }

    public String getUnit_name() {
        return unit_name;
    }

    public void setUnit_name(String unit_name) {
        this.unit_name = unit_name;
    }

    public String getUnit_area() {
        return unit_area;
    }

    public void setUnit_area(String unit_area) {
        this.unit_area = unit_area;
    }

    public String getUnit_price() {
        return unit_price;
    }

    public void setUnit_price(String unit_price) {
        this.unit_price = unit_price;
    }

    public String getPreSalePermit_num() {
        return preSalePermit_num;
    }

    public void setPreSalePermit_num(String preSalePermit_num) {
        this.preSalePermit_num = preSalePermit_num;
    }

    public String getSort_order() {
        return sort_order;
    }

    public void setSort_order(String sort_order) {
        this.sort_order = sort_order;
    }

    /**
     * Returns unit_images as stored; this class never parses or splits it.
     */
    public String getUnit_images() {
        return unit_images;
    }

    public void setUnit_images(String unit_images) {
        this.unit_images = unit_images;
    }
}

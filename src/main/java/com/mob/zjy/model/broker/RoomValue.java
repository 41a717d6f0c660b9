/*
 * Holds one room's details as eleven String fields, each public and each also reachable through a
 * getter and setter pair that reads or writes that same field, so both routes always see the same
 * value. Nothing is validated or converted: the areas and total_price stay text, and any field may
 * be null until it is set.
 */
package com.mob.zjy.model.broker;

import java.io.Serializable;

/**
 * Serializable works here because every field is a String. With no serialVersionUID declared, the
 * runtime derives one from the class shape, so adding, removing or retyping a field makes earlier
 * serialized instances unreadable.
 */
public class RoomValue implements Serializable {

    /**
     *房间值类
     */

        public String control_name,id,buyhouse,preSalePermit_num,status,
                status_msg,hosueUnit_id,orientation,build_area,within_area,total_price;

    public String getControl_name() {
        return control_name;
    }

    public void setControl_name(String control_name) {
        this.control_name = control_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBuyhouse() {
        return buyhouse;
    }

    public void setBuyhouse(String buyhouse) {
        this.buyhouse = buyhouse;
    }

    public String getPreSalePermit_num() {
        return preSalePermit_num;
    }

    public void setPreSalePermit_num(String preSalePermit_num) {
        this.preSalePermit_num = preSalePermit_num;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus_msg() {
        return status_msg;
    }

    public void setStatus_msg(String status_msg) {
        this.status_msg = status_msg;
    }

    public String getHosueUnit_id() {
        return hosueUnit_id;
    }

    public void setHosueUnit_id(String hosueUnit_id) {
        this.hosueUnit_id = hosueUnit_id;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public String getBuild_area() {
        return build_area;
    }

    public void setBuild_area(String build_area) {
        this.build_area = build_area;
    }

    public String getWithin_area() {
        return within_area;
    }

    public void setWithin_area(String within_area) {
        this.within_area = within_area;
    }

    public String getTotal_price() {
        return total_price;
    }

    /**
     * The value is stored exactly as given. A caller that needs arithmetic must parse it and
     * handle null or non-numeric text itself.
     */
    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }
}

/*
 * Carries one progress entry: Strings for the house, status, reminder, day, hours, QR code,
 * requirements date and service name, plus an ImageData object in img_data. Every field is public,
 * so direct writes and the setters change the same storage, and nothing validates or converts any
 * value.
 */
package com.mob.zjy.model.broker;

public class ByHouseProgressValue {

    public String house_id;

    public String remind_content;

    public String house_name;

    public String status;

    /**
     * Day and hours sit in two separate Strings; nothing here joins or parses them, so a caller
     * needing one timestamp must combine them itself.
     */
    public String date_day;

    public String date_hours;

    /**
     * qrCode is a plain String kept apart from img_data; setting one leaves the other unchanged.
     */
    public String qrCode;

    /**
     * Null until set, so a reader must check it before reaching its fields.
     */
    public ImageData img_data;

    public String requirements_date;

    public String service_name;

    public String getHouse_id() {
        return house_id;
    }

    public void setHouse_id(String house_id) {
        this.house_id = house_id;
    }

    public String getRemind_content() {
        return remind_content;
    }

    public void setRemind_content(String remind_content) {
        this.remind_content = remind_content;
    }

    public String getHouse_name() {
        return house_name;
    }

    public void setHouse_name(String house_name) {
        this.house_name = house_name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDate_day() {
        return date_day;
    }

    public void setDate_day(String date_day) {
        this.date_day = date_day;
    }

    public String getDate_hours() {
        return date_hours;
    }

    public void setDate_hours(String date_hours) {
        this.date_hours = date_hours;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public ImageData getImg_data() {
        return img_data;
    }

    /**
     * Stores the given reference rather than a copy, so later changes to that ImageData show up
     * through this entry.
     */
    public void setImg_data(ImageData img_data) {
        this.img_data = img_data;
    }

    public String getRequirements_date() {
        return requirements_date;
    }

    public void setRequirements_date(String requirements_date) {
        this.requirements_date = requirements_date;
    }

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }
}

/*
 * Groups three Strings and is referenced from ByHouseProgressValue.img_data.
 */
package com.mob.zjy.model.broker;

public class ImageData {

    //二维码的标题
    //报备ID
    //二维码图片

    public String img_code;

    public String img_msg;

    /**
     * Only stored; nothing here looks up or checks the id it holds.
     */
    public String proman_id;

    public String getImg_code() {
        return img_code;
    }

    public void setImg_code(String img_code) {
        this.img_code = img_code;
    }

    public String getImg_msg() {
        return img_msg;
    }

    public void setImg_msg(String img_msg) {
        this.img_msg = img_msg;
    }

    public String getProman_id() {
        return proman_id;
    }

    public void setProman_id(String proman_id) {
        this.proman_id = proman_id;
    }
}

/*
 * Serializable bean for one advert holding id, img, name and content strings; each public field
 * also has a plain getter and setter.
 */
package com.mob.zjy.model;

import java.io.Serializable;

public class AdvertiseVo implements Serializable {
    /**
     * A fixed value lets Java serialization accept stored copies after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    public String id;
    public String img;
    public String name;
    public String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

/*
 * Serializable bean for one dynamic item with id, title, summary, content, a create time and the
 * related house's id and name. Every field is a public String with a matching getter and setter,
 * and no method checks or converts any value.
 */
package com.mob.zjy.model;

import java.io.Serializable;

public class DynamicVo implements Serializable {
    /**
     * Fixed so Java serialization accepts stored copies after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    public String id;
    public String title;
    public String summary;
    public String house_name;
    /**
     * Kept as text, so no date parsing or format check happens here.
     */
    public String create_time;
    public String content;
    /**
     * Stored separately from house_name; nothing here keeps the two in step.
     */
    public String house_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getHouse_name() {
        return house_name;
    }

    public void setHouse_name(String house_name) {
        this.house_name = house_name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHouse_id() {
        return house_id;
    }

    public void setHouse_id(String house_id) {
        this.house_id = house_id;
    }
}

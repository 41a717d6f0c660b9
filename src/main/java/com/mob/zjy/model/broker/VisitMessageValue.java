/*
 * Carries one visit message as three public Strings, with accessors for each; unlike the other
 * broker values it is not Serializable.
 */
package com.mob.zjy.model.broker;

public class VisitMessageValue {
    /**
     * 提示信息实体类
     */
    public String visit_date,broker_id,contents;
    /**
     * This is the only constructor, so every instance needs all three values up front. Null is
     * accepted and stored unchecked, and the setters can replace any value later.
     */
    public VisitMessageValue(String visit_date,String broker_id,String contents){
        this.visit_date=visit_date;
        this.broker_id=broker_id;
        this.contents=contents;
    }

    public String getVisit_date() {
        return visit_date;
    }

    public void setVisit_date(String visit_date) {
        this.visit_date = visit_date;
    }

    public String getBroker_id() {
        return broker_id;
    }

    public void setBroker_id(String broker_id) {
        this.broker_id = broker_id;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }
}

/*
 * Holds one broker's ranking row as six public String fields with matching getters and setters;
 * the rank and both counts stay text.
 */
package com.mob.zjy.model.broker;

import java.io.Serializable;

public class WorkRankValue implements Serializable {

    /**
     * All six fields are Strings, which keeps the class Serializable without a serialVersionUID,
     * so changing this field list changes the derived id. Comparing rank or purpose_count as text
     * puts "10" before "9".
     */
    public String broker_id,broker_name,purpose_count, agent_name, rank, qianyue_count;

    public String getBroker_id() {
        return broker_id;
    }

    public void setBroker_id(String broker_id) {
        this.broker_id = broker_id;
    }

    public String getBroker_name() {
        return broker_name;
    }

    public void setBroker_name(String broker_name) {
        this.broker_name = broker_name;
    }

    public String getPurpose_count() {
        return purpose_count;
    }

    public void setPurpose_count(String purpose_count) {
        this.purpose_count = purpose_count;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getAgent_name() {
        return agent_name;
    }

    public void setAgent_name(String agent_name) {
        this.agent_name = agent_name;
    }

    public String getQianyue_count() {
        return qianyue_count;
    }

    public void setQianyue_count(String qianyue_count) {
        this.qianyue_count = qianyue_count;
    }
}

/*
 * Holds one row with ranking, broker_name, agent_id and sett_count, all Strings with plain
 * accessors.
 */
package com.mob.zjy.model.broker;

public class RankVo {
	
	/**
	 * Sorting rows by this text puts "10" before "2", so parse to an int first to get numeric
	 * order.
	 */
	public String ranking;
	
	public String broker_name;
	
	public String agent_id;
	
	/**
	 * sett_count is text too; it must be parsed before totals or comparisons.
	 */
	public String sett_count;

	public String getSett_count() {
		return sett_count;
	}

	public void setSett_count(String sett_count) {
		this.sett_count = sett_count;
	}

	public String getAgent_id() {
		return agent_id;
	}

	public void setAgent_id(String agent_id) {
		this.agent_id = agent_id;
	}

	public String getBroker_name() {
		return broker_name;
	}

	public void setBroker_name(String broker_name) {
		this.broker_name = broker_name;
	}

	public String getRanking() {
		return ranking;
	}

	public void setRanking(String ranking) {
		this.ranking = ranking;
	}
	
	

}

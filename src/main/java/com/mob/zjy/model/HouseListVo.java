/*
 * Bean for one house entry with an id, a name, a verification string and an is_check flag. Its
 * identity comes from house_id alone, so collections treat entries with the same id as one house.
 */
package com.mob.zjy.model;

public class HouseListVo {
    public String house_id;
    public String house_name;
    public String house_verification;
    /**
     * Mutable, and ignored by equals and hashCode, so toggling it never changes where the object
     * sits in a hash set.
     */
    public boolean is_check;

    public String getHouse_id() {
        return house_id;
    }

    public void setHouse_id(String house_id) {
        this.house_id = house_id;
    }

    public String getHouse_name() {
        return house_name;
    }

    public void setHouse_name(String house_name) {
        this.house_name = house_name;
    }

    public String getHouse_verification() {
        return house_verification;
    }

    public void setHouse_verification(String house_verification) {
        this.house_verification = house_verification;
    }

    public boolean isIs_check() {
        return is_check;
    }

    public void setIs_check(boolean is_check) {
        this.is_check = is_check;
    }

    /**
     * Two entries are the same house when their house_id is equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof HouseListVo)) {
            return false;
        }
        String other = ((HouseListVo) o).house_id;
        // Two null ids count as equal, so two entries with no id match each other.
        return house_id == null ? other == null : house_id.equals(other);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, which fits equals treating two null ids as equal.
        return house_id == null ? 0 : house_id.hashCode();
    }
}

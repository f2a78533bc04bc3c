/*
 * Holds one order as listed: ids, name, money figures, time and state. Every field is a String
 * with a getter and setter, and none is converted.
 */
package cn.dorbevo.android.entity;

import com.tallevo.android.core.entity.BaseEntity;

/**
 * Order of a member as the order list shows it.
 */
public class Order extends BaseEntity {
    private String id;
    private String name;
    /**
     * Total, amount and postage are all text, so any sum or comparison must parse them first, and
     * a null or non-numeric value fails there.
     */
    private String total;
    private String amount;
    private String postage;
    private String time;
    /**
     * stateid and state are set separately, and nothing here keeps the two consistent.
     */
    private String stateid;
    private String state;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPostage() {
        return postage;
    }

    public void setPostage(String postage) {
        this.postage = postage;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStateid() {
        return stateid;
    }

    public void setStateid(String stateid) {
        this.stateid = stateid;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}

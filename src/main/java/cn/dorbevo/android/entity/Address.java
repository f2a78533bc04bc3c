/*
 * Plain holder of a member's receiving address: six String fields with a getter and a setter each
 * and no checks.
 */
package cn.dorbevo.android.entity;

import com.tallevo.android.core.entity.BaseEntity;

/**
 * Receiving address of a member.
 */
public class Address extends BaseEntity {
    /**
     * The id and mobile are Strings too, so they keep whatever text they are set to with no number
     * parsing; city, detailedaddress and address are held apart and never joined here.
     */
    private String id;
    private String name;
    private String mobile;
    private String city;
    private String detailedaddress;
    private String address;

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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDetailedaddress() {
        return detailedaddress;
    }

    public void setDetailedaddress(String detailedaddress) {
        this.detailedaddress = detailedaddress;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}

/*
 * Read-only cart line: five String fields with getters and no setters, so within this class they
 * stay null until set from outside its methods; price and count are text, not numbers.
 */
package cn.dorbevo.android.entity;

import com.tallevo.android.core.entity.BaseEntity;

/**
 * Cart line.
 */
public class Cart extends BaseEntity {
    private String pname;
    private String pic;
    private String vamodel;
    private String price;
    private String count;

    public String getPname() {
        return pname;
    }

    public String getPic() {
        return pic;
    }

    public String getVamodel() {
        return vamodel;
    }

    public String getPrice() {
        return price;
    }

    public String getCount() {
        return count;
    }
}

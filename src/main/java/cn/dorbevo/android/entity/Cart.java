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

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getVamodel() {
        return vamodel;
    }

    public void setVamodel(String vamodel) {
        this.vamodel = vamodel;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}

package cn.dorbevo.android.entity;

import com.tallevo.android.core.entity.BaseEntity;

import java.util.List;

/**
 * Cart group: the lines (products) of one vendor. Kept whole in the "AccountList" preferences
 * for the payment screen, so it and its products are Serializable.
 */
public class ShoppingCartBean extends BaseEntity {
    /**
     * Groups the lines of one vendor. Each Product carries its own vid as well.
     */
    private String vid;
    private String vname;
    /**
     * This and every field added to the group or to Product must stay Serializable. Otherwise
     * saveObjectData saves nothing and only prints the trace. Changing the fields can also make a
     * saved list unreadable, and getObjectData then returns null.
     */
    private boolean choosed; // checked on the cart screen, not sent by the server
    /**
     * May be null when the answer leaves it out.
     */
    private List<Product> product;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getVname() {
        return vname;
    }

    public void setVname(String vname) {
        this.vname = vname;
    }

    public boolean isChoosed() {
        return choosed;
    }

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }

    public List<Product> getProduct() {
        return product;
    }

    public void setProduct(List<Product> product) {
        this.product = product;
    }

    /**
     * Cart line of the vendor's group.
     */
    public static class Product extends BaseEntity {
        private String vid;
        private String vpaid; // the line's id, used to delete and submit it
        private String pname;
        private String pic;
        private String vamodel;
        /**
         * price and count are text. A line total needs both parsed: "12.5" and "2" give 25.0.
         */
        private String price;
        private String count;
        /**
         * Set per line, apart from the group's flag. Nothing here keeps the two in step.
         */
        private boolean choosed;

        public String getVid() {
            return vid;
        }

        public void setVid(String vid) {
            this.vid = vid;
        }

        public String getVpaid() {
            return vpaid;
        }

        public void setVpaid(String vpaid) {
            this.vpaid = vpaid;
        }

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

        public boolean isChoosed() {
            return choosed;
        }

        public void setChoosed(boolean choosed) {
            this.choosed = choosed;
        }
    }
}

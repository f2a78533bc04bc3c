/*
 * Holds one spec: prices, order and delivery figures, packing, sizes and weight, plus the vendor
 * (Member) and the model it belongs to as nested objects. Each field has only a getter and setter,
 * and nothing checks or converts a value.
 */
package cn.dorbevo.android.entity;

import com.tallevo.android.core.entity.BaseEntity;

/**
 * Spec of a model: one vendor's offer with its price, packing and sizes.
 */
public class GoodsSpecEntity extends BaseEntity {
    /**
     * Primitive, so it reads 0 when never set, unlike the boxed fields below, which stay null.
     */
    private int id;
    private String name;
    /**
     * Boxed Double: null means no price was set, and unboxing a null into a double throws
     * NullPointerException.
     */
    private Double price;
    /**
     * Kept as text, unlike price, so comparing it with price needs parsing first.
     */
    private String marketPrice;
    private String description;
    private String warranty;
    /**
     * Boxed like the other counts and sizes, so each may be null; check before using it in
     * arithmetic.
     */
    private Integer minOrder;
    private Integer delivery;
    private Integer packageNum;
    /**
     * A nested object rather than a string, so reading the unit's name needs two null checks: the
     * unit, then its name.
     */
    private PackageUnit packageUnit;
    private Double length;
    private Double width;
    private Double height;
    private Double weight;
    private Member member;
    /**
     * With the model's own spec list this can form a cycle, spec to model and back to the same
     * spec, when both sides are set.
     */
    private GoodsModelDetailsEntity model;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getWarranty() {
        return warranty;
    }

    public void setWarranty(String warranty) {
        this.warranty = warranty;
    }

    public Integer getMinOrder() {
        return minOrder;
    }

    public void setMinOrder(Integer minOrder) {
        this.minOrder = minOrder;
    }

    public Integer getDelivery() {
        return delivery;
    }

    public void setDelivery(Integer delivery) {
        this.delivery = delivery;
    }

    public Integer getPackageNum() {
        return packageNum;
    }

    public void setPackageNum(Integer packageNum) {
        this.packageNum = packageNum;
    }

    public PackageUnit getPackageUnit() {
        return packageUnit;
    }

    public void setPackageUnit(PackageUnit packageUnit) {
        this.packageUnit = packageUnit;
    }

    public Double getLength() {
        return length;
    }

    public void setLength(Double length) {
        this.length = length;
    }

    public Double getWidth() {
        return width;
    }

    public void setWidth(Double width) {
        this.width = width;
    }

    public Double getHeight() {
        return height;
    }

    public void setHeight(Double height) {
        this.height = height;
    }

    public Double getWeight() {
        return weight;
    }

    public void setWeight(Double weight) {
        this.weight = weight;
    }

    public Member getMember() {
        return member;
    }

    public void setMember(Member member) {
        this.member = member;
    }

    public GoodsModelDetailsEntity getModel() {
        return model;
    }

    public void setModel(GoodsModelDetailsEntity model) {
        this.model = model;
    }

    /**
     * Vendor offering the spec.
     */
    public static class Member extends BaseEntity {
        /**
         * Primitive like the spec's id, so it reads 0 when unset.
         */
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Unit the spec is bought in.
     */
    public static class PackageUnit extends BaseEntity {
        /**
         * Holds only the unit's name, with no id or amount.
         */
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}

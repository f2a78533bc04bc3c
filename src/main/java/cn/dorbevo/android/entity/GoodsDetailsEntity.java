/*
 * Goods detail holder that gathers types from the other entities: a Brand.BrandEntity, a
 * GoodsCategoryEntity, its own nested Type and a list of GoodsModelDetailsEntity models. Prices
 * are a min and max pair; name, images and description are Strings.
 */
package cn.dorbevo.android.entity;

import com.tallevo.android.core.entity.BaseEntity;

import java.util.List;

/**
 * Goods with its brand, category and models.
 */
public class GoodsDetailsEntity extends BaseEntity {
    private int id;
    private String name;
    /**
     * images is one String, not a list; nothing here splits it.
     */
    private String images;
    private String description;
    /**
     * Both prices are boxed Double, so either can be null; unboxing a null one into a double
     * throws a NullPointerException.
     */
    private Double priceMin;
    private Double priceMax;
    private Brand.BrandEntity brand;
    private GoodsCategoryEntity category;
    private Type type;
    /**
     * Each model is a GoodsModelDetailsEntity, the type that TagAdapter labels with its name.
     */
    private List<GoodsModelDetailsEntity> goodsModelList;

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

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Double getPriceMin() {
        return priceMin;
    }

    public void setPriceMin(Double priceMin) {
        this.priceMin = priceMin;
    }

    public Double getPriceMax() {
        return priceMax;
    }

    public void setPriceMax(Double priceMax) {
        this.priceMax = priceMax;
    }

    public Brand.BrandEntity getBrand() {
        return brand;
    }

    public void setBrand(Brand.BrandEntity brand) {
        this.brand = brand;
    }

    public GoodsCategoryEntity getCategory() {
        return category;
    }

    public void setCategory(GoodsCategoryEntity category) {
        this.category = category;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public List<GoodsModelDetailsEntity> getGoodsModelList() {
        return goodsModelList;
    }

    public void setGoodsModelList(List<GoodsModelDetailsEntity> goodsModelList) {
        this.goodsModelList = goodsModelList;
    }

    /**
     * Goods type, e.g. its market kind.
     */
    public static class Type extends BaseEntity {
        /**
         * Nested, so it is named GoodsDetailsEntity.Type; it holds one String value and nothing
         * else.
         */
        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}

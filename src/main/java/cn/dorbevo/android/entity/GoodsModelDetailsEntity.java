/*
 * Holds a goods model: its name, the goods it belongs to and its specs, each of which can point
 * back to a model.
 */
package cn.dorbevo.android.entity;

import com.tallevo.android.core.entity.BaseEntity;

import java.util.List;

/**
 * Model of a goods with the specs (vendors' offers) under it.
 */
public class GoodsModelDetailsEntity extends BaseEntity {
    private String name;
    private GoodsDetailsEntity goods;
    /**
     * Null until set; nothing here creates an empty list, so callers must check before iterating.
     */
    private List<GoodsSpecEntity> goodsSpecList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public GoodsDetailsEntity getGoods() {
        return goods;
    }

    public void setGoods(GoodsDetailsEntity goods) {
        this.goods = goods;
    }

    public List<GoodsSpecEntity> getGoodsSpecList() {
        return goodsSpecList;
    }

    public void setGoodsSpecList(List<GoodsSpecEntity> goodsSpecList) {
        this.goodsSpecList = goodsSpecList;
    }
}

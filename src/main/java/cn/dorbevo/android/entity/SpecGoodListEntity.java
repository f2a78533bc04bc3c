package cn.dorbevo.android.entity;

import com.tallevo.android.core.entity.BaseEntity;

/**
 * Spec row of the search and market lists, with its model and goods.
 */
public class SpecGoodListEntity extends BaseEntity {
    /**
     * Text, as in GoodsSpecEntity.
     */
    private String marketPrice;
    /**
     * Carries the model's name and its goods. It may be null when the answer leaves it out.
     */
    private GoodsModelDetailsEntity model;

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public GoodsModelDetailsEntity getModel() {
        return model;
    }

    public void setModel(GoodsModelDetailsEntity model) {
        this.model = model;
    }
}

package cn.dorbevo.android.entity;

import com.tallevo.android.core.entity.BaseEntity;

import java.math.BigDecimal;

/**
 * Goods row of the goods_list answer.
 */
public class Goods extends BaseEntity {
    private int goods_id;
    private String goods_name;
    private BigDecimal goods_price;

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public BigDecimal getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(BigDecimal goods_price) {
        this.goods_price = goods_price;
    }
}

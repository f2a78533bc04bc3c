/*
 * Read-only goods row with an int id, a name and a BigDecimal price; it has getters only, so
 * nothing in the class sets its fields.
 */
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

    public String getGoods_name() {
        return goods_name;
    }

    public BigDecimal getGoods_price() {
        return goods_price;
    }
}

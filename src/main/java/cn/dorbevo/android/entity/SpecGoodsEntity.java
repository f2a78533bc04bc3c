/*
 * Wrapper whose one field holds the spec; getData returns null until set.
 */
package cn.dorbevo.android.entity;

import com.tallevo.android.core.entity.BaseEntity;

/**
 * Whole answer of goods/spec/id/{id}: {"code":..,"msg":..,"data":{spec}}.
 */
public class SpecGoodsEntity extends BaseEntity {
    private GoodsSpecEntity data;

    public GoodsSpecEntity getData() {
        return data;
    }

    public void setData(GoodsSpecEntity data) {
        this.data = data;
    }
}

package cn.dorbevo.android.entity;

import com.tallevo.android.core.entity.BaseEntity;

/**
 * Model of a goods, shown as a button.
 */
public class Model extends BaseEntity {
    private String id;
    private String pid;
    private String model;

    public String getId() {
        return id;
    }

    public String getPid() {
        return pid;
    }

    public String getModel() {
        return model;
    }
}

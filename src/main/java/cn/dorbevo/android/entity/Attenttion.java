/*
 * Plain holder of one collected goods entry: two ids, id and pid, a caption and a picture, all
 * Strings with getters and setters and no checks.
 */
package cn.dorbevo.android.entity;

import com.tallevo.android.core.entity.BaseEntity;

/**
 * Collected (favourite) goods of a member.
 */
public class Attenttion extends BaseEntity {
    private String id;
    /**
     * pid is held apart from id; nothing here links or checks the two.
     */
    private String pid;
    private String productcaption;
    private String pic;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getProductcaption() {
        return productcaption;
    }

    public void setProductcaption(String productcaption) {
        this.productcaption = productcaption;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}

/*
 * Category tree node: an int id, a name and a list of child nodes of the same type, so categories
 * can nest to any depth.
 */
package cn.dorbevo.android.entity;

import com.tallevo.android.core.entity.BaseEntity;

import java.util.List;

/**
 * Goods category with its child categories.
 */
public class GoodsCategoryEntity extends BaseEntity {
    private int id;
    private String name;
    private List<GoodsCategoryEntity> categoryList;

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

    public List<GoodsCategoryEntity> getCategoryList() {
        // Returns the held list, which stays null until setCategoryList is called.
        return categoryList;
    }

    public void setCategoryList(List<GoodsCategoryEntity> categoryList) {
        this.categoryList = categoryList;
    }
}

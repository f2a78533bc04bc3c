/*
 * Holder of the home floors answer: an int code and a list of Category floors, each with an id, a
 * name and a list of nested Goods. All text values, price included, are Strings.
 */
package cn.dorbevo.android.entity;

import com.tallevo.android.core.entity.BaseEntity;

import java.util.List;

/**
 * Whole answer of IndexFloors: {"code":1,"msg":"...","data":[floors]}. Each floor is a category
 * with the goods shown under it on the home tab.
 */
public class CategoryAndGoodsEntity extends BaseEntity {
    /**
     * Kept as an int beside the floor list, so a caller can check it before reading the floors.
     */
    private int code;
    private List<Category> data; // the floors, read through getCategoryList

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Returns the held list itself, or null if setData was never called.
     */
    public List<Category> getCategoryList() {
        return data;
    }

    public void setData(List<Category> data) {
        this.data = data;
    }

    /**
     * Home floor: a top category and some of its goods.
     */
    public static class Category extends BaseEntity {
        private String id;
        private String name;
        private List<Goods> goodsList;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Returns the held list itself, or null if it was never set.
         */
        public List<Goods> getGoodsList() {
            return goodsList;
        }

        public void setGoodsList(List<Goods> goodsList) {
            this.goodsList = goodsList;
        }

        /**
         * Goods shown on a floor.
         */
        public static class Goods extends BaseEntity {
            private String id;
            private String caption;
            private String price;
            private String pic;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getCaption() {
                return caption;
            }

            public void setCaption(String caption) {
                this.caption = caption;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }
        }
    }
}

package cn.dorbevo.android.entity;

import com.tallevo.android.core.entity.BaseEntity;

import java.util.List;

/**
 * Whole answer of the brand short list: {"code":..,"msg":..,"data":[brands]}.
 */
public class Brand extends BaseEntity {
    /**
     * Named data to match the answer's key. getBrandList is only the getter's name, so setData
     * must keep its name.
     */
    private List<BrandEntity> data; // the brands, read through getBrandList

    public List<BrandEntity> getBrandList() {
        return data;
    }

    public void setData(List<BrandEntity> data) {
        this.data = data;
    }

    /**
     * Brand; sortLetters is the letter the brand is listed under ("#" for others).
     */
    public static class BrandEntity extends BaseEntity {
        /**
         * The brand id is an int, while most other ids in these entities are strings.
         */
        private int brand_id;
        private String name;
        private String sortLetters;

        public int getBrand_id() {
            return brand_id;
        }

        public void setBrand_id(int brand_id) {
            this.brand_id = brand_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSortLetters() {
            return sortLetters;
        }

        public void setSortLetters(String sortLetters) {
            this.sortLetters = sortLetters;
        }
    }
}

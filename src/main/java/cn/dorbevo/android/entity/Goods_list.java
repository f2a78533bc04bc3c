/*
 * One page of goods results, holding banner images, a goods list and a more_page value behind
 * plain getters and setters.
 */
package cn.dorbevo.android.entity;

import com.tallevo.android.core.entity.BaseEntity;

import java.util.List;

public class Goods_list extends BaseEntity {
	private List<BannerImg> banner_imgs;
	private List<Goods> goods;
	/**
	 * Starts at 0, so it reads 0 until setMore_page is called.
	 */
	private int more_page =0;
	
	public List<BannerImg> getBanner_imgs() {
		return banner_imgs;
	}
	public void setBanner_imgs(List<BannerImg> banner_imgs) {
		this.banner_imgs = banner_imgs;
	}
	public List<Goods> getGoods() {
		return goods;
	}
	public void setGoods(List<Goods> goods) {
		this.goods = goods;
	}
	public int getMore_page() {
		return more_page;
	}
	public void setMore_page(int more_page) {
		this.more_page = more_page;
	}
}

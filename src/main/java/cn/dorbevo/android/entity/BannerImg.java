/*
 * Banner entity pairing a theme id with an image URL through plain getters and setters; an unset
 * theme_id reads as 0.
 */
package cn.dorbevo.android.entity;

import com.tallevo.android.core.entity.BaseEntity;

public class BannerImg extends BaseEntity {
	private int theme_id;
	private String img_url;
	public void setTheme_id(int theme_id) {
		this.theme_id = theme_id;
	}
	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
	public int getTheme_id() {
		return theme_id;
	}
	public String getImg_url() {
		return img_url;
	}
}

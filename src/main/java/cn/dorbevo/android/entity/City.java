/*
 * Region entity holding an id, pid and parent_id, a level type, a numeric city code, a name, a
 * formatted name and an ad_code string, each with a getter and setter.
 */
package cn.dorbevo.android.entity;

import com.tallevo.android.core.entity.BaseEntity;

public class City extends BaseEntity {

	private int id;
	private int pid;
	private String name;
	private int parent_id;
	private int level_type;
	private int city_code;
	private String formatted_name;
	private String ad_code;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getPid() {
		return pid;
	}
	public void setPid(int pid) {
		this.pid = pid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getParent_id() {
		return parent_id;
	}
	public void setParent_id(int parent_id) {
		this.parent_id = parent_id;
	}
	public int getLevel_type() {
		return level_type;
	}
	public void setLevel_type(int level_type) {
		this.level_type = level_type;
	}
	public int getCity_code() {
		return city_code;
	}
	public void setCity_code(int city_code) {
		this.city_code = city_code;
	}
	public String getFormatted_name() {
		return formatted_name;
	}
	public void setFormatted_name(String formatted_name) {
		this.formatted_name = formatted_name;
	}
	public String getAd_code() {
		return ad_code;
	}
	public void setAd_code(String ad_code) {
		this.ad_code = ad_code;
	}
	/**
	 * Sets all eight fields at once, in declaration order. city_code is an int while ad_code is a
	 * String, so only ad_code can keep text such as leading zeros.
	 */
	public City(int id, int pid, String name, int parent_id, int level_type,
			int city_code, String formatted_name, String ad_code) {
		super();
		this.id = id;
		this.pid = pid;
		this.name = name;
		this.parent_id = parent_id;
		this.level_type = level_type;
		this.city_code = city_code;	
		this.formatted_name = formatted_name;
		this.ad_code = ad_code;
	}
	/**
	 * No-arg form for filling through setters; until they are set, the int fields read 0 and the
	 * strings read null.
	 */
	public City() {
		super();
	}
}

/*
 * Serializable holder for a checkout summary. It carries vendor cart groups, products grouped
 * under string keys, a total amount, and goods and catrs text values, all as plain fields with
 * getters and setters.
 */
package cn.dorbevo.android.entity;

import cn.dorbevo.android.entity.ShoppingCartBean.Product;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountList implements Serializable {
	
	/**
	 * Both collections start empty, so a bean built with the no-arg constructor returns empty
	 * collections until a setter or the four-argument constructor replaces them.
	 */
	private List<ShoppingCartBean> vendors = new ArrayList<ShoppingCartBean>();
	private Map<String,List<Product>> commoditiesjiesuan=new HashMap<String, List<Product>>();
	
	private String CountMoney;
	private String goods;
	private String catrs;
	
	
	
	public AccountList() {
		
	}
	/**
	 * Takes the passed collections by reference without copying, and leaves catrs null; only
	 * setCatrs fills it.
	 */
	public AccountList(String goods, String countMoney,
			List<ShoppingCartBean> vendors,
			Map<String, List<Product>> commoditiesjiesuan) {
		super();
		this.CountMoney = countMoney;
		this.vendors = vendors;//供应商
		this.goods = goods;//商品
		this.commoditiesjiesuan = commoditiesjiesuan;//商品的集合
	}
	public String getGoods() {
		return goods;
	}
	public void setGoods(String goods) {
		this.goods = goods;
	}
	public String getCatrs() {
		return catrs;
	}
	public void setCatrs(String catrs) {
		this.catrs = catrs;
	}
	public String getCountMoney() {
		return CountMoney;
	}
	public void setCountMoney(String countMoney) {
		CountMoney = countMoney;
	}
	public List<ShoppingCartBean> getVendors() {
		return vendors;
	}
	public void setVendors(List<ShoppingCartBean> vendors) {
		this.vendors = vendors;
	}
	public Map<String, List<Product>> getCommoditiesjiesuan() {
		return commoditiesjiesuan;
	}
	public void setCommoditiesjiesuan(
			Map<String, List<Product>> commoditiesjiesuan) {
		this.commoditiesjiesuan = commoditiesjiesuan;
	}

	
}

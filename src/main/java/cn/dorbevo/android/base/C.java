/*
 * Holds app-wide constants in three nested groups: request addresses for the shop server and a
 * separate service host, integer task codes, and local storage folders. Most addresses are base
 * plus an action query. Callers append ids or send parameters themselves, as GoodsFragment does
 * for goods details, spec lookups and cart adds.
 */
package cn.dorbevo.android.base;

import android.os.Environment;

/**
 * 常量
 * 
 */
public final class C {
	/**
	 * API
	 */
	public static final class api {
		/**
		 * Base
		 */
		public static final String base="https://api.shop.example";
		/**
		 * 发送短信
		 */
		public static final String sendsms = base+"/?a=SmsJoin";
		/**
		 * 注册
		 */
		public static final String register = base+"/?a=Join";
		/**
		 * 登录
		 */
		public static final String login =  base+"/?a=login";
		/**
		 * 忘记密码：设置新密码
		 */
		public static final String forgets =  "/?a=onForgetPasswordByMobile";
		/**
		 * 忘记密码：验证短信，获取重置码
		 */
		public static final String forget =  "/?a=ForgetPasswordByMobile";
		/**
		 * 三级分类
		 */
		public static final String category = "http://service.shop.example/category/shop/child/";
		/**
		 * Category list on the service host, starting from id 0 with the isUpward flag already in
		 * the query, so nothing needs to be appended.
		 */
		public static final String categorylist = "http://service.shop.example/category/shop/list/id/0?isUpward=true";
		/**
		 * 商品
		 */
		public static final String goods =  base+"/?a=ProductList";
		/**
		 * 搜索商品
		 */
		public static final String goods_search = base+"/?m=Portal&a=goods_list";
		/**
		 * 获取品牌
		 */
		public static final String brand = "http://service.shop.example/brand/shop/shortlist";

		/**
		 * banner获取分类
		 */
		public static final String  index=base+"/?a=IndexFloors";
		/**
		 * 购物车
		 */
		public static final String  cart="/?a=Cart";
		/**
		 * 购物车加入
		 */
		public static final String  cart_add=base+"/?a=Buy";

		/**
		 * 删除购物车
		 */
		public static final String  deleteCart=base+"/?a=CartDel";
		/**
		 * 购物车选中
		 */
		public static final String  selectcart=base+"/?a=CartProdSelected";
		/**
		 *  会员地址列表
		 */
		public static final String address_list=base+"/?a=ReceiverList";
		/**
		 *  添加会员地址
		 */
		public static final String address_add="/?a=ReceiversAdd";
		/**
		 *  获取报价信息列表
		 */
		public static final String marketInfo="http://service.shop.example/goods/id/";
		/**
		 *  店铺规格价格列表
		 */

		public static final String searchMoney="http://service.shop.example/goods/shop/spec/list";




		/**
		 * Search action on base; the address itself carries no query term.
		 */
		public static final String keyWord = base+"/?a=Search";
		/**
		 * Goods detail address with no trailing slash; GoodsFragment inserts "/" before the id, so
		 * id 42 gives a path ending in /goods/id/42.
		 */
		public static final String guideInfo = "http://service.shop.example/goods/id";

		/**
		 *  根据购物车和地址ID    得到运费信息
		 */

		public static final String getpostage=base + "/?a=GetPostage";
		/**
		 *  提交订单
		 */

		public static final String order_submit=base + "/?a=Submit";
		/**
		 *  订单列表
		 */
		public static final String order_list=base + "/?a=OrderList";
		/**
		 *  手续费
		 */

		public static final String calcPoundage = base + "/?a=FactoragePrice";
		/**
		 * Spec lookup address that already ends in a slash, so the spec id is appended directly;
		 * spec 7 gives a path ending in /spec/id/7.
		 */
		public static final String spec_goodEntity = "http://service.shop.example/goods/spec/id/";
		/**
		 * Vendor page action under the Portal module of base, built the same way as goods_search.
		 */
		public static final String vendor = base + "/?m=Portal&a=vendor";
		/**
		 *  市场规格列表
		 */

		public static final String market = "http://service.shop.example/goods/market/spec/list";
		/**
		 *  检查是否收藏
		 */
		public static final String attention = base + "/?a=Attention";
		/**
		 *  增加收藏
		 */
		public static final String attentionadd = base + "/?a=AttentionAdd";
		/**
		 *  减少收藏
		 */
		public static final String attentiondelete = base + "/?a=AttentionDelete";
		/**
		 *  清空收藏
		 */
		public static final String attentiondeleteall = base + "/?a=AttentionDeleteAll";
		/**
		 *  删除收货地址
		 */
		public static final String address_delete = base + "/?a=ReceiversDelete";
		/**
		 * A static XML file on a separate host rather than an action on base, with no query
		 * string.
		 */
		public static final String serviceVersion = "http://static.shop.example/downloads/version.xml";
		/**
		 * Default receiver address action on base, in the same family as address_list and
		 * address_delete.
		 */
		public static final String def_address = base + "/?a=ReceiverDefault";

	}
	/**
	 * 任务
	 *
	 */
	public static final class task {
		/** 发送短信 */
		public static final int sendsms = 1001;
		/** 注册 */
		public static final int register = 1003;
		/** 登录 */
		public static final int login = 1004;
		/** 搜索商品 */
		public static final int goods_search=1012;
		/** 获取品牌 */
		public static final int brand = 1013;
		/** 获取购物车 */
		public static final int cart=1010;
		/** 获取分类 */
		public static final int category=1019;
		/** 获取商品 */
		public static final int goods = 1018;
	}
	/**
	 * 目录
	 */
	public static final class dir {
		/**
		 * Resolved from external storage once, when the dir class is first loaded. Every folder
		 * below is this path plus a subfolder name that ends in a slash, so file names can be
		 * appended directly.
		 */
		private static final String base = Environment
				.getExternalStorageDirectory() + "/dorbevo/android/";
		/** 头像 */
		public static final String faces = base + "faces/";
		/** 图片 */
		public static final String images = base + "images/";
		/** 日志 */
		public static final String log = base + "log/";
		/** 下载 */
		public static final String download = base + "download/";
	}

}

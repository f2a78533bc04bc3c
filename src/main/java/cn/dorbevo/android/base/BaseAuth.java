package cn.dorbevo.android.base;

import android.content.Context;

import cn.dorbevo.android.entity.User;
import cn.dorbevo.android.utils.SharedPreferencesUtil;

/**
 * 
 * Auth基类：处理重复性业务
 * 
 */
public class BaseAuth {
	public static Object obj;
	public static User user;
	public static boolean bool;
	
	/**
	 * 获取已保存的登录用户
	 * 
	 * @param context
	 * @return 未登录时返回null
	 */
	public static User getUser(Context context) {
		obj = SharedPreferencesUtil.getObjectData(context, "userinfo", "user");
		if (obj instanceof User) {
			user=(User)obj;
			return user;
		} else {
			return null;
		}
	}
}

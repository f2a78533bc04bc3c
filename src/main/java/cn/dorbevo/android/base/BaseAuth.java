/*
 * Reads the saved login user from shared preferences; getUser returns it only when the stored
 * object is a User, and otherwise returns null, meaning not logged in.
 */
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
	/**
	 * 获取已保存的登录用户
	 * 
	 * @param context
	 * @return 未登录时返回null
	 */
	public static User getUser(Context context) {
		Object obj = SharedPreferencesUtil.getObjectData(context, "userinfo", "user");
		if (obj instanceof User) {
			return (User) obj;
		} else {
			return null;
		}
	}
}

/*
 * Runtime-retained method annotation that ties a method to the requestCode of a permission request
 * that failed.
 */
package cn.dorbevo.android.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 权限申请失败的注解标识
 * requestCode:申请权限请求的标识
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface PermissionFail {
    int requestCode();
}

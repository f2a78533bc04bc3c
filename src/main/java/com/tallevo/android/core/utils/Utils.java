package com.tallevo.android.core.utils;

import java.math.BigDecimal;
import java.util.regex.Pattern;

/**
 * String and number helpers.
 */
public class Utils {

    /**
     * Uppercases the first letter, e.g. "user" gives "User".
     */
    public static String ucfirst(String str) {
        if (str == null || str.length() == 0) {
            return str;
        }
        // toUpperCase follows the default locale.
        return str.substring(0, 1).toUpperCase() + str.substring(1);
    }

    /**
     * Splits at split and joins the parts with each first letter uppercased, e.g. "banner_img"
     * with "_" gives "BannerImg".
     */
    public static String ucSplitFirst(String str, String split) {
        StringBuilder sb = new StringBuilder();
        // Pattern.quote makes split literal, so "." splits only at dots; empty parts add nothing.
        for (String part : str.split(Pattern.quote(split))) {
            sb.append(ucfirst(part));
        }
        return sb.toString();
    }

    /**
     * The value with exactly digits decimals, rounded half up, e.g. 12.5 with 2 gives "12.50".
     */
    public static String formatCurrency(double value, int digits) {
        // String.valueOf rounds the printed decimal: 2.675 with 2 gives "2.68".
        return new BigDecimal(String.valueOf(value)).setScale(digits, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}

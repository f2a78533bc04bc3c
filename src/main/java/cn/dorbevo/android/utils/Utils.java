package cn.dorbevo.android.utils;

import java.util.regex.Pattern;

/**
 * Checks of what the user types.
 */
public class Utils {

    /**
     * Mainland mobile number: 11 digits starting with 1, e.g. 13812345678.
     */
    public static boolean isMobile(String mobile) {
        // The second digit must be 3 to 9, then nine more digits follow: 13812345678 passes and
        // 12812345678 does not.
        return mobile != null && Pattern.matches("^1[3-9]\\d{9}$", mobile);
    }

    /**
     * Password of 6 to 16 characters.
     */
    public static boolean isPassword(String password) {
        // Only the length is checked, counted in UTF-16 units, so any characters pass.
        return password != null && password.length() >= 6 && password.length() <= 16;
    }

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }
}

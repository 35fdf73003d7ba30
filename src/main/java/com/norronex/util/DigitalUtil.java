/*
 * Converts money amounts between text and numbers: parsers return zero instead of throwing,
 * formatters give two decimals, and the price conversions scale by 100 with half-up rounding.
 * String overloads go through parsePrice, so bad text becomes zero before any arithmetic.
 */
package com.norronex.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class DigitalUtil {
    /**
     * Prints exactly two decimals, e.g. 3 as "3.00" and 0.5 as "0.50".
     */
    public static DecimalFormat format = new DecimalFormat("0.00");

    private static BigDecimal element = new BigDecimal(100);

    private DigitalUtil() {
    }

    /**
     * 字符串转换为BigDecimal
     * @param price 输入
     * @return BigDecimal，异常返回0
     */
    public static BigDecimal parsePrice(String price) {
        // Null or text such as "abc" yields zero, the same result as a real 0.
        try {
            return new BigDecimal(price);
        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }

    /**
     * 格式化两位
     */
    public static String format(BigDecimal value) {
        return format.format(value);
    }

    /**
     * 格式化两位
     */
    public static String format(String value) {
        return format(parsePrice(value));
    }

    public static boolean compareZero(String prince) {
        // True only above zero; unparseable text counts as zero, so it gives false.
        return parsePrice(prince).compareTo(BigDecimal.ZERO) > 0;

    }

    /**
     * Returns the first argument that is neither null nor empty, e.g. (null, "", "a") gives "a";
     * if none qualifies, or the array is null, returns "".
     */
    public static String getValue(String... value) {
        if (value != null) {
            for (String item : value) {
                if (!TextUtils.isEmpty(item)) {
                    return item;
                }
            }
        }
        return "";
    }

    /**
     * Example: "12.345" times 100 is 1234.500, rounded half-up to 1235.
     */
    public static long convertPriceToFen(String price){
        // 这里的setScale(0,4)表示取 四舍五入，因为转成分后不会出现小数,所以用0
        return parsePrice(price).multiply(element).setScale(0,4).longValue();
    }
    public static long convertPriceToFen(BigDecimal amount) {
        // 这里的setScale(0,4)表示取 四舍五入，因为转成分后不会出现小数,所以用0
        return amount.multiply(element).setScale(0, 4).longValue();
    }

    /**
     * Divides by 100 to two decimals, half-up: "1235" gives "12.35" and "5" gives "0.05".
     */
    public static String convertPriceToYuan(String price) {
        return parsePrice(price).divide(element, 2, 4).toString();
    }

    public static String convertPriceToYuan(BigDecimal amount) {
        return amount.divide(element, 2, 4).toString();
    }

    public static String convertPriceToYuan(int amount) {
        return new BigDecimal(amount).divide(element,2,4).toString();
    }
    public static BigDecimal convertPriceToYuanBigdecimal(int amount) {
        return new BigDecimal(amount).divide(element,2,4);
    }
    public static int parseInteger(String value) {
        try{
            return Integer.parseInt(value);
        }catch (Exception e){
           return 0;
        }
    }

    public static float parseFloat(String value) {
        try {
            return Float.parseFloat(value);
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    public static long parseLong(String value) {
        try {
            return Long.parseLong(value);
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    public static String parseInteger(Integer value) {
        // Null becomes the placeholder "-".
        return value != null ? String.valueOf(value) : "-";
    }
}

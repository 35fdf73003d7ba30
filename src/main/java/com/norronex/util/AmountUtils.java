package com.norronex.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class AmountUtils {
    /**
     * An amount in yuan, as text, in fen (hundredths), rounded half up: "12.345" gives 1235.
     */
    public static long changeY2F(String yuan) {
        return new BigDecimal(yuan.trim()).movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValue();
    }
}

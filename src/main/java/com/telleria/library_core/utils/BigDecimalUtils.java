/*
 * BigDecimal.valueOf goes through Double.toString, so 2.675 at scale 2 rounds HALF_UP to 2.68,
 * whereas new BigDecimal(2.675) would give 2.67.
 */
package com.telleria.library_core.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class BigDecimalUtils {

    private BigDecimalUtils() {
    }

    public static double round(double value, int scale) {
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }
}

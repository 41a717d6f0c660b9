/*
 * Chart value formatter that shows numbers as whole integers.
 */
package com.mob.zjy.util;

import com.github.mikephil.charting.utils.ValueFormatter;

public class MyValueFormatter implements ValueFormatter {
    @Override
    public String getFormattedValue(float value) {//让报表数字不用小数点
        // The int cast truncates toward zero, so 3.9 shows as "3" and -2.7 shows as "-2".
        return String.valueOf((int)value);
    }
}

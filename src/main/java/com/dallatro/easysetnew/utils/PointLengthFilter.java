package com.dallatro.easysetnew.utils;

import android.text.InputFilter;
import android.text.Spanned;

public class PointLengthFilter  implements InputFilter {
    private final int DECIMAL_DIGITS;

    public PointLengthFilter(int DECIMAL_DIGITS) {
        this.DECIMAL_DIGITS = DECIMAL_DIGITS;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // An empty source is a deletion and is always allowed.
        if ("".equals(source.toString())) {
            return null;
        }
        if (DECIMAL_DIGITS == 0 && ".".equals(source.toString())) {
            return null;
        }
        // 已有小数部分时限制小数位数
        String tempStr = dest.toString();
        // "3." splits into one part, so the limit applies only once digits follow the point. The
        // decimal limit applies only when the cursor is after the point.
        String[] tempStrList = tempStr.split("\\.");

        if (tempStrList.length > 1) {
            String textPoint = tempStrList[1];
            if (DECIMAL_DIGITS <= 0) {
                // 小数点后无数字
                return tempStrList[0];
            }
            // E.g. with limit 2, dest "3.45" and source "6", diff is 1, so the typed text is cut
            // to nothing.
            int diff = textPoint.length() + 1 - DECIMAL_DIGITS;
            if (diff > 0 && dstart > tempStr.indexOf('.')) {
                // 已到达小数点最大位数，保持小数点后的原小数
                return source.subSequence(start, end - diff);
            }
        }

        // 注意此处返回null，也就是允许任何输入
        return null;
    }
}

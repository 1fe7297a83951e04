package com.dallatro.easysetnew.utils.filter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 只允许输入英文字母和数字，其它字符被去掉
 */
public class AlphanumericInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder(end - start);
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                kept.append(c);
            }
        }
        return kept.length() == end - start ? null : kept;
    }
}

package com.dallatro.easysetnew.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 限制输入内容的 UTF-8 字节数（中文一般 3 字节），超出部分不能输入
 */
public class Utf8ByteLengthFilter implements InputFilter {
    private final int maxBytes;

    public Utf8ByteLengthFilter(int maxBytes) {
        this.maxBytes = maxBytes;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // bytes left once the replaced range of dest is taken out
        int keep = maxBytes - utf8Length(dest, 0, dstart) - utf8Length(dest, dend, dest.length());
        int used = 0;
        int i = start;
        while (i < end) {
            int codePoint = Character.codePointAt(source, i);
            int size = utf8Length(codePoint);
            if (used + size > keep) break;
            used += size;
            i += Character.charCount(codePoint);
        }
        if (i == end) {
            return null; // all of it fits
        }
        return source.subSequence(start, i);
    }

    private static int utf8Length(CharSequence text, int start, int end) {
        int length = 0;
        int i = start;
        while (i < end) {
            int codePoint = Character.codePointAt(text, i);
            length += utf8Length(codePoint);
            i += Character.charCount(codePoint);
        }
        return length;
    }

    private static int utf8Length(int codePoint) {
        if (codePoint < 0x80) return 1;
        if (codePoint < 0x800) return 2;
        if (codePoint < 0x10000) return 3;
        return 4;
    }
}

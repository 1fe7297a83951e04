/*
 * Pairs a type code with a display name that wheel pickers read through provideText; the
 * constructor leaves commandCode at 0.
 */
package com.dallatro.easysetnew.data;

import com.github.gzuliyujiang.wheelview.contract.TextProvider;

public class DaliTypeBean implements TextProvider {
    public DaliTypeBean(int type, String name) {
        this.type = type;
        this.name = name;

    }

    public int type;
    public String name;
    public int commandCode;

    @Override
    public String provideText() {
        return name;
    }
}

/*
 * Language entry for a selection list; it starts unselected with the given name.
 */
package com.dallatro.easysetnew.data;

public class LanguageBean {
    public String name;
    public boolean isSelect;


    public LanguageBean(String name) {
        this.name = name;
    }
}

/*
 * Message carrying only a type code and nothing else.
 */
package com.dallatro.easysetnew.data;

public class LangEventBean {
    public int type;
}

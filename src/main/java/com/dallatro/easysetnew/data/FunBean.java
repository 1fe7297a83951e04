/*
 * Holds a function id with its list of string data values.
 */
package com.dallatro.easysetnew.data;

import java.util.List;

public class FunBean {
    public int funId;
    public List<String> dataList;
}

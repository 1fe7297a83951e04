/*
 * Holds the list of parameter items that make up one key.
 */
package com.dallatro.easysetnew.data;

import java.util.List;

public class DaliCouplingKeyBean {
    public List<PowerFunctionItemBean> ParameterItems;
}

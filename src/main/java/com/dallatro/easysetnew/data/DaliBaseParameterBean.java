/*
 * Wraps a type code with one parameter item set by the constructor and a second item set only by
 * direct assignment.
 */
package com.dallatro.easysetnew.data;

public class DaliBaseParameterBean {
    public int type;
    public DaliBaseParameterBean(int type, PowerFunctionItemBean powerFunctionItemBean) {
        this.type = type;
        this.powerFunctionItemBean = powerFunctionItemBean;
    }

    public PowerFunctionItemBean powerFunctionItemBean;
    public PowerFunctionItemBean powerFunctionItemBean1;
}

/*
 * Message carrying a type code, an id and a list of child devices.
 */
package com.dallatro.easysetnew.data;

import java.util.List;

public class EventBusMessageBean {
    public int type;
    public int id;
    public List<DaliChilDevBean> daliChildDevBeanList;
}

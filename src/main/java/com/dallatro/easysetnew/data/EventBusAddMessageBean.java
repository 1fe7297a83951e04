/*
 * Message bundling key entries as a map and as a list, a type code, one entry and a network
 * payload.
 */
package com.dallatro.easysetnew.data;

import java.util.List;
import java.util.Map;

public class EventBusAddMessageBean {
    public Map<Integer, Dali2KeyChildBean> sendMap;
    public List<Dali2KeyChildBean> list;
    public int type;
    public Dali2KeyChildBean dali2KeyChildBean;
    public EventBusAirBean eventBusAirBean;
}

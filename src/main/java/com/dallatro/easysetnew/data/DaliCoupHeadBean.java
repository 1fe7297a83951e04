/*
 * Expandable tree node tied to a parameter item. Its children are whatever childList holds,
 * returned as stored and possibly null, and it starts collapsed.
 */
package com.dallatro.easysetnew.data;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

public class DaliCoupHeadBean extends BaseExpandNode {
    public List<BaseNode> childList;
    public PowerFunctionItemBean powerFunctionItemBean;
    public DaliCoupHeadBean() {
        setExpanded(false);
    }
    @Override
    public List<BaseNode> getChildNode() {
        return childList;
    }
}

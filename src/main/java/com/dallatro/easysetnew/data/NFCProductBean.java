/*
 * Expandable tree node wrapping one function. Its children are exactly the list passed to the
 * constructor, and getChildNode returns that same list, so later changes to the list show in the
 * tree. It starts in the base class's default expansion state.
 */
package com.dallatro.easysetnew.data;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

public class NFCProductBean  extends BaseExpandNode {
    public PowerFunctionBean powerFunctionBean;
    public List<BaseNode> childNode;

    public NFCProductBean(List<BaseNode> list, PowerFunctionBean powerFunctionBean) {
        childNode = list;
        this.powerFunctionBean = powerFunctionBean;
    }

    @Override
    public List<BaseNode> getChildNode() {
        return childNode;
    }
}

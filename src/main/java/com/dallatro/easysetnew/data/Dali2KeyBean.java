/*
 * Groups a logo image path and its caption with the child key templates under it.
 */
package com.dallatro.easysetnew.data;

import java.util.List;

public class Dali2KeyBean {
    //图片路径
    public String logoImg;
    //图片文字简介
    public String logoTx;
    //下面的模板集合
    public List<Dali2KeyChildBean> keyList;
}

/*
 * Records a function id together with its size, both set at construction.
 */
package com.dallatro.easysetnew.data;

public class FunSizeBean {
    //功能id
    public int funId;
    //功能 大小
    public int funSize;

    public FunSizeBean(int funId, int funSize) {
        this.funId = funId;
        this.funSize = funSize;
    }
}

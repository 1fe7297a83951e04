/*
 * Pairs an address with the returned data as hex and ASCII text.
 */
package com.dallatro.easysetnew.data;

public class ReadAddressBean {

    public String address;
    public String hexValues;//返回数据的字符串
    public String asciiValue;//返回数据的ASCII编码
}

/*
 * Describes one language option with name, value, type and two file locations.
 */
package com.dallatro.easysetnew.data;

public class Lang{
    public String name;
    public String value;
    public int type;
    //配置文件地址
    public String url;
    //功能自带的翻译文件地址
    public String funUrl;
}

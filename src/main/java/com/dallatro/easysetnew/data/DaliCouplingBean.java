/*
 * Describes one command entry with address, group, dtr0, dtr1 and command codes; lum defaults to
 * 254 and temp to 1000.
 */
package com.dallatro.easysetnew.data;

public class DaliCouplingBean {
    public int cmdType;
    public int type;
    public int dtr0;
    public int dtr1;
    public int addressType;
    public int address;
    public int groupAddress;
    public int cmd;
    public int lum = 254;
    public int temp = 1000;
    public int position;

    public String cmdName;
}

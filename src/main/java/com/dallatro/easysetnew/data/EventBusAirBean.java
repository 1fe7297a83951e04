/*
 * Carries a byte payload with address and port strings and a type code.
 */
package com.dallatro.easysetnew.data;

public class EventBusAirBean {
    public byte[] data;
    public String ip;
    public String port;
    public String ip1;
    public String ip2;
    public String ip3;
    public int type;
}

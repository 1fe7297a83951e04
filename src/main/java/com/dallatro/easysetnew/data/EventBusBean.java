/*
 * Event message whose type code decides which other fields matter. One constructor fills a raw
 * data payload, and the other fills two pwm payloads and a current value. Password, write and
 * product fields keep their defaults unless assigned directly, and mUserPw starts as 16777215.
 */
package com.dallatro.easysetnew.data;

public class EventBusBean {
    public int type;
    public long firstDataBlock;
    public String mUserPw = "16777215";
    public byte[] mUserNewPw; // 新密码字节数组
    public boolean mNeedSetUserPw; // 是否需要设置用户密码标志
    public long writeSize;
    public PowerFunctionBean writeData;
    public boolean isPwm;
    public byte[] data;
    public byte[] pwmData;
    public byte[] pwmData1;
    public String electricCurrent;
    public String productId;

    /**
     * Sets only type and data; pwmData, pwmData1 and electricCurrent stay null.
     */
    public EventBusBean(int type, byte[] data) {
        this.type = type;
        this.data = data;
    }

    /**
     * Sets the pwm pair and the current text; data stays null and isPwm stays false.
     */
    public EventBusBean(int type,  byte[] pwmData, byte[] pwmData1, String electricCurrent) {
        this.type = type;
        this.pwmData = pwmData;
        this.pwmData1 = pwmData1;
        this.electricCurrent = electricCurrent;
    }
}

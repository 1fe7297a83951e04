package com.dallatro.easysetnew.data;

/**
 * A plain holder for a generated password and the time it was made, both kept as strings.
 */
public class UserPwBean {

    /// <summary>
    /// 生成的密码
    /// </summary>
    public String pw;
    /// <summary>
    /// 生成密码的时间
    /// </summary>
    public String time;
}

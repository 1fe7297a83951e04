/*
 * Carries a programming request: a type code, the user password as text or as new bytes, and the
 * function list.
 */
package com.dallatro.easysetnew.data;

import java.util.List;

public class BleProgramEventBean {
    public int type;
    public String mUserPw = "16777215";
    public byte[] mUserNewPw; // 新密码字节数组
    public boolean mNeedSetUserPw; // 是否需要设置用户密码标志

    public List<PowerFunctionBean> funList;
}

/*
 * Integer codes carried in server responses; DisposableWrapper reacts to 1003 with a logout and to
 * 1002 and 1004 with an error toast.
 */
package com.ixviza.novel.datas;

public class RespErrorCode {

    /**
     * 请求响应的错误码
     */
    public static final int PARAMS_ERROR = 1001;
    public static final int TOKEN_EXPIRED = 1003;
    public static final int BUSINESS_EXCEPTION = 1002;
    public static final int BUSINESS_WARNING = 1004;

    /**
     * 请求响应成功
     */
    public static final int SUCCESSS = 0;

    /**
     * 充值已验证
     */
    public static final int RECHARGE_VERIFIED = 1005;
}

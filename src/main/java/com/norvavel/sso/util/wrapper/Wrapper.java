/*
 * Response body built by BaseController on success and by GlobalExceptionHandler on a
 * UserBizException. Jackson reads the getters to write code, message and result.
 */
package com.norvavel.sso.util.wrapper;

/**
 * 接口返回体
 */
public class Wrapper {
    /**
     * 成功的返回码
     */
    public static final int SUCCESS_CODE = 200;

    /**
     * 200 on success, otherwise an ErrorCodeEnum number; the tests read this field to judge each
     * call.
     */
    private final int code;

    private final String message;

    private final Object result;

    public Wrapper(int code, String message, Object result) {
        this.code = code;
        this.message = message;
        this.result = result;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Object getResult() {
        return result;
    }
}

/*
 * Unchecked exception that carries an ErrorCodeEnum's code and message; GlobalExceptionHandler
 * turns it into the response body.
 */
package com.norvavel.sso.exception;

import com.norvavel.sso.base.enums.ErrorCodeEnum;

/**
 * 用户业务异常
 */
public class UserBizException extends RuntimeException {
    private static final long serialVersionUID = 2876523180523498372L;

    private final int code;

    public UserBizException(ErrorCodeEnum errorCode) {
        super(errorCode.msg());
        this.code = errorCode.code();
    }

    public int getCode() {
        return code;
    }
}

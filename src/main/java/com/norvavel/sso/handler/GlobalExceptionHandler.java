/*
 * Catches UserBizException from any controller and answers with a Wrapper that holds its code and
 * message and a null result.
 */
package com.norvavel.sso.handler;

import com.norvavel.sso.exception.UserBizException;
import com.norvavel.sso.util.wrapper.Wrapper;

import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

/**
 * 将业务异常转换为返回体
 */
@RestControllerAdvice
public class GlobalExceptionHandler {

    @ExceptionHandler(UserBizException.class)
    public Wrapper handleUserBizException(UserBizException e) {
        // Without @ResponseStatus the HTTP status stays 200, so callers read the failure from the
        // body's code.
        return new Wrapper(e.getCode(), e.getMessage(), null);
    }
}

/*
 * Base class for controllers. It gives subclasses the current servlet request from Spring's
 * thread-bound request attributes, and it wraps a successful result in a Wrapper with code 200.
 */
package com.norvavel.sso.base;

import com.norvavel.sso.util.wrapper.Wrapper;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Controller基类
 */
public abstract class BaseController {

    /**
     * 当前请求
     */
    protected HttpServletRequest getRequest() {
        // Works only on a thread that is serving a web request; outside one, RequestContextHolder
        // throws IllegalStateException.
        return ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest();
    }

    /**
     * 将结果包装为成功的返回体
     */
    protected Wrapper handleResult(Object result) {
        return new Wrapper(Wrapper.SUCCESS_CODE, "操作成功", result);
    }
}

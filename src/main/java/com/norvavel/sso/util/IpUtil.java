/*
 * Finds the client address of a request. It checks the proxy headers in a fixed order and falls
 * back to the peer address of the connection. getIpFromRequest then keeps only the first entry of
 * a comma-separated chain.
 */
package com.norvavel.sso.util;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;

/**
 * 取客户端IP
 */
public final class IpUtil {
    /**
     * 代理转发时携带客户端地址的请求头，按顺序查找
     */
    private static final String[] HEADERS = {"X-Forwarded-For", "X-Real-IP", "Proxy-Client-IP", "WL-Proxy-Client-IP"};

    private IpUtil() {
    }

    /**
     * 代理头中的地址(多级代理时为整个地址列表)，没有时为连接的对端地址
     */
    public static String getIpAddress(HttpServletRequest request) {
        for (String header : HEADERS) {
            String ip = request.getHeader(header);
            // A blank value or the literal unknown in any letter case is skipped, and the next
            // header is tried.
            if (StringUtils.isNotBlank(ip) && !"unknown".equalsIgnoreCase(ip)) {
                return ip;
            }
        }
        // No usable header: the address of the directly connected peer, which may be a proxy.
        return request.getRemoteAddr();
    }

    /**
     * 多级代理时只取第一个地址，即客户端本身
     */
    public static String getIpFromRequest(HttpServletRequest request) {
        // A header value 'a, b' gives 'a'; a value without a comma is returned whole, trimmed.
        return StringUtils.substringBefore(getIpAddress(request), ",").trim();
    }
}

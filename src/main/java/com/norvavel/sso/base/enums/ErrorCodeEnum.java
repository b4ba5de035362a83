/*
 * Business error codes. Each constant pairs the numeric code sent in the response body with its
 * message. UserBizException copies both values, and the tests compare the returned code against
 * these numbers, such as 1003 for a missing user.
 */
package com.norvavel.sso.base.enums;

/**
 * 错误码
 */
public enum ErrorCodeEnum {
    UNPERMISSION(401, "未携带有效的令牌，无权访问"),
    USER1001(1001, "账号(邮箱或手机号)或应用不能为空"),
    USER1002(1002, "密码不能为空"),
    USER1003(1003, "用户不存在"),
    USER1004(1004, "密码错误"),
    USER1005(1005, "用户已存在"),
    USER1006(1006, "第三方类型、第三方ID或应用不能为空"),
    USER1007(1007, "该用户已绑定邮箱"),
    USER1008(1008, "该用户已绑定手机号"),
    USER1010(1010, "用户已激活"),
    USER1011(1011, "用户未激活"),
    USER1012(1012, "该邮箱已被其他用户使用"),
    USER1013(1013, "该手机号已被其他用户使用");

    private final int code;

    private final String msg;

    ErrorCodeEnum(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int code() {
        return code;
    }

    public String msg() {
        return msg;
    }
}

package com.norvavel.sso.base.constant;

/**
 * 用户状态，tb_user.state 的取值
 */
public interface UserState {
    /**
     * 未激活
     */
    Integer USER_NOT_ACTIVATE = 0;

    /**
     * 已激活
     */
    Integer USER_ACTIVATE = 1;

    /**
     * 忘记密码
     */
    Integer USER_FORGET_PASSWORD = 2;

    /**
     * 第三方登录创建，邮箱未确认
     */
    Integer THIRD_USER_NOT_ACTIVATE = 3;
}

package com.norvavel.sso.service;

import com.norvavel.sso.pojo.UserInfo;

/**
 * User operations; most are scoped by a corporate code.
 */
public interface UserService {

    /**
     * Returns the user matching the account and password under that corporate.
     */
    UserInfo login(String corporateCode, String account, String password);

    void checkUser(String corporateCode, String account);

    void register(String corporateCode, String account, String password, String name);

    /**
     * The old password is passed alongside the new one.
     */
    void updatePassword(String corporateCode, String userId, String password, String oldPassword);

    void forgetPassword(String corporateCode, String account, String password);

    void bindThirdUser(String corporateCode, String auth, String payload, String type, String icon);

    void bindEmail(String userId, String email);

    void bindMobile(String userId, String mobile);

    void activate(String corporateCode, String account);

    UserInfo getUserInfo(String corporateCode, String token);

    UserInfo thirdLogin(String corporateCode, String auth, String payload, String type, String icon, String nickName);
}

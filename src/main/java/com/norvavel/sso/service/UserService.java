package com.norvavel.sso.service;

import com.norvavel.sso.pojo.UserInfo;

/**
 * User operations; accounts are found by email or mobile.
 */
public interface UserService {

    /**
     * Returns the user matching the account and password.
     */
    UserInfo login(String email, String mobile, String password);

    void checkUser(String email, String mobile);

    void register(String email, String mobile, String password, String appId);

    /**
     * The old password is passed before the new one.
     */
    void updatePassword(String email, String mobile, String oldPassword, String newPassword);

    void forgetPassword(String email, String mobile, String newPassword);

    void bindThirdUser(String email, String mobile, String thirdType, String thirdId, String appId);

    void bindEmail(String email, String mobile);

    void bindMobile(String email, String mobile);

    void activate(String email, String mobile);

    UserInfo getUserInfo(String email, String mobile);

    UserInfo thirdLogin(String email, String mobile, String thirdType, String thirdId, String appId, String bindEmail);
}

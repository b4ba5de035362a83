/*
 * Mutable bean for a tb_user row. It holds two credential sets: the bwplus password with its salt,
 * and the older bw password with its salt. A row created through registration has the bwplus pair
 * and state 0. A legacy row may have only the bw pair. MyBatis fills it through the
 * twelve-argument constructor; the setters allow building a row field by field.
 */
package com.norvavel.sso.pojo;

import java.time.LocalDateTime;

/**
 * 用户表 tb_user
 */
public class TbUser {
    private Integer id;

    private String email;

    /**
     * Per the tests: the bwplus salt in hex followed by a 40-character hex SHA-1 digest, 16 + 40 =
     * 56 characters; empty on legacy rows.
     */
    private String bwplusPassword;

    /**
     * Legacy hash. The tests build it as the hex SHA-1 of the password, the email domain, the bw
     * salt and the email local part, concatenated in that order.
     */
    private String bwPassword;

    /**
     * Either email or mobile may identify the account; the tests log in and register with each.
     */
    private String mobile;

    private LocalDateTime createTime;

    private LocalDateTime updateTime;

    /**
     * 16 lowercase hex characters, that is 8 bytes, matching PasswordState.SALT_SIZE.
     */
    private String bwplusSalt;

    /**
     * The tests expect it to be set after a successful login.
     */
    private LocalDateTime lastLoginTime;

    /**
     * One of the UserState values 0 to 3.
     */
    private Integer state;

    /**
     * Corporate code of the app through which the user was registered.
     */
    private String appId;

    private String bwSalt;

    public TbUser() {
    }

    /**
     * 参数顺序与 TbUserMapper 的 @ConstructorArgs 一致
     */
    public TbUser(Integer id, String email, String bwplusPassword, String bwPassword, String mobile, LocalDateTime createTime,
                  LocalDateTime updateTime, String bwplusSalt, LocalDateTime lastLoginTime, Integer state, String appId, String bwSalt) {
        this.id = id;
        this.email = email;
        this.bwplusPassword = bwplusPassword;
        this.bwPassword = bwPassword;
        this.mobile = mobile;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.bwplusSalt = bwplusSalt;
        this.lastLoginTime = lastLoginTime;
        this.state = state;
        this.appId = appId;
        this.bwSalt = bwSalt;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getBwplusPassword() {
        return bwplusPassword;
    }

    public void setBwplusPassword(String bwplusPassword) {
        this.bwplusPassword = bwplusPassword;
    }

    public String getBwPassword() {
        return bwPassword;
    }

    public void setBwPassword(String bwPassword) {
        this.bwPassword = bwPassword;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public LocalDateTime getCreateTime() {
        return createTime;
    }

    public void setCreateTime(LocalDateTime createTime) {
        this.createTime = createTime;
    }

    public LocalDateTime getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(LocalDateTime updateTime) {
        this.updateTime = updateTime;
    }

    public String getBwplusSalt() {
        return bwplusSalt;
    }

    public void setBwplusSalt(String bwplusSalt) {
        this.bwplusSalt = bwplusSalt;
    }

    public LocalDateTime getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(LocalDateTime lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getBwSalt() {
        return bwSalt;
    }

    public void setBwSalt(String bwSalt) {
        this.bwSalt = bwSalt;
    }
}

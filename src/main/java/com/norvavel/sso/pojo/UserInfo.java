/*
 * Response view of a user. It carries the identifying fields, state and timestamps but no
 * password, hash or salt; existPassword reports whether a bwplus password is set. Jackson
 * serializes it through the getters, so the JSON keys match the property names.
 */
package com.norvavel.sso.pojo;

import java.time.LocalDateTime;

/**
 * 返回给调用方的用户信息
 */
public class UserInfo {
    private Integer id;

    private String email;

    private String mobile;

    /**
     * A UserState value; the tests read 0 before activation and 1 after.
     */
    private Integer state;

    private LocalDateTime createTime;

    private LocalDateTime updateTime;

    /**
     * Filled once the user has logged in.
     */
    private LocalDateTime lastLoginTime;

    /**
     * 是否已设置BWPLUS密码
     */
    private Boolean existPassword;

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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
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

    public LocalDateTime getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(LocalDateTime lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    /**
     * The getter name gives the JSON key existPassword, which the tests read.
     */
    public Boolean getExistPassword() {
        return existPassword;
    }

    public void setExistPassword(Boolean existPassword) {
        this.existPassword = existPassword;
    }
}

/*
 * Mutable bean for one tb_third_user row. MyBatis can fill it through the six-argument
 * constructor, and the no-arg constructor with setters lets a row be built field by field. It
 * links a tb_user id to a third-party type and id within one app.
 */
package com.norvavel.sso.pojo;

import java.time.LocalDateTime;

/**
 * 第三方用户绑定表 tb_third_user
 */
public class TbThirdUser {
    private Integer id;

    /**
     * Refers to tb_user.id; the tests match bindings against the stored user's id.
     */
    private Integer userId;

    private String thirdType;

    /**
     * The tests expect one binding per user, third type and app: binding a new id for the same
     * type replaces the previous one.
     */
    private String thirdId;

    /**
     * The corporate code of the app that made the binding.
     */
    private String appId;

    private LocalDateTime bindTime;

    public TbThirdUser() {
    }

    /**
     * 参数顺序与 TbThirdUserMapper 的 @ConstructorArgs 一致
     */
    public TbThirdUser(Integer id, Integer userId, String thirdType, String thirdId, String appId, LocalDateTime bindTime) {
        this.id = id;
        this.userId = userId;
        this.thirdType = thirdType;
        this.thirdId = thirdId;
        this.appId = appId;
        this.bindTime = bindTime;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getThirdType() {
        return thirdType;
    }

    public void setThirdType(String thirdType) {
        this.thirdType = thirdType;
    }

    public String getThirdId() {
        return thirdId;
    }

    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public LocalDateTime getBindTime() {
        return bindTime;
    }

    public void setBindTime(LocalDateTime bindTime) {
        this.bindTime = bindTime;
    }
}

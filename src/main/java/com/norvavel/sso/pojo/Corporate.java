/*
 * Immutable corporate row, built by MyBatis through its constructor; only the code can be read
 * from outside.
 */
package com.norvavel.sso.pojo;

/**
 * 接入的企业(应用)，corporateKey 为其Bearer令牌，code 为应用编码
 */
public class Corporate {
    private final Integer id;

    private final String code;

    /**
     * The value that the test sends as the Bearer token.
     */
    private final String corporateKey;

    /**
     * 参数顺序与 CorporateMapper 的 @ConstructorArgs 一致
     */
    public Corporate(Integer id, String code, String corporateKey) {
        this.id = id;
        this.code = code;
        this.corporateKey = corporateKey;
    }

    public String getCode() {
        return code;
    }
}

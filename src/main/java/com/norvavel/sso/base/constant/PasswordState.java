package com.norvavel.sso.base.constant;

/**
 * BWPLUS密码加密参数
 */
public interface PasswordState {
    /**
     * 盐的字节数
     */
    int SALT_SIZE = 8;

    /**
     * SHA-1 迭代次数
     */
    int HASH_ITERATIONS = 1024;
}

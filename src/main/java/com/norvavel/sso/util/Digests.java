/*
 * Generates random salts and computes SHA-1 digests. The digest can be a single unsalted pass or a
 * salted pass followed by repeated re-hashing. Callers get raw bytes and turn them into text with
 * Encodes.
 */
package com.norvavel.sso.util;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

/**
 * 摘要与随机盐工具
 */
public final class Digests {
    private static final SecureRandom random = new SecureRandom();

    private Digests() {
    }

    /**
     * 生成随机盐
     *
     * @param numBytes 盐的字节数
     */
    public static byte[] generateSalt(int numBytes) {
        // The array length sets the salt size; 8 gives 16 hex characters once encoded.
        byte[] bytes = new byte[numBytes];
        random.nextBytes(bytes);
        return bytes;
    }

    /**
     * 无盐的单次SHA-1(BW账号的密码)
     */
    public static byte[] sha1(byte[] input) {
        // Null salt and one pass give a plain SHA-1 of the input.
        return sha1(input, null, 1);
    }

    /**
     * 加盐SHA-1：先以盐和输入做一次摘要，再对结果重复摘要，共 iterations 次
     */
    public static byte[] sha1(byte[] input, byte[] salt, int iterations) {
        try {
            // Creating a fresh instance on each call keeps concurrent callers from sharing digest
            // state.
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            if (salt != null) {
                digest.update(salt);
            }
            // digest() hashes salt + input and then resets the instance, so later passes do not
            // see the salt again.
            byte[] result = digest.digest(input);
            // Each further pass re-hashes the previous 20-byte result. For example, 1024
            // iterations means 1 salted digest plus 1023 re-hashes; an iterations value of 1 or
            // less leaves the single salted digest.
            for (int i = 1; i < iterations; i++) {
                result = digest.digest(result);
            }
            return result;
        } catch (GeneralSecurityException e) {
            // Every Java platform must provide SHA-1, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}

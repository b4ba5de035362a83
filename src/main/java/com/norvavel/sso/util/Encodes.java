/*
 * Converts byte arrays such as salts and digests to lowercase hex text and back, through Hutool's
 * HexUtil.
 */
package com.norvavel.sso.util;

import cn.hutool.core.util.HexUtil;

/**
 * 十六进制编解码
 */
public final class Encodes {
    private Encodes() {
    }

    /**
     * 编码为小写十六进制字符串
     */
    public static String encodeHex(byte[] input) {
        return HexUtil.encodeHexStr(input);
    }

    public static byte[] decodeHex(String input) {
        return HexUtil.decodeHex(input);
    }
}

package com.pribedor.carwaiter.utils;

import java.security.SecureRandom;

public class RandomTextUtils {

    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * 生成随机字符串: 32 random letters and digits, used as the msgId (nonce) of each request.
     */
    public static String getNonce_str() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}

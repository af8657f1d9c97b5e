package com.dalmevex.utils;

import java.util.UUID;

/**
 * 生成唯一文件名
 */
public class GeneratorUUID {

    /**
     * 32 hex digits, no dashes
     */
    public static String getId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}

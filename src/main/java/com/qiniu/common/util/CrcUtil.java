/*
 * Computes CRC-32 checksums with java.util.zip.CRC32 over a whole byte array, a slice of one, or a
 * file. Each method returns the unsigned 32-bit result widened into a long.
 */
package com.qiniu.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.CRC32;

/**
 * Crc32 类
 */
public final class CrcUtil {
    /**
     * 对输入字节数组进行 32 位循环冗余校验
    */
    public static long crc32(byte[] bytes) {
        // The whole-array form delegates with offset 0 and the full length.
        return crc32Range(bytes, 0, bytes.length);
    }

    /**
     * 对输入字节数组进行 32 位循环冗余校验
    */
    public static long crc32Range(byte[] bytes, int from, int length) {
        CRC32 checksum = new CRC32();
        checksum.update(bytes, from, length);
        return checksum.getValue();
    }

    /**
     * 返回目标文件 32 位循环冗余校验值
    */
    public static long crc32File(File file) throws IOException {
        FileInputStream fis = new FileInputStream(file);
        // The file is read in 65536-byte chunks, and each update passes only the n bytes actually
        // read, so a short final read is counted correctly.
        byte[] bytes = new byte[64 * 1024];
        CRC32 checksum = new CRC32();
        try {
            int n;
            while ((n = fis.read(bytes)) != -1) {
                checksum.update(bytes, 0, n);
            }
        } catch (java.lang.Exception e) {
            e.printStackTrace();
        } finally {
            fis.close();
        }

        return checksum.getValue();
    }
}

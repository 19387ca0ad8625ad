/*
 * Sums file sizes recursively under a path and formats byte counts with 1024-based units.
 */
package com.bririvio.main.tools;

import java.io.File;
import java.math.BigDecimal;

/**
 * 文件夹大小
 */
public class FolderSizeUntils {

    /**
     * 文件夹（含子文件夹）中所有文件的字节数
     */
    public static long getFolderSize(File file) {
        long size = 0;
        File[] files = file.listFiles();
        // listFiles returns null for a plain file or a missing or unreadable path; a file then
        // reports its own length and anything else 0.
        if (files == null) {
            return file.isFile() ? file.length() : 0;
        }
        for (File f : files) {
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }

    /**
     * 字节数格式化为 B、KB、MB 或 GB，保留两位小数
     */
    public static String getFormatSize(long size) {
        String[] units = {"B", "KB", "MB", "GB"};
        double value = size;
        int unit = 0;
        // Divides by 1024 until the value is under 1024 or the unit is GB: 1536 gives 1.50KB,
        // while 500 stays 500B with no decimals.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return new BigDecimal(value).setScale(unit == 0 ? 0 : 2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }
}

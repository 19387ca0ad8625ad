package com.bririvio.main.personalcenter.utils;

import org.cylerex.utils.FileUtils;

/**
 * 解压 zip 包
 */
public class ZipUtil1 {

    /**
     * 把 zipPath 解压到目录 destDir
     */
    public static boolean unZip(String zipPath, String destDir) {
        return FileUtils.unZip(zipPath, destDir);
    }
}

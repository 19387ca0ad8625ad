/*
 * File helpers that choose external storage when it is mounted, create parent directories, copy a
 * stream into a file and unpack a zip archive. saveFile and unZip both go through createFile, so
 * the parent directory exists before a FileOutputStream opens there.
 */
package org.cylerex.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.io.FileInputStream;

/**
 * 文件工具
 */
public class FileUtils {

    private FileUtils() {
    }

    /**
     * 存储卡已挂载时取存储卡目录，否则取数据目录
     */
    public static String getMountedDataDirectory() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getPath();
        }
        return Environment.getDataDirectory().getPath();
    }

    /**
     * 按路径得到文件，上级目录不存在时创建
     */
    public static File createFile(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return file;
    }

    /**
     * 把流写入文件
     */
    public static void saveFile(InputStream in, String path) throws IOException {
        // try-with-resources closes both streams, including the caller's input stream, even when a
        // read or write throws.
        try (InputStream input = in; OutputStream out = new FileOutputStream(createFile(path))) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = input.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
    }

    /**
     * 解压 zip 到目录
     */
    public static boolean unZip(String zipPath, String destDir) {
        File dest = new File(destDir);
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File file = new File(dest, entry.getName());
                // Canonical paths resolve .. segments, so an entry like ../x lands outside dest
                // and fails the check. The separator suffix stops a sibling such as /data/out2
                // from matching /data/out.
                String destPath = dest.getCanonicalPath();
                String filePath = file.getCanonicalPath();
                if (!filePath.equals(destPath) && !filePath.startsWith(destPath + File.separator)) {
                    throw new IOException("Zip entry outside target directory: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    createFile(file.getPath());
                    try (OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int len;
                        // read returns -1 at the end of the current entry, not the end of the
                        // archive, so each file gets only its own bytes.
                        while ((len = zip.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                    }
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}

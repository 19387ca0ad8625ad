/*
 * Queries the media store for external image paths ordered by modification date and groups them
 * under the name of each file's parent folder, keeping the folders in the order they are first
 * seen.
 */
package com.bririvio.main.tools;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;

import com.bririvio.main.common.bean.FileTraversal;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地相册
 */
public class Util {

    private Activity activity;

    public Util(Activity activity) {
        this.activity = activity;
    }

    /**
     * 按所在文件夹把本地图片分组，每组的 filename 为文件夹名，filecontent 为图片路径
     */
    public List<FileTraversal> LocalImgFileList() {
        Map<String, FileTraversal> folders = new LinkedHashMap<String, FileTraversal>();
        Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_MODIFIED);
        if (cursor == null) {
            // A null cursor yields null rather than an empty list, so callers must handle both
            // results.
            return null;
        }
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            if (path == null) {
                continue;
            }
            // Grouping uses only the folder's last name, so two different directories with the
            // same name share one group.
            String folder = new File(path).getParentFile().getName();
            FileTraversal fileTraversal = folders.get(folder);
            if (fileTraversal == null) {
                fileTraversal = new FileTraversal();
                fileTraversal.filename = folder;
                fileTraversal.filecontent = new ArrayList<String>();
                folders.put(folder, fileTraversal);
            }
            fileTraversal.filecontent.add(path);
        }
        cursor.close();
        // LinkedHashMap keeps the groups in first-seen order, and each group's paths stay in query
        // order, oldest modification first.
        return new ArrayList<FileTraversal>(folders.values());
    }
}

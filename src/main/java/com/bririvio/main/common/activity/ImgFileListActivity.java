/*
 * Lists local image folders, each row showing the folder name, its image count and one image as a
 * cover. Tapping a row opens ImgsActivity with that folder's FileTraversal and the selection
 * limit, then closes this page, so going back from the image grid skips the folder list. The limit
 * comes from the imgMaxNum extra and defaults to 6.
 */
package com.bririvio.main.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririvio.main.R;
import com.bririvio.main.common.bean.FileTraversal;
import com.bririvio.main.tools.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.gartalia.adapter.AlbumListAdapter;

/**
 * 相册文件夹列表（拍照插件选图用），点文件夹进入 ImgsActivity 选图，
 * 选中的图片由 ImgsActivity 交给 TakePhotoPlugin 的回调
 */
public class ImgFileListActivity extends Activity {

    private List<FileTraversal> locallist;
    private int imgMaxNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_list);
        imgMaxNum = getIntent().getIntExtra("imgMaxNum", 6);
        findViewById(R.id.albumm_list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        locallist = new Util(this).LocalImgFileList();
        // A null result from Util is treated as no folders, giving an empty list and no rows.
        if (locallist == null) {
            locallist = new ArrayList<FileTraversal>();
        }
        List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
        for (FileTraversal fileTraversal : locallist) {
            HashMap<String, String> item = new HashMap<String, String>();
            // The count text is the number of paths in the folder followed by a fixed suffix.
            item.put("filecount", fileTraversal.filecontent.size() + "张");
            // 文件夹中最后一张作封面
            item.put("imgpath", fileTraversal.filecontent.get(fileTraversal.filecontent.size() - 1));
            item.put("filename", fileTraversal.filename);
            data.add(item);
        }
        // Rows are built in the same order as locallist, so a clicked position indexes locallist
        // directly.
        AlbumListAdapter adapter = new AlbumListAdapter(this, data);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.albumm_lis_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new AlbumListAdapter.OnClickLister() {
            @Override
            public void OnItemLister(View v, int position) {
                Intent intent = new Intent(ImgFileListActivity.this, ImgsActivity.class);
                Bundle bundle = new Bundle();
                // The whole folder travels as a Parcelable, so ImgsActivity receives every path in
                // it.
                bundle.putParcelable("data", locallist.get(position));
                bundle.putInt("imgMaxNum", imgMaxNum);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
        });
    }
}

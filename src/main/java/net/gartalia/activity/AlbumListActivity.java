/*
 * Lists the device's image albums and opens the picker for the album the user taps. onCreate reads
 * the upload settings from the intent. It builds the list only once read access to external
 * storage is granted, either straight away or from the permission callback. inItView gets the
 * albums from Util and turns each into a row of image count, cover path and name. A tap forwards
 * that album and the settings to AlbumDetailActivity and closes this screen.
 */
package net.gartalia.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririvio.main.R;
import com.bririvio.main.common.bean.FileTraversal;
import com.bririvio.main.tools.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.gartalia.BaseActivity;
import net.gartalia.adapter.AlbumListAdapter;
import net.gartalia.view.LineItemDecoration;

public class AlbumListActivity  extends BaseActivity {
    private  RecyclerView  mRecyclerView;
    private ImageView back;
    private AlbumListAdapter   mAlbumListAdapter;
    private Util util;
    List<FileTraversal> locallist;
    private int  imgMaxNum;
    private String sorting;
    private float width;
    private float maxSize;
    boolean flag ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_list);
        // Defaults to 6 here; the value is always forwarded, so AlbumDetailActivity's own default
        // of 3 is never used from this screen.
        imgMaxNum= getIntent().getIntExtra("imgMaxNum",6);
         sorting= getIntent().getStringExtra("sorting");
         // width and maxSize are read as int extras and widened to float, because they are
         // forwarded with putFloat and AlbumDetailActivity reads them back with getFloatExtra.
         width= (float) getIntent().getIntExtra("width",0);
         maxSize= (float) getIntent().getIntExtra("maxSize",0);
         flag = getIntent().getBooleanExtra("flag",false);
        back=(ImageView)findViewById(R.id.albumm_list_back);
        mRecyclerView=(RecyclerView)findViewById(R.id.albumm_lis_recyclerview);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        // Request code 1 is matched in onRequestPermissionsResult, which builds the list once the
        // user grants access.
        if(ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this,new String[] {android.Manifest.permission.READ_EXTERNAL_STORAGE},1);
        }else{
            inItView();
        }

    }


    /**
     * Builds the rows; when Util returns null, the adapter gets an empty list.
     */
    public  void inItView(){
        util = new Util(this);
        locallist  = util.LocalImgFileList();
        List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
        if (locallist != null) {

            Bitmap[] bitmaps = new Bitmap[locallist.size()];

            for (int i = 0; i < locallist.size(); i++) {

                HashMap<String, String> item = new HashMap<String, String>();
                // Row label, for example an album of 12 paths gives "12张".
                item.put("filecount", locallist.get(i).filecontent.size() + "" + "张");
                // The album's last path serves as the row's cover image.
                item.put("imgpath", locallist.get(i).filecontent.get(locallist.get(i).filecontent.size() - 1) == null ? null : locallist.get(i).filecontent.get((locallist.get(i).filecontent.size() - 1)));
                item.put("filename", locallist.get(i).filename);
                data.add(item);
            }
        }
        mAlbumListAdapter = new AlbumListAdapter(AlbumListActivity.this,data);
        LinearLayoutManager layoutManager=new LinearLayoutManager(AlbumListActivity.this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new LineItemDecoration(AlbumListActivity.this));
        mRecyclerView.setAdapter(mAlbumListAdapter);
        mAlbumListAdapter.setOnItemClickListener(new AlbumListAdapter.OnClickLister() {
            @Override
            public void OnItemLister(View v, int position) {
                Intent itent=new Intent(AlbumListActivity.this,AlbumDetailActivity.class);
                Bundle  bundle=new Bundle();
                // The whole FileTraversal is passed so the detail screen can index its paths by
                // grid position.
                bundle.putParcelable("data",locallist.get(position));
                bundle.putInt("imgMaxNum",imgMaxNum);
                bundle.putString("sorting", sorting);
                bundle.putFloat("width", width);
                bundle.putFloat("maxSize", maxSize);
                bundle.putBoolean("flag", flag);
                itent.putExtras(bundle);
                startActivityForResult(itent,1);
                // Finishing here takes the album list off the back stack, so leaving the detail
                // screen goes back past this one.
                finish();

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case 1 : // 相册权限
                // Only the first grant result is checked, since only one permission was requested.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    inItView();
                }else{
                    Toast.makeText(this,"请确认是否允许有权限",Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                Toast.makeText(this,"请",Toast.LENGTH_SHORT).show();
                break;
        }
    }



}

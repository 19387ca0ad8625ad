/*
 * Multi-image picker for a Cordova plugin. It shows the image paths carried by the FileTraversal
 * in the "data" extra as a grid and records the ticked paths in filelist, up to imgMaxNum of them.
 * The finish button converts each chosen path with PictureUtil.GetFile and sends the results,
 * joined by commas, to TakePhotoPlugin's static callback. The adapter reports taps through
 * onItemClickClass, which is the one place that adds to filelist and keeps the "完成(n/max)" counter
 * on rightBtn in step.
 */
package com.bririvio.main.common.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvio.main.R;
import com.bririvio.main.common.adapter.ImgsAdapter;
import com.bririvio.main.common.bean.FileTraversal;
import com.bririvio.main.common.bean.PicsTranslate;
import com.bririvio.main.common.plugin.TakePhotoPlugin;
import com.bririvio.main.personalcenter.utils.PictureUtil;
import com.bririvio.main.tools.ImgCallBack;
import com.bririvio.main.tools.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.cordova.PluginResult;

public class ImgsActivity extends Activity {
    FileTraversal fileTraversal;
    GridView imgGridView;
    ImgsAdapter imgsAdapter;
    Bundle bundle;
    HashMap<Integer, ImageView> hashImage;
    ArrayList<String> filelist;
    Boolean isThumb;
    Util util;
    List<FileTraversal> locallist;
    private TextView tv_back,tv_title,tv_function,rightBtn;
    /**
     * Replaced in onCreate by the "imgMaxNum" intent extra, which itself defaults to 6 when
     * absent.
     */
    private int imgMaxNum=9;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.photogrally);
        imgMaxNum = getIntent().getIntExtra("imgMaxNum",6);
        rightBtn = (TextView) findViewById(R.id.rightBtn);
        rightBtn.setText("完成(0/"+imgMaxNum+")");
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item handler refuses adds at the limit, so the over-limit branch only guards
                // against filelist growing by other means; the empty check means this button never
                // sends an empty selection.
                if(filelist.size()>imgMaxNum){
                    Toast.makeText(ImgsActivity.this,"你最多只能选择"+imgMaxNum+"张图片.",Toast.LENGTH_SHORT).show();
                }else if(filelist.size() == 0){
                    Toast.makeText(ImgsActivity.this, "请至少选择一张图片", Toast.LENGTH_SHORT).show();
                }else {
                    sendfiles();
                }
            }
        });
        util = new Util(this);
        imgGridView = (GridView) this.findViewById(R.id.gridView1);
        bundle = getIntent().getExtras();
        // A missing extras bundle or a missing "data" parcelable throws here, since neither is
        // null-checked.
        fileTraversal = bundle.getParcelable("data");
        imgsAdapter = new ImgsAdapter(this, fileTraversal.filecontent, onItemClickClass);
        imgGridView.setAdapter(imgsAdapter);

        hashImage = new HashMap<Integer, ImageView>();
        filelist = new ArrayList<String>();
        util = new Util(this);
        isThumb = getIntent().getExtras().getBoolean("isThumb");
    }

    ImgCallBack imgCallBack=new ImgCallBack(){
        @Override
        public void resultImgCall(ImageView iview,Bitmap bitmap){
            iview.setImageBitmap(bitmap);
        }
    };
    /**
     * Closes the picker without sending anything to the plugin callback.
     */
    public void tobreak(View v){
        ImgsActivity.this.finish();
    }

    ImgsAdapter.OnItemClickClass onItemClickClass = new ImgsAdapter.OnItemClickClass(){
        @Override
        public void OnItemClick(View v, int Position, CheckBox checkBox) {
            // Position indexes fileTraversal.filecontent, the same list the adapter was built on,
            // so the path matches the tapped cell.
            String filepath = fileTraversal.filecontent.get(Position);
            if(checkBox.isChecked()){
                checkBox.setChecked(false);
                filelist.remove(filepath);
                rightBtn.setText("完成(" + filelist.size() + "/" + imgMaxNum + ")");
            }else{
                try {
                    // Ticking is refused once filelist holds imgMaxNum paths; for example, with a
                    // limit of 6 the seventh tap shows the toast and leaves the box unchecked.
                    if (filelist.size() >= imgMaxNum) {
                        Toast.makeText(ImgsActivity.this, "你最多只能选择" + imgMaxNum + "张图片.", Toast.LENGTH_SHORT).show();
                    } else {
                        checkBox.setChecked(true);
                        filelist.add(filepath);
                        rightBtn.setText("完成(" + filelist.size() + "/" + imgMaxNum + ")");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    };
    /**
     * 底部图标点击事件
     */
    class BottomImgIcon implements AdapterView.OnItemClickListener {
        int index;

        public BottomImgIcon(int Index) {
            index = Index;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    }
    /**
     * 图片选择按钮事件
     */


    class ImgOnclick implements View.OnClickListener {

        String filepath;
        CheckBox checkBox;

        public ImgOnclick(String path, CheckBox checkBox) {
            filepath = path;
            this.checkBox = checkBox;
        }

        @Override
        public void onClick(View v) {
            // Unlike onItemClickClass, this deselect path leaves rightBtn's counter text
            // unchanged.
            checkBox.setChecked(false);
            filelist.remove(filepath);
        }
    }
    public void sendfiles(){
        PicsTranslate pics = new PicsTranslate();
        pics.setPicList(filelist);
        PluginResult mPlugin =null;
        List<String> files = new ArrayList<String>();
        for(int i=0;i<pics.getPicList().size();i++){
            // Each selected path is passed through PictureUtil.GetFile, and the returned strings
            // keep the selection order.
            files.add(PictureUtil.GetFile(pics.getPicList().get(i)));
        }
        String flist="";
        for(int i=0;i<files.size();i++){
            // A comma goes after every entry but the last, so ["a.jpg","b.jpg"] becomes
            // "a.jpg,b.jpg".
            if(i==files.size()-1){
                flist+=files.get(i);
            }else{
                flist+=files.get(i)+",";
            }
        }
        mPlugin =   new PluginResult(PluginResult.Status.OK, flist);
        // Keeping the callback lets the plugin's callback context receive further results after
        // this one.
        mPlugin.setKeepCallback(true);
        // The static callbackContext must already be set on TakePhotoPlugin; if it is null this
        // call throws before the activity finishes.
        TakePhotoPlugin.callbackContext.sendPluginResult(mPlugin);
        this.finish();
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }
}

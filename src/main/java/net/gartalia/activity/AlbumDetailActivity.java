/*
 * Lets the user tick up to a set number of images from one album in a three-column grid, then
 * uploads them. onCreate reads the album and the upload settings from the intent. Each tap on a
 * cell adds or removes that path in filelist and updates the counter on the complete button.
 * Tapping complete runs sendfiles, which checks login, passes each image through BitmapUtils and
 * starts one background task per image. With sorting "1" each task reports its own result to the
 * camera plugin callback. With "0" the tasks share doneCount and datas, and the last response
 * sends one combined result and closes the screen.
 */
package net.gartalia.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririvio.main.R;
import com.bririvio.main.common.bean.FileTraversal;
import com.bririvio.main.common.bean.PicsTranslate;
import com.bririvio.main.tools.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.gartalia.BaseActivity;
import net.gartalia.adapter.AlbumDetailAdapter;
import net.gartalia.bean.UserInfoBeanItem;
import net.gartalia.plugins.SXCameraPlugin;
import net.gartalia.utils.BitmapUtils;
import net.gartalia.utils.HttpUtil;
import net.gartalia.utils.UserIdUtils;

import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.json.JSONObject;
import org.cylerex.okhttp.OkHttpUtils;
import org.cylerex.utils.ToastUtils;

public class AlbumDetailActivity extends BaseActivity implements View.OnClickListener {


    RecyclerView mRecyclerView;
    AlbumDetailAdapter albumDetailAdapter;
    FileTraversal  fileTraversal;
    ImageView  back;
    TextView complete;
    Bundle  bundle;
    /**
     * Paths the user has ticked, in tap order; the click handler keeps its size at or below
     * imgMaxNum.
     */
    ArrayList<String> filelist;
    Util util;
    /**
     * Falls back to 3 when the intent carries no limit.
     */
    int  imgMaxNum;
    /**
     * Chooses the upload path in sendfiles: "1" sends each image's result on its own, "0" merges
     * all responses into one; any other value uploads nothing.
     */
    String sorting;
    float width;
    float maxSize;
    boolean flag;
    /**
     * Holds the data strings of every uploadTasks response joined in arrival order; its final
     * character is cut off before the combined result is sent.
     */
    String  datas = "";
    /**
     * Set once a non-empty selection starts uploading, so further taps on complete return early;
     * nothing here clears it, so this screen uploads at most one batch.
     */
    boolean uploading;
    /**
     * Counts images that are finished, meaning successful uploadTasks responses plus images
     * BitmapUtils failed to build; it is compared with the selection size to spot the last
     * response.
     */
    int doneCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_detail);
        back=(ImageView)findViewById(R.id.album_back);
        complete=(TextView)findViewById(R.id.album_rightBtn);
        mRecyclerView=(RecyclerView)findViewById(R.id.albumm_RecyclerView);
      imgMaxNum= getIntent().getIntExtra("imgMaxNum",3);
      sorting= getIntent().getStringExtra("sorting");
      width= getIntent().getFloatExtra("width",0);
      maxSize= getIntent().getFloatExtra("maxSize",0);
      flag = getIntent().getBooleanExtra("flag",false);
      complete.setText("(0/"+imgMaxNum+")");
        bundle = getIntent().getExtras();
         // The album arrives as a parcelable FileTraversal under "data"; its filecontent paths
         // back the grid and are indexed by adapter position.
         fileTraversal= bundle.getParcelable("data");
         albumDetailAdapter = new AlbumDetailAdapter(AlbumDetailActivity.this, fileTraversal.filecontent);
         GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
         mRecyclerView.setLayoutManager(gridLayoutManager);
         filelist = new ArrayList<String>();
         back.setOnClickListener(AlbumDetailActivity.this);
        complete.setOnClickListener(AlbumDetailActivity.this);
        mRecyclerView.setAdapter(albumDetailAdapter);
         albumDetailAdapter.setOnItemClickListener(new AlbumDetailAdapter.OnClickLister() {
             @Override
             public void OnItemLister(View v, int position, CheckBox cb) {
                 String string=fileTraversal.filecontent.get(position);
                 // The checkbox is toggled by hand here. Unticking removes the path. Ticking adds
                 // it only while fewer than imgMaxNum are chosen, so with a limit of 3 a fourth
                 // tap shows a toast and the box stays unticked.
                 if(cb.isChecked()){
                     cb.setChecked(false);
                      filelist.remove(string);
                      complete.setText("完成"+"("+filelist.size()+"/"+imgMaxNum+")");
                 }else{
                     try {
                         if(filelist.size()>=imgMaxNum){
                             Toast.makeText(AlbumDetailActivity.this,"你最多只能选择"+imgMaxNum+"张图片.",Toast.LENGTH_SHORT).show();
                         }else{
                             cb.setChecked(true);
                             filelist.add(string);
                             complete.setText("完成"+"("+filelist.size()+"/"+imgMaxNum+")");
                         }

                     }catch (Exception  e){
                         e.printStackTrace();
                     }
                 }
             }
         });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.album_back:
                this.finish();
                break;
            case R.id.album_rightBtn:
                sendfiles();
                break;

        }
    }

    /**
     * Passes the selection to a PicsTranslate and uploads only after checkLogin reports a
     * logged-in user; the fail and login-dialog callbacks do nothing.
     */
    public void sendfiles() {
         final  PicsTranslate pics=new PicsTranslate();
        pics.setPicList(filelist);
        final List<String> tempList = new ArrayList<>();
                            UserIdUtils.getInstence().checkLogin(AlbumDetailActivity.this, new UserIdUtils.UserInfoBack() {
                                @Override
                                public void success(final UserInfoBeanItem beanItem) {
                                    if (uploading) {
                                        return;
                                    }
                                    // With an empty selection, uploading stays false and the loop
                                    // runs zero times, so pressing complete does nothing and can
                                    // be tried again later.
                                    uploading = !pics.getPicList().isEmpty();

                                    // The user id and png suffix go in the query string;
                                    // uploadTasks also sends them again as form parameters.
                                    String urll = "https://user.gartalia.net/file/uploadMuch.do?userId="+beanItem.getUser_id()+"&suffix=png";

                                    for (int i = 0;i<pics.getPicList().size();i++) {
                                        // A final copy lets the asynchronous callback keep this
                                        // image's position in the selection.
                                        final int finalI = i;
                                        BitmapUtils.createBitmap(
                                                0,
                                                0.0F,
                                                pics.getPicList().get(i),
                                                new BitmapUtils.OnFileCompleteListener() {
                                                    @Override
                                                    public void onSuccess(String path) {
                                                        if ("1".equals(sorting)) {

                                                            // Index and selection size are passed as strings so
                                                            // the plugin result tells the caller which image out
                                                            // of how many this is.
                                                            new uploadTask(path,urll,finalI+"",beanItem.getUser_id()+"",pics.getPicList().size()+"").execute();

                                                        } else if ("0".equals(sorting)) {
                                                            Map<String, File> files=new HashMap<>();
                                                                files.put("imageFile", new File(path));
                                                                // The file goes under the form field imageFile, and
                                                                // each task holds the total so it can recognise the
                                                                // final response.
                                                                new uploadTasks(urll,files,beanItem.getUser_id()+"",finalI,pics.getPicList().size()).execute();
                                                        }
                                                    }

                                                    @Override
                                                    public void onFiled(String message) {
                                                        // Counting a failed build lets the later successes
                                                        // still reach the selection size. For example, with
                                                        // three images and one failure, the second
                                                        // successful response brings doneCount to 3.
                                                        doneCount++;
                                                        ToastUtils.show(AlbumDetailActivity.this, message, 0);
                                                    }
                                                });
                                    }
                                }


                                @Override
                                public void fail(String msg) {

                                }

                                @Override
                                public void showLoginDialog(String msg) {

                                }
                            });
    }

    /**
     *
     * 文件上传
     */
    public  class  uploadTasks extends AsyncTask{

        String userId;
        int index;
        int  size;
        String url;
        Map<String, File> filess;

        public uploadTasks(String urll, Map<String, File> file,String  userId, int i, int size){
            this.url=urll;
            this.index = i;
            this.size=size;
            this.userId=userId;
            this.filess = file;
        }


        @Override
        protected  Object doInBackground(Object[] objects) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("userId", userId);
            params.put("suffix", "png");
            return OkHttpUtils.upload(url,params,filess);
        }

        @Override
        protected  void  onPostExecute(Object  o){
            super.onPostExecute(o);
            String result=(String)o;
            try {
                JSONObject json = new JSONObject(result);
                String code = json.getString("code");
                String data = json.getString("data");
                doneCount++;
                datas+=data;

                    // Only the task whose response arrives last sends the combined result.
                    if (doneCount == size) {
                        JSONObject o1 = new JSONObject();
                        // The code comes from whichever response arrived last.
                        o1.put("code",code);
                        o1.put("data",datas.substring(0,datas.length()-1));
                        PluginResult r = new PluginResult(
                                PluginResult.Status.OK, o1);
                        // Keeping the callback lets the same plugin callback receive further
                        // results.
                        r.setKeepCallback(true);
                        SXCameraPlugin.callbackContext.sendPluginResult(r);
                    }
            } catch (JSONException e) {
                e.printStackTrace();
                finish();
            }
            // Otherwise, only the last response to arrive closes the screen.
            if (doneCount == size) {
                finish();
            }
            Log.i("图片", "图片"+result);
        }
    }


    /**
     * Uploads one image through HttpUtil and reports it to the plugin on its own, tagged with its
     * index and the selection count.
     */
    public  class  uploadTask extends  AsyncTask{
        String path;
        String userId;
        String count;
        String index;
        String url;

        public uploadTask(String path, String urll, String finalI, String userId, String size) {
            this.path = path;
            this.url = urll;
            this.index = finalI;
            this.userId = userId;
            this.count = size;
        }

        @Override
        protected  Object doInBackground(Object[] objects) {

            String s = HttpUtil.uploadImags(url, path,userId);

            Map<String, String> params = new HashMap<String, String>();
            params.put("userId", userId);
            params.put("suffix", "png");
            return s;
        }

        @Override
        protected  void  onPostExecute(Object  o){
            super.onPostExecute(o);
            String result=(String)o;
            try {
                JSONObject json = new JSONObject(result);
                String code = json.getString("code");
                String data = json.getString("data");
                JSONObject o1 = new JSONObject();
                o1.put("code",code);
                // Like the combined path, this drops the last character of the server's data
                // before sending it.
                o1.put("data",data.substring(0,data.length()-1));
                o1.put("index",index);
                o1.put("count",count);
                PluginResult r = new PluginResult(
                        PluginResult.Status.OK, o1);
                r.setKeepCallback(true);
                SXCameraPlugin.callbackContext.sendPluginResult(r);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Every task calls finish, so the screen closes as soon as the first response has been
            // handled, whether or not it parsed.
            finish();
            Log.i("图片", "图片"+result);
        }
    }

}

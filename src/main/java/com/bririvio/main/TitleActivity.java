package com.bririvio.main;

import android.support.v4.app.FragmentActivity;

import com.bririvio.main.tools.FileUtil;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 带标题栏页面的基类：标题栏在各页面自己的布局里，
 * setContentView 之后依次调用 initView、initData、setListener
 */
public abstract class TitleActivity extends FragmentActivity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initView();
        initData();
        setListener();
    }

    /**
     * 初始化控件
     */
    protected void initView() {
    }

    /**
     * 初始化数据
     */
    protected void initData() {
    }

    /**
     * 设置监听
     */
    protected void setListener() {
    }

    /**
     * 下载更新文件到 FileUtil.updateFile，返回下载的字节数
     */
    public double downloadUpdateFile(String down_url) throws Exception {
        FileUtil.createFile(getPackageName());
        HttpURLConnection connection = (HttpURLConnection) new URL(down_url).openConnection();
        if (connection.getResponseCode() == 404) {
            throw new Exception("fail!");
        }
        double downloadCount = 0;
        InputStream inputStream = connection.getInputStream();
        OutputStream outputStream = new FileOutputStream(FileUtil.updateFile, false);
        byte[] buffer = new byte[1024];
        int readsize;
        while ((readsize = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, readsize);
            downloadCount += readsize;
        }
        inputStream.close();
        outputStream.close();
        connection.disconnect();
        return downloadCount;
    }
}

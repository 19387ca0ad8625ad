/*
 * Base for pages that run initView, initData and setListener, in that order, right after the
 * layout is set. Subclasses override only the steps they need. It also offers an update download
 * that hands off to FileUtil with this app's package name.
 */
package com.bririvio.main;

import android.support.v4.app.FragmentActivity;

import com.bririvio.main.tools.FileUtil;

/**
 * 带标题栏页面的基类：标题栏在各页面自己的布局里，
 * setContentView 之后依次调用 initView、initData、setListener
 */
public abstract class TitleActivity extends FragmentActivity {

    @Override
    public void setContentView(int layoutResID) {
        // The three hooks run only for the layout-resource form of setContentView; setting a View
        // directly skips them.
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
        return FileUtil.downloadUpdateFile(getPackageName(), down_url);
    }
}

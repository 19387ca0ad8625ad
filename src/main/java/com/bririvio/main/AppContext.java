/*
 * Application subclass that prepares process-wide state at startup: after the base class setup it
 * opens the LitePal database, creates the picture and HTML cache folders, configures the shared
 * ImageLoader, hands itself to CrashHandler and, on debuggable builds from KitKat on, enables
 * WebView remote debugging. Its static fields hold paths and flags shared with other classes, and
 * the path constants are computed from the storage state at class load. As an uncaught-exception
 * handler it relaunches the main activity and then ends the process.
 */
package com.bririvio.main;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.webkit.WebView;

import com.iss.imageloader.cache.disc.impl.UnlimitedDiscCache;
import com.iss.imageloader.cache.disc.naming.Md5FileNameGenerator;
import com.iss.imageloader.cache.memory.impl.WeakMemoryCache;
import com.iss.imageloader.core.DisplayImageOptions;
import com.iss.imageloader.core.ImageLoader;
import com.iss.imageloader.core.ImageLoaderConfiguration;
import com.iss.imageloader.core.assist.ImageScaleType;
import com.iss.imageloader.core.assist.QueueProcessingType;
import com.iss.imageloader.utils.StorageUtils;
import net.gartalia.activity.NewMainActivity;
import com.bririvio.main.personalcenter.activity.LoginActivity;
import com.bririvio.main.personalcenter.utils.CrashHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePalApplication;
import org.litepal.tablemanager.Connector;

public class AppContext extends LitePalApplication implements
		Thread.UncaughtExceptionHandler {
	public static final int FLAG_IMAGE_ADD = 1009;
	public static String APKPATHIMAGE = Environment.getExternalStorageDirectory()+ "/bririvio/";  //APK存放图片目录地址
    public static String type;
    public static String fileName;
	public static int TOTAL_MODEL_NUM = 0;
	public static Boolean isAlive = true; 
	/**
	 * Computed at class load, before onCreate runs; picCachePath, htmlCachePath and the other
	 * cache paths build on this prefix.
	 */
	public static final String cachePath = getFilePath() + "/com.bririvio.main/";
	public static final String cachePath_sd = getFilePath_sd() + "/com.bririvio.main/";
	public static final String picCachePath = cachePath + "pic/";
	public static boolean isNewDbVersion = false;
	public static final String htmlCachePath = cachePath + "html/";
	public static final String docPath = cachePath_sd + "html/";
	public static final String CordovaFilePath = cachePath + "html/cordova.js";
	public static final String assetsCachePath = cachePath + "www/";
	public static final List<String> list = new ArrayList<String>();
	public static 	LoginActivity.Loginsess loginlistener ;
	public static	String activityID	=	null;
    @Override
	public void onCreate() {
		// The base class setup runs before the database is opened on the next line.
		super.onCreate();
		Connector.getDatabase(); // 进行初始化
		// 初始化存储文件
		initFile();
		// 初始化ImageLoader
		initImageLoader();
		//异常处理
		CrashHandler.getInstance().init(this);
		// 增加远程调试控制台
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// setWebContentsDebuggingEnabled exists only from KitKat on, and the flag test limits
			// it to debuggable builds.
			ApplicationInfo applicationInfo = getApplicationInfo();
			if ((applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
				WebView.setWebContentsDebuggingEnabled(true);
			}
		}

	}
	// 初始化存储文件
		private void initFile() {
			// mkdirs also creates any missing parent folders; folders that already exist are left
			// untouched.
			File fPicCache = new File(picCachePath);
			if (!fPicCache.exists()) {
				fPicCache.mkdirs();
			}

			File f = new File(htmlCachePath);
			if (!f.exists()) {
				f.mkdirs();
			}
		}

		// 配置ImageLoader
		private void initImageLoader() {
			// Defaults for any display call without its own options: cache in memory and on disc,
			// scale exactly to the target, decode as ARGB_8888, and clear the view before loading.
			DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.cacheOnDisc(true)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.ARGB_8888)
					.resetViewBeforeLoading(true).build();
			File cacheDir = StorageUtils.getOwnCacheDirectory(this, picCachePath);
			// Disc cache files are named by MD5 of the image key, memory entries are weak
			// references with one size per image, and five threads run at NORM_PRIORITY - 2 (5 - 2
			// = 3), taking tasks first in, first out.
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
					this)
					.denyCacheImageMultipleSizesInMemory()
					.discCache(
							new UnlimitedDiscCache(cacheDir, new Md5FileNameGenerator()))
					.memoryCache(new WeakMemoryCache())
					.threadPoolSize(5)
					.threadPriority(Thread.NORM_PRIORITY - 2)
					.tasksProcessingOrder(QueueProcessingType.FIFO)
					.defaultDisplayImageOptions(defaultOptions).build();

			// ImageLoader is a singleton; this init must happen before other code asks it to
			// display images.
			ImageLoader.getInstance().init(config);
		}
	//获取数据目录下的存储路径
	public static String getFilePath() {
		String directoryPath = "";
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			directoryPath = Environment.getExternalStorageDirectory().getPath();
		}
		directoryPath = Environment.getDataDirectory().getPath()
				+ "/data/";
		return directoryPath;
	}
	//获取外置SD路径，未挂载时使用数据目录
	public static String getFilePath_sd() {
		String directoryPath = "";
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			directoryPath = Environment.getExternalStorageDirectory().getPath();
		}else{
			directoryPath =Environment.getDataDirectory().getPath();
		}
		return directoryPath;
	}
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// FLAG_ACTIVITY_NEW_TASK is required because the start comes from the Application context,
		// not an Activity; the process is killed right after the start request.
		Intent intent = new Intent(this, NewMainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

}

/*
 * Runs once at process start to set up the app's global services before any activity: it stores
 * the application context and one location helper in static fields for other classes, and
 * initialises the map SDK, screen metrics, the database and the image loader. Callers of
 * getMainContext and getLoctionHelper get null until onCreate has run.
 */
package cn.fenterel.banquet;

import android.content.Context;

import cn.fenterel.banquet.db.DBHelper;
import cn.fenterel.banquet.location.LocationHelper;
import cn.fenterel.banquet.widget.poster.DisplayUtils;

import com.baidu.frontia.FrontiaApplication;
import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class MainApplication extends FrontiaApplication {

	private static Context mainContext; // global context
	private static LocationHelper locHelper;

	@Override
	public void onCreate() {
		super.onCreate();
		
		// The application context lives as long as the process, so keeping it in a static field
		// does not hold an activity.
		mainContext = getApplicationContext();
		locHelper = new LocationHelper();
        SDKInitializer.initialize(this);
        DisplayUtils.init(mainContext);
        DBHelper.init(mainContext);
        // image loader
        File cacheDir = StorageUtils.getIndividualCacheDirectory(this);
        // Images are cached in the app's own cache directory.
        UnlimitedDiscCache cache = new UnlimitedDiscCache(cacheDir);//自定义缓存路径
		ImageLoaderConfiguration imageLoaderconfig = new ImageLoaderConfiguration.Builder(this)
		.discCache(cache)
		.discCacheFileCount(20)
		.threadPoolSize(3)
		.tasksProcessingOrder(QueueProcessingType.LIFO)
		.memoryCache(new WeakMemoryCache())
		.discCacheFileNameGenerator(new Md5FileNameGenerator())
		.discCacheFileCount(200) // 缓存两百张图片
		.build();
		ImageLoader.getInstance().init(imageLoaderconfig);
	}
	
	public static LocationHelper getLoctionHelper(){
		return locHelper;
	}
	
	public static Context getMainContext() {
		return mainContext;
	}

}

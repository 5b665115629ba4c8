/*
 * Lazily created singleton that shows local image files in ImageViews. loadImage checks an
 * in-memory LRU cache first. On a miss it decodes on the ThreadPool at up to screen size, caches
 * the bitmap, and posts it to the main thread. The view's tag records the latest requested path,
 * so a late result for an older path is dropped.
 */
package cn.fenterel.banquet.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.widget.ImageView;

/**
 * 本地图片加载：在线程池中按屏幕尺寸采样解码，结果放入内存缓存，回到主线程显示。
 */
public class ImageLoaders {
	private static ImageLoaders instance;

	private LruCache<String, Bitmap> mLruCache;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	private ImageLoaders() {
		// The cache may use an eighth of the heap, counted in bytes by sizeOf; with a 64 MB limit
		// that is 8 MB.
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		mLruCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	public static synchronized ImageLoaders getInstance() {
		if (instance == null) {
			instance = new ImageLoaders();
		}
		return instance;
	}

	/**
	 * 把本地路径 path 的图片显示到 imageView 上
	 */
	public void loadImage(final String path, final ImageView imageView) {
		// 以 tag 标记当前要显示的图片，防止复用的 View 显示错图
		imageView.setTag(path);
		Bitmap cached = mLruCache.get(path);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}

		DisplayMetrics dm = imageView.getContext().getResources().getDisplayMetrics();
		final int width = dm.widthPixels;
		final int height = dm.heightPixels;
		ThreadPool.postTask(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = PhotoUtils.getCalculatorBitMap(path, width, height);
				if (bitmap == null) {
					return;
				}
				mLruCache.put(path, bitmap);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (path.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}
}

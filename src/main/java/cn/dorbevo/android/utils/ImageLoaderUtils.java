/*
 * Sets up the process-wide Universal Image Loader and gives a shared set of display options.
 * Creating an instance through getInstance runs the constructor once. The constructor builds a
 * configuration with two worker threads, a 2 MB LRU memory cache, a disk cache in the app's cache
 * directory keyed by MD5 file names, FIFO task order, and 5 s connect and 30 s read timeouts, then
 * hands it to ImageLoader. getDisplayImageOptions is static and needs no instance.
 */
package cn.dorbevo.android.utils;

import android.content.Context;
import android.graphics.Bitmap;

import cn.dorbevo.android.R;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

/**
 * 联网加载图片工具类
 */
public class ImageLoaderUtils {
	/**
	 * Holds the single instance that getInstance creates on its first call.
	 */
	private static ImageLoaderUtils imageLoaderUtils;
	private static DisplayImageOptions options = null;
	
	public ImageLoaderUtils(Context context) {
		File cacheDir = StorageUtils.getCacheDirectory(context);
		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration
				.Builder(context)
				.memoryCacheExtraOptions(480, 320)
				.threadPoolSize(2)
				.threadPriority(Thread.NORM_PRIORITY - 2) 
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024)
				.diskCacheSize(16 * 1024 * 1024)
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.diskCacheFileCount(100)
				.diskCache(new UnlimitedDiskCache(cacheDir))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(new BaseImageDownloader(context, 5 * 1000, 30 * 1000)) // connectTimeout (5 s), readTimeout (30 s)超时时间
				.build();//开始构建
		// ImageLoader must be initialised this way before any displayImage call, such as the one
		// in BuyPopWindow.echoData.
		ImageLoader.getInstance().init(configuration);
	}
	
	public static ImageLoaderUtils getInstance(Context context) {
		// The Context of the first call decides the cache directory, and later calls ignore their
		// argument.
		if(imageLoaderUtils == null) {
			imageLoaderUtils = new ImageLoaderUtils(context);
		}
		return imageLoaderUtils;
	}

	/**
	 * 圆角配置,显示默认图片的配置
	 */
	public static DisplayImageOptions getDisplayImageOptions(){
		// Builds a fresh options object on each call and overwrites the static field, so every
		// caller gets a new object. Images are cached on disk only, and RGB_565 uses 2 bytes per
		// pixel instead of 4.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.mipmap.nonepic)//设置图片Uri为空时显示的图片
				.showImageOnFail(R.mipmap.nonepic)//设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(false)//设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(360))//是否设置为圆角，弧度为多少
				.displayer(new FadeInBitmapDisplayer(10))//是否图片加载好后渐入的动画时间
				.build();
		return options;
	}
}

/*
 * Loads one image for an ImageView on an AsyncTask worker thread and shows it on the UI thread.
 * The URL comes from the view's tag. An http URL is read from a local cache file when one exists;
 * otherwise it is decoded from the network and then cached. Any other URL, and any failure, falls
 * back to R.drawable.none. loadImage stores the target view in a field that onPostExecute reads
 * later. onPostExecute scales the bitmap to a square sized by screen height, adds a reflection and
 * starts the supplied animation.
 */
package com.dalvotix.player;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.URLUtil;
import android.widget.ImageView;

import com.common.util.AppUtil;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.InputStream;

/** 
 * 异步加载图片.
 */
public final class AsyncImageLoader extends AsyncTask {
	/** logTag. */
	private final String logTag = "AsyncImage";
	/**
	 * Set on the worker thread by loadImage and cleared after use in onPostExecute, so each
	 * instance serves one view.
	 */
	private ImageView imageView;
	private Animation animation;
	private Activity activity;

	/**
	 * @param animation 动画
	 * @param activity 调用进程
	 */
	public AsyncImageLoader(Animation animation, Activity activity) {
		this.animation = animation;
		this.activity = activity;
	}

	/**
	 * 异步加载图片.
	 * @param views ImageView控件
	 * @return Bitmap - 位图
	 */
	private Bitmap loadImage(View... views) {
		View view = views[0];
		Bitmap bm = null;
		if (view.getTag() != null) {
			String url = view.getTag().toString(); // 明确Url
			Logger.debug(logTag, url);
			try {
				if (URLUtil.isHttpUrl(url)) {
					// The cache name is the URL's last segment including its leading slash, e.g. a
					// URL ending in /a/b.png gives cacheDir + "/" + "/b.png".
					String cachePath = AppConfig.cacheDir + "/" + url.substring(url.lastIndexOf("/"));
					if (AppUtil.fileExists(cachePath)) {
						// 读取本地图片.
						FileInputStream in = new FileInputStream(AppConfig.cacheDir + "/"
								+ url.substring(url.lastIndexOf("/")));
						bm = new BitmapDrawable(in).getBitmap();
						in.close();
						Logger.debug(logTag, "读取本地图片");
					} else {
						// 载入网络.
						InputStream is = ToolsUtil.openStream(url);
						if (is != null) {
							BufferedInputStream bis = new BufferedInputStream(is, 1024);
							bm = BitmapFactory.decodeStream(bis);
							bis.close(); // 释放内存.
							// Passes AppUtil.downloadFile the same directory and name that the
							// cache check above looks for.
							AppUtil.downloadFile(AppConfig.cacheDir, url.substring(url.lastIndexOf("/")), url); // 缓存.
							is.close(); // 关闭Http流.
						} else {
							Logger.debug(logTag, "stream is null");
							bm = BitmapFactory.decodeResource(activity.getApplicationContext().getResources(),
									R.drawable.none);
						}
					}
				} else {
					// 非http地址, 使用默认图片.
					Logger.debug(logTag, "url http");
					bm = BitmapFactory.decodeResource(activity.getApplicationContext().getResources(), R.drawable.none);
				}
				// Reached only when no exception was thrown, so the failure fallback sends no
				// broadcast.
				AppUtil.sendOpBroadcast(activity, "com.dalvotix.bd.PlayRemoteMusic", 8);
			} catch (Exception e) {
				bm = BitmapFactory.decodeResource(activity.getApplicationContext().getResources(), R.drawable.none);
				e.printStackTrace();
			}
		}
		// Assigned even when the tag is null; then null is returned and onPostExecute substitutes
		// the default image.
		this.imageView = (ImageView) view;
		return bm;
	}

	@Override
	protected Object doInBackground(Object... o) {
		return loadImage((View) o[0]);
	}

	@Override
	protected void onPostExecute(Object o) {
		Bitmap bm = (Bitmap) o;

		if (bm == null) {
			Logger.debug(logTag, "bm is null");
			bm = BitmapFactory.decodeResource(activity.getApplicationContext().getResources(), R.drawable.none);
		}
		// 调整图片显示尺寸
		Matrix matrix = new Matrix();
		int height = bm.getHeight();
		int width = bm.getWidth();
		int himg = 200;
		int wimg = 200;
		// The target edge follows exact screen heights: 320 gives 100, 480 gives 140, 800 or 854
		// gives 200, and any other height gives 220.
		int screenSize = AppUtil.getScreenHeight(activity);
		if(screenSize == 320 ) {
			wimg = 100;
			himg = 100;
		}else if(screenSize == 480 ) {
			wimg = 140;
			himg = 140;
		}else if(screenSize == 800) {
			wimg = 200;
			himg = 200;
		}else if(screenSize == 854) {
			wimg = 200;
			himg = 200;
		}
		else {
			wimg = 220;
			himg = 220;	
		}	
		// Width and height scale separately, e.g. a 400x300 bitmap at height 480 scales by 0.35
		// and about 0.467, giving roughly 140x140.
		float sw = (float) wimg / width;
		float sh = (float) himg / height;
		matrix.postScale(sw, sh);
		try{
			bm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
		}catch (Exception ex)
		{
			ex.printStackTrace ();
		}

		imageView.setImageBitmap(ToolsUtil.createReflection(bm)); // 装载倒影
		imageView.setAnimation(animation); // 启动动画
		imageView.setVisibility(android.view.View.VISIBLE);
		imageView = null;
		bm.recycle(); // 释放内存.
	}
}

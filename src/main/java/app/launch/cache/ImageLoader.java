/*
 * Fetches images by URL off the main thread and shows them in an ImageView. display and
 * displayWithCallback wrap one URL in an array for displayAll. displayAll starts an ImageLoadTask
 * only when NetworkUtil reports a network and at least one URL is given; otherwise nothing runs
 * and no callback fires. The task tries ImageCache for each URL, downloads and saves on a miss,
 * then on the main thread shows the first bitmap and calls the callback.
 */
package app.launch.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import app.log.LogUtil;
import app.launch.LaunchManager.LaunchCallback;
import com.velviria.core.share.util.NetworkUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

/**
 * @description 设置图片显示工具类
 */
public class ImageLoader {
	private Context context;

	public ImageLoader(Context context) {
		this.context = context;
	}

	/***
	 * 根据图片连接获取网络图片
	 * 
	 * @param imageUrl
	 *            图片连接
	 * @return 网络图片
	 */
	private Bitmap downloadBitmap(String imageUrl) {
		// Returns null for a null or empty URL, a malformed URL, an I/O failure or a stream
		// BitmapFactory cannot decode; connect and read each time out after 10 seconds.
		if (TextUtils.isEmpty(imageUrl)) {
			return null;
		}
		HttpURLConnection conn = null;
		try {
			URL url = new URL(imageUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoInput(true);
			InputStream is = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			return bitmap;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs on success and failure alike; after a failed read the stream is unclosed, and
			// disconnect releases the connection with it.
			if (conn != null) {
				conn.disconnect();
			}
		}
		return null;
	}

	/***
	 * 获取网络图片（只针对一个View中的图片显示）
	 * 
	 * @param urls
	 *            网络图片Url
	 * @param imageView
	 *            显示图片的ImageView
	 */
	public void display(String urls, ImageView imageView) {
		displayWithCallback(urls, imageView, null);
	}

	public void displayWithCallback(String urls, ImageView imageView, LaunchCallback callback) {
		displayAll(new String[] { urls }, imageView, callback);

	}

	public void displayAll(String[] urls, ImageView imageView, LaunchCallback callback) {
		if (NetworkUtil.isNetworkAvailable(context, false) && urls != null && urls.length > 0) {
			new ImageLoadTask(context, imageView, callback).execute(urls);
		}
	}

	/***
	 * 缓存图片及显示图片
	 * 
	 */
	class ImageLoadTask extends AsyncTask<String, Void, ArrayList<Bitmap>> {
		private ImageView imageView;
		private ImageCache cache;
		private String currentUrl;
		private LaunchCallback callback;

		/***
		 * 缓存图片及显示图片工具创建
		 * 
		 * @param context
		 *            当前环境的上下文对象
		 * @param imageView
		 *            显示图片的ImageView
		 */
		ImageLoadTask(Context context, ImageView imageView, LaunchCallback callback) {
			this.imageView = imageView;
			// Each task builds its own ImageCache from the context passed in.
			cache = new ImageCache(context);
			this.callback = callback;
		}

		@Override
		protected ArrayList<Bitmap> doInBackground(String... params) {
			ArrayList<Bitmap> imageBitmaps = new ArrayList<Bitmap>();
			for (int i = 0; i < params.length; i++) {
				// The cached copy is tried first, and the network is used only on a miss.
				currentUrl = params[i];
				Bitmap bitmap = cache.loadBitmap(params[i]);
				if (bitmap != null) {
					imageBitmaps.add(bitmap);
				} else {
					LogUtil.infoWithTag("ImageLoadTool", "本地图片为空"); // 如果本地图片为空，才去下载
					bitmap = downloadBitmap(params[i]);
					if (bitmap != null) {
						// A download is saved under its URL, so the next load of that URL skips
						// the network; failed URLs are left out, so list positions need not match
						// input positions.
						cache.saveBitmap(currentUrl, bitmap);
						imageBitmaps.add(bitmap);
						LogUtil.infoWithTag("ImageLoadTool", "下载图片完成.");
					}
				}
			}
			return imageBitmaps;
		}

		@Override
		protected void onPostExecute(ArrayList<Bitmap> result) {
			super.onPostExecute(result);
			// Only the first bitmap is shown: with URLs a and b where a fails, result.get(0) is
			// b's image.
			if (result != null && imageView != null && result.size() >= 1) {
				imageView.setImageBitmap(result.get(0));
			}

			// doInBackground always returns a list, possibly empty, so the callback fires even
			// when no image was loaded.
			if (result != null && callback != null) {
				LogUtil.infoWithTag("ImageLoadTool", "下载图片完成后显示图片.");
				callback.onFinished();
			}
		}
	}
}

/*
 * Feeds an endlessly scrolling Gallery of top guide images with a row of indicator dots per page.
 * GuideImages.getTopImages() sets the dot count and the wrap size. A bitmap is taken from the
 * shared cache, then from a file, and otherwise fetched by an ImageDownloadTask that saves it,
 * caches it and posts message 0 to a TopGuideAdapterHandler.
 */
package com.ralnozo.yth.work.bean;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralnozo.yth.R;
import com.ralnozo.yth.business.StorageUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;

/**
 * 顶部导航图片的适配器类
 */
public class TopGuideAdapter extends BaseAdapter{

	protected List<String> urls;
	protected TopGuideAdapter adapter;
	protected ImageView currentImage;
	protected Context context;
	/**
	 * Replaced in the constructor by the caller's map, so the cache is shared. Each access is
	 * synchronized on the map because download tasks write to it off the main thread.
	 */
	public HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
	private Handler handler = new TopGuideAdapterHandler(this); 

	public TopGuideAdapter(List<String> urls, Context context, HashMap<String, Bitmap> bitmapCache) {
		super();
		this.urls = urls;
		this.context = context;
		this.adapter = this;
		this.bitmapCache = bitmapCache;
	}

	@Override
	public int getCount() {
		// An effectively endless count lets the Gallery keep scrolling; positions are wrapped with
		// a modulo wherever they are used.
		return Integer.MAX_VALUE;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public Object getItem(int position) {
		// For example, with 4 top images position 9 returns urls.get(1).
		return urls.get(position % GuideImages.getTopImages().size());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View v = null;
		try {
			// Only a new page builds its dots, one per top image with the first highlighted;
			// recycled pages keep theirs.
			if (convertView == null) {
				holder = new ViewHolder();
				v = LayoutInflater.from(this.context).inflate(R.layout.ccy_more_top_item, null);
				holder.imageView = ((ImageView) v.findViewById(R.id.gallery_image));
				holder.pointLayout = ((LinearLayout) v.findViewById(R.id.gallery_point_linear));
				holder.pointLayout.removeAllViews();
				int i = 0;
				for (i = 0; i < GuideImages.getTopImages().size(); i++) {
					ImageView pi = new ImageView(context);
					if (i == 0)
						pi.setBackgroundResource(R.drawable.feature_point_cur_yyt);
					else
						pi.setBackgroundResource(R.drawable.feature_point);
					
					holder.pointLayout.addView(pi);
				}
				v.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.WRAP_CONTENT, Gallery.LayoutParams.WRAP_CONTENT));
				v.setTag(holder);
			} else {
				v = convertView;
				holder = (ViewHolder) v.getTag();
			}
			currentImage = holder.imageView;
			// Returns the placeholder, or null, until a download finishes and the rebind fills the
			// page.
			Bitmap bmp = loadBitmap(position, currentImage);

			currentImage.setImageBitmap(bmp);

			currentImage.setScaleType(ImageView.ScaleType.FIT_XY);
			
			// 修改中间导航点的选中状态
			updatePointIndicator(position % GuideImages.getTopImages().size(), holder.pointLayout);
		}catch(Throwable e){
			e.printStackTrace();
		}
		return v;
	}
	
	/**
	 * 显示当前的导航点
	 * @param position
	 */
	public void updatePointIndicator(int position, LinearLayout layout) {
		// Needs at least one child per top image, and position is already wrapped, e.g. page 6
		// with 4 images arrives as 2.
		for (int i = 0; i < GuideImages.getTopImages().size(); i++) {
			View group = layout.getChildAt(i);
			if (i == position)
				group.setBackgroundResource(R.drawable.feature_point_cur_yyt);
			else
				group.setBackgroundResource(R.drawable.feature_point);
		}
	}

	/**
	 * Memory cache first, then the cached file, then a background download. The index wraps by
	 * urls.size(), e.g. index 5 with 2 URLs uses urls.get(1).
	 */
	protected Bitmap loadBitmap(int index, ImageView imageView) {
		Bitmap bitmap;
		synchronized (bitmapCache) {
			bitmap = bitmapCache.get(urls.get(index % urls.size()));
		}

		if (bitmap == null) {
				String filename = "";
				if (urls.get(index % urls.size()) != null) {
					filename = StorageUtil.getInstance().getFileName(urls.get(index % urls.size()));
				}
				bitmap = readCachedBitmap((Activity) context, filename, "YTH_IM");
				if (bitmap != null) {
					synchronized (bitmapCache) {
						bitmapCache.put(urls.get(index % urls.size()), bitmap);
					}
				} else {
					synchronized (bitmapCache) {
						bitmap = bitmapCache.get("background_non_load");
					}
					// Started on every miss, so rebinding a page mid-download fetches the same URL
					// again.
					new ImageDownloadTask(imageView).execute(new String[]{urls.get(index % urls.size())});
				}
		}
		return bitmap;
	}

	/** 读取图片缓存 */
	private Bitmap readCachedBitmap(Activity mContext, String fileName, String dir) {
		// The path is the external storage root if mounted, else the app files path, plus dir with
		// a leading slash added when absent. A missing or undecodable file yields null, and errors
		// are printed.
		Bitmap bm = null;
		if (fileName != null) {
			try {
				FileInputStream fis;
				File file = null;
				String store_path = null;
				if (StorageUtil.getInstance().isExternalStorageMounted()) {
					store_path = StorageUtil.getInstance().getExternalStoragePath()
					              + (dir == null || !dir.startsWith("/") ? "/" + dir : dir);
					file = new File(store_path, fileName);
				} else {
					store_path = StorageUtil.getInstance().getFilesPath(mContext)
							     + (dir == null || !dir.startsWith("/") ? "/" + dir : dir);
					file = new File(store_path, fileName);
				}
				if (file.exists()) {
					fis = new FileInputStream(file);
					try {
						bm = BitmapFactory.decodeStream(fis);
					} finally {
						fis.close();
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return bm;
	}
	/**
	 * Downloads on AsyncTask's worker thread and hands the result to applyBitmap on the main
	 * thread.
	 */
	class ImageDownloadTask extends AsyncTask {

		private View imageView;

		ImageDownloadTask(View v) {
			super();
			imageView = v;
		}

		@Override
		protected Object doInBackground(Object... arg0) {
			return downloadBitmap((String[]) arg0);
		}

		@Override
		protected void onPostExecute(Object result) {
			applyBitmap((Bitmap) result);
		}

		protected void applyBitmap(Bitmap result) {
			// Only tags the view; the page's image changes through the rebind that the handler
			// triggers.
			imageView.setTag(result);
		}

		protected Bitmap downloadBitmap(String... url) {

			Bitmap bm = null;
			try {
				URL fUrl = new URL(url[0]);
				URLConnection conn = fUrl.openConnection();
				conn.connect();
				InputStream in = conn.getInputStream();
				bm = BitmapFactory.decodeStream(in);
				in.close();
				String file_name = StorageUtil.getInstance().getFileName(url[0]);
				if (!saveBitmap("YTH_IM", (Activity) context, file_name, bm)) {
					deleteCachedBitmap("YTH_IM", (Activity) context, file_name);
				}
				// Cached before the message is sent, so the rebind finds the bitmap in memory.
				synchronized (bitmapCache) {
					bitmapCache.put(url[0], bm);
				}

				Message message = new Message();
				message.what = 0;
				handler.sendMessage(message);

			} catch (Throwable ex) {
				ex.printStackTrace();
			}

			return bm;
		}

	}

	/** 保存图片缓存 */
	private boolean saveBitmap(String imgPath, Activity mContext, String fileName, Bitmap bmp) {
		// Same directory rule as readCachedBitmap, with missing parent directories created. PNG is
		// chosen when the name contains .png or .PNG, otherwise JPEG, at quality 90. True means no
		// exception occurred.
		boolean ret = false;
		try {

			String store_path = null;
			if (StorageUtil.getInstance().isExternalStorageMounted()) {
				store_path = StorageUtil.getInstance().getExternalStoragePath() + (imgPath == null || !imgPath.startsWith("/") ? "/" + imgPath : imgPath);
			} else {
				store_path = StorageUtil.getInstance().getFilesPath(mContext) + (imgPath == null || !imgPath.startsWith("/") ? "/" + imgPath : imgPath);
			}
			File file = new File(store_path, fileName);
			if (!file.exists()) {
				// 创建所有不存在的父目录
				new File(store_path + "/").mkdirs();
			}
			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			try {
				if (fileName != null && (fileName.contains(".png") || fileName.contains(".PNG") )) {
					bmp.compress(Bitmap.CompressFormat.PNG, 90, fos);
				} else {
					bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
				}
				fos.flush();
			} finally {
				fos.close();
			}
			ret = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/** 删除图片缓存 */
	private void deleteCachedBitmap(String imgPath, Activity mContext, String fileName) {

		// Deletes the file at saveBitmap's path; failures are printed and ignored.
		try {
			String store_path = null;
			if (StorageUtil.getInstance().isExternalStorageMounted()) {
				store_path = StorageUtil.getInstance().getExternalStoragePath() + (imgPath == null || !imgPath.startsWith("/") ? "/" + imgPath : imgPath);
			} else {
				store_path = StorageUtil.getInstance().getFilesPath(mContext) + (imgPath == null || !imgPath.startsWith("/") ? "/" + imgPath : imgPath);

			}
			File file = new File(store_path, fileName);
			if (file != null) {
				file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	static public class ViewHolder {
		public ImageView imageView;
		public LinearLayout pointLayout;
	}
	
}

/*
 * Builds file paths under the app's external files directory and writes bitmaps there as PNG. Each
 * directory getter returns a path ending in a separator, so a path getter only appends a file
 * name. Every lookup reads the Application from ApplicationHolder, which must be set first.
 */
package com.garrevio.common.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.garrevio.common.app.ApplicationHolder;
import com.garrevio.common.utils.IoUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * @brief 存储相关工具
 */
public class StorageUtils {
	
	/** 获得保存的基本目录 */
	private static String getStorageRoot() {
		// Example: with a files directory of /data/x/files, getImagePath("a.png") gives
		// /data/x/files/img/a.png.
		File file = ApplicationHolder.getApplication().getExternalFilesDir(null);
		return file.getAbsolutePath() + File.separator;
	}
	
	/** 获得图片存放目录 */
	public static String getImageDir() {
		return getStorageRoot() + "img" + File.separator;
	}
	
	/** 获得图片存放路径 */
	public static String getImagePath(String fileName) {
		return getImageDir() + fileName;
	}
	
	/** 获得图片快照目录 */
	public static String getShareShotDir() {
		return getStorageRoot() + "share_shot" + File.separator;
	}
	
	/** 获得视频存放目录 */
	public static String getVideoDir() {
		return getStorageRoot() + "video" + File.separator;
	}
	
	/** 获得视频存放路径 */
	public static String getVideoPath(String fileName) {
		return getVideoDir() + fileName;
	}
	
	/** 保存图片到本地 */
	public static void saveBitmap(final Context context, final Bitmap b, final String dirPath,
								  final String fileName) {
		// When external storage is not mounted, nothing is written and nothing is reported.
		// Otherwise the write runs on a new thread and the method returns before it finishes.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					FileOutputStream fout = null;
					try {
						File stockDir = new File(dirPath);
						if (!stockDir.exists()) {
							// mkdir creates only the last path component, so the parent of dirPath
							// must already exist.
							stockDir.mkdir();
						}
						// dirPath must end with a separator, as the directory getters here do,
						// because the name is joined to it without one.
						File file = new File(dirPath + fileName);
						if (!file.exists()) {
							file.createNewFile();
						}
						fout = new FileOutputStream(file);
						// PNG is lossless, so the quality argument has no effect; any IO failure
						// is only printed, and the stream is closed in every case.
						b.compress(Bitmap.CompressFormat.PNG, 100, fout);
						fout.flush();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						IoUtils.closeQuietly(fout);
					}
				}
			});
			thread.start();
		}
	}
}

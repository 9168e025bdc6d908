/*
 * Filesystem helpers: deleteFile removes a file, or a directory tree depth-first, and
 * createFileDir uses it to clear a non-directory that is in the way before making directories.
 */
package com.quavivan.app.ddz.nearme.gamecenter.gcloudvoice.util;

import android.text.TextUtils;

import java.io.File;

/**
 * 类文件系统操作
 * 
 * */
public class FileUtil {

	/**
	 * 删除文件或文件夹
	 */
	public static boolean deleteFile(File file) {
		if (file == null || !file.exists()) {
			return true;
		}
		boolean ret = true;
		try {
			if (file.isFile()) {
				ret = file.delete();
			} else if (file.isDirectory()) {
				// Deletion stops at the first child that fails; the directory delete below then
				// also fails, because the directory is not empty.
				for (File f : file.listFiles()) {
					if (!deleteFile(f)) {
						break;
					}
				}
				ret = file.delete();
			}
		} catch (Exception e) {
			ret = false;
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 创建文件夹
	 * 
	 * @param dirName 文件夹路径
	 * @return 是否创建成功
	 */
	public static boolean createFileDir(String dirName) {
		if (TextUtils.isEmpty(dirName)) {
			return false;
		}
		File file = new File(dirName);
		if (file.exists()) {
			if (!file.isDirectory()) {
				deleteFile(file);//如果已存在非文件夹，则删除
			}
		}
		// File.mkdirs returns false when the directory already exists, so an existing directory
		// also gives false here.
		return file.mkdirs();
	}

}

/*
 * Static helpers for text files and for deletion on device storage. writeTextFile and readTextFile
 * both resolve names against Constants.FILE_PATH, so one reads back what the other wrote, and both
 * log and swallow exceptions. delete removes a tree depth first, passing each entry through
 * deleteFileSafely, and getFolderSize sums file lengths recursively.
 */
package com.selvidor.androidsdk.hcsdk.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.selvidor.androidsdk.hcsdk.common.Constants;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 系统文件管理操作类
 */

public class FileUtil {
	/**
	 * Builds a directory path under external storage that ends in a slash; it is separate from the
	 * Constants.FILE_PATH used by the read and write helpers.
	 */
	public static String getLogPath() {
		String LOCAL_PATH = Environment.getExternalStorageDirectory().getPath() + "/YiLe/";
		return LOCAL_PATH + "log/";
	}

	/**
	 * 写入文本文件
	 * @param text
	 * @param file
	 */
	public static void writeTextFile(String text, String file) {
		DataOutputStream out = null;
		try {
			// Constants.FILE_PATH and file are joined with no separator, so any separator must
			// already be in one of them.
			File f = new File(Constants.FILE_PATH + file);
			f.getParentFile().mkdirs();

			out = new DataOutputStream(new FileOutputStream(f));
			// Overwrites any existing content; the text is encoded with the platform default
			// charset.
			out.write(text.getBytes());
		} catch (Exception ex) {
			Log.e("file", "Exception:" + ex.getMessage());
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception ex) {
					Log.e("file", "Exception:" + ex.getMessage());
				}
			}
		}
	}

	/**
	 * 读取文本文件
	 * @param file
	 * @return
	 */
	public static String readTextFile(String file) {
		File f = new File(Constants.FILE_PATH + file);
		if (!f.exists()) {
			// A missing file gives an empty string, as does a read error before the content is
			// built.
			return "";
		}

		String text = "";
		InputStream is = null;
		try {
			is = new FileInputStream(f);

			StringBuilder content = new StringBuilder();
			BufferedReader buff = null;
			try {
				buff = new BufferedReader(new InputStreamReader(is));

				String line;
				while ((line = buff.readLine()) != null) {
					// Every line, the last included, ends with CRLF: a file holding a, newline, b
					// reads back as a CRLF b CRLF.
					content.append(line).append("\r\n");
				}
			} finally {
				if (buff != null) {
					buff.close();
				}
			}

			text = content.toString();
		} catch (Exception ex) {
			Log.e("file", "Exception:" + ex.getMessage());
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception ex) {
					Log.e("file", "Exception:" + ex.getMessage());
				}
			}
		}

		return text;
	}

	/**
	 * 删除文件
	 *
	 * @param context
	 * @param filename
	 */
	public static void deletefile(Context context, String filename) {
		try {
			File file = new File(Environment.getExternalStorageDirectory() + "/." + context.getPackageName(), filename);
			file.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 递归删除文件和文件夹
	 *
	 * @param file 要删除的根目录
	 */
	public static boolean delete(File file) {
		LOG.e("", "删除文件-->" + file.getAbsolutePath());
		if (file.isDirectory()) {
			//空文件夹直接删除
			File files[] = file.listFiles();
			// A null listing is treated like an empty folder, so the directory itself is deleted
			// directly.
			if (files == null || files.length == 0) {
				return deleteFileSafely(file);
			}
			for (File f : files) {
				//递归删除子文件
				boolean deleteResult = delete(f);
				if (!deleteResult) {
					// Stops at the first failed child, leaving later children and this directory
					// in place.
					return false;
				}
			}
			return deleteFileSafely(file);
		} else {
			return deleteFileSafely(file);
		}
	}

	/**
	 * 为了保证文件删除的完整性，先重命名再删除
	 *
	 * @param file
	 * @return
	 */
	private static boolean deleteFileSafely(File file) {
		boolean result = false;
		if (null != file) {
			// The temporary sibling is named by the current time in milliseconds and kept in the
			// same parent directory.
			String tmpPath = file.getParent() + File.separator + System.currentTimeMillis();
			File tmp = new File(tmpPath);
			boolean renameResult = file.renameTo(tmp);
			boolean deleteResult = tmp.delete();
			// True only when both the rename and the delete succeed; a null file gives false.
			if (renameResult && deleteResult) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * 取得文件夹大小
	 *
	 * @param f
	 * @return
	 */
	public static long getFolderSize(File f) {
		long size = 0;
		try {
			File flist[] = f.listFiles();
			// A null listing throws here and is caught, returning the sum gathered so far, which
			// is 0 for an empty or unreadable top folder.
			for (int i = 0; i < flist.length; i++) {
				if (flist[i].isDirectory()) {
					size = size + getFolderSize(flist[i]);
				} else {
					size = size + flist[i].length();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}
}

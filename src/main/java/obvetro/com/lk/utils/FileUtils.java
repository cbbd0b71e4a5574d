/*
 * Static helpers for files on external storage and for streams: building and creating save paths,
 * caching bytes, copying, reading streams and assets into bytes or text, saving bitmaps, deleting
 * trees, measuring free space and guessing a MIME type. Most methods release streams through
 * closeIO in a finally block. Failures are handled per method: some wrap the error in a
 * RuntimeException, others print it and return null, false or a file that may not exist.
 */
package obvetro.com.lk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.channels.FileChannel;

public final class FileUtils {
	/**
	 * 检测sd卡是否存在
	 * @return
	 */
	public static boolean checkSDcard() {
		return android.os.Environment.MEDIA_MOUNTED.equals(
				android.os.Environment.getExternalStorageState());
	}

	/**
	 * 将二进制数据缓存到手机
	 * 
	 * @param b
	 * @param dir
	 *            保存目录名
	 * @param fileName
	 *            保存文件名
	 */
	public static void saveFileCache(byte[] b, String dir, String fileName) {
		// The directory is created first so the file can be created inside it; mkdirs just returns
		// false when the directory already exists.
		new File(dir).mkdirs();
		File fileResult = new File(dir, fileName);
		InputStream input = new ByteArrayInputStream(b);
		// An existing file is left untouched, so calling again with different bytes does not
		// replace the cached copy.
		if (!fileResult.exists()) {
			FileOutputStream output = null;
			try {
				fileResult.createNewFile();
				output = new FileOutputStream(fileResult);
				byte buffer[] = new byte[1024];
				int iRead;
				while ((iRead = input.read(buffer)) != -1) {
					output.write(buffer, 0, iRead);
				}
				output.flush();
			} catch (Exception ex) {
				throw new RuntimeException(FileUtils.class.getClass().getName(), ex);
			} finally {
				closeIO(input, output);
			}

		}
	}

	/**
	 * 获取合法文件名
	 * @param subdirName
	 * @param fileName
	 * @return
	 */
	public static File getSaveFile(String subdirName, String fileName) {
		// getSavePath creates the subfolder, so only the file itself may be missing; createNewFile
		// does not truncate an existing file.
		File file = new File(getSavePath(subdirName) + File.separator + fileName);
		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}
	public static File getSaveFileName( String fileName) {
		File file = new File(getSDCardPath() + File.separator + fileName);
		return file;
	}
	public static String getSavePath(String subdirName) {
		return getSaveFolder(subdirName).getAbsolutePath();
	}

	public static File getSaveFolder(String subdirName) {
		File file = new File(getSDCardPath() + File.separator + subdirName
				+ File.separator);
		file.mkdirs();
		return file;
	}

	public static String getSDCardPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * 将输入流转换为byte[]
	 * 
	 * @param input
	 *            输入流
	 * @return byte[]
	 */
	public static final byte[] input2byte(InputStream input) {
		if (input == null) {
			return null;
		}
		byte[] b = null;
		BufferedInputStream bis = new BufferedInputStream(input);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			// Reads one byte at a time, with the BufferedInputStream keeping each read off the
			// underlying stream; b is set only after the loop ends, so a failed read returns null.
			int i = bis.read();
			while (i != -1) {
				bos.write(i);
				i = bis.read();
			}
			b = bos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The caller's stream is closed too, so it cannot be reused afterwards.
			closeIO(input, bis, bos);
		}
		return b;
	}

	/**
	 * copy file
	 * 
	 * @param src
	 * @param des
	 */
	public static void copyFile(File src, File des) {
		// A missing source or null destination returns quietly without copying; an existing
		// destination is truncated by FileOutputStream and overwritten.
		if (src != null && src.exists()) {
			if (des == null)
				return;
			FileInputStream input = null;
			FileOutputStream output = null;
			try {
				input = new FileInputStream(src);
				if (!des.exists())
					des.createNewFile();
				output = new FileOutputStream(des);
				copyFileFast(input, output);
			} catch (Exception ex) {
				throw new RuntimeException(FileUtils.class.getClass().getName(), ex);
			} finally {
				closeIO(input, output);
			}

		}
	}

	/**
	 * 快速复制文件
	 * 
	 * @param inputFile
	 * @param outputFile
	 * @throws IOException
	 */
	public static void copyFileFast(FileInputStream inputFile, FileOutputStream outputFile) throws IOException {
		// Transfers from position 0 up to the source size at the time of the call; neither stream
		// is closed here, which is left to the caller.
		FileChannel inChannel = inputFile.getChannel();
		FileChannel outChannel = outputFile.getChannel();
		inChannel.transferTo(0, inChannel.size(), outChannel);
	}

	/**
	 * Close all IO stream
	 * @param closes
	 */
	public static void closeIO(Closeable... closes) {
		if (closes == null || closes.length <= 0)
			return;
		try {
			// Streams are closed in argument order and null entries are skipped; an IOException
			// from one close is rethrown as RuntimeException and ends the loop, leaving later
			// arguments unclosed.
			for (Closeable cb : closes) {
				if (cb == null)
					continue;
				cb.close();
			}
		} catch (IOException e) {
			throw new RuntimeException(FileUtils.class.getClass().getName(), e);
		}
	}

	/**
	 * 将Bitmap 图片以PNG格式保存到本地路径
	 *
	 * @param filePath
	 * @return 是否保存成功
	 */
	public static boolean bitmapToFile(Bitmap bitmap, String filePath) {
		if (bitmap == null) {
			return false;
		}

		// The parent folder is the text before the last separator, e.g. "/sdcard/a/b.png" gives
		// "/sdcard/a"; a path with no separator makes substring throw.
		File file = new File(filePath.substring(0, filePath.lastIndexOf(File.separator)));
		if (!file.exists()) {
			file.mkdirs();
		}
		BufferedOutputStream bos = null;

		try {
			bos = new BufferedOutputStream(
					new FileOutputStream(filePath), 8 * 1024);
			// PNG is lossless, so the quality value 100 has no effect; the result of compress is
			// returned after finally closes the stream.
			return bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			closeIO(bos);
		}
		return false;
	}

	/**
	 * Read the file from the physical memory
	 * @param filePath
	 * @return
	 */
	public static String readFile(String filePath){
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(filePath);
		} catch (Exception e) {
			throw new RuntimeException(FileUtils.class.getName() + "readFile---->" + filePath + " not found");
		}
		return inputStream2String(fis);
	}

	/**
	 * 读取asset 中的 文件
	 * @param fileName
	 * @return
	 */
	public static String readFileFromAssets(Context context,String fileName) {
		InputStream fis = null;
		try {
			fis = context.getResources().getAssets().open(fileName);
		} catch (Exception e) {
			throw new RuntimeException(FileUtils.class.getName() + ".readFileFromAssets---->" + fileName + " not found");
		}
		return inputStream2String(fis);
	}

	/**
	 * 将输入流转换成字符串
	 * @param is
	 * @return
	 */
	public static String inputStream2String(InputStream is){
		if(is == null){
			return null;
		}
		StringBuilder sb = null;
		try {
			// InputStreamReader here decodes with the platform default charset.
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			sb = new StringBuilder();
			char[] buffer = new char[1024];
			int count;
			// Read in blocks, so line endings are kept. A read error is swallowed and the text
			// read so far is returned.
			while ((count = br.read(buffer)) != -1) {
				sb.append(buffer, 0, count);
			}
		} catch (Exception e) {
		} finally {
			closeIO(is);
		}
		return sb != null ? sb.toString() : null;
	}

	/**
	 * 删除文件夹下 所有文件
	 * @param file
	 */
	public static void deletaAllFile(File file) {

		if (file.isFile()) {
			file.delete();
			return;
		}

		if (file.isDirectory()) {
			File[] childFiles = file.listFiles();
			// listFiles returns null when the folder cannot be listed; both that and an empty
			// folder lead straight to deleting the folder itself.
			if (childFiles == null || childFiles.length == 0) {
				file.delete();
				return;
			}

			for (File childFile : childFiles) {
				deletaAllFile(childFile);
			}
			// Children go first because File.delete fails on a non-empty directory; if any child
			// could not be deleted, this call returns false and the folder remains.
			file.delete();
		}
	}
	/**
	 * 删除文件夹下 某个文件
	 * @param file
	 */
	public static void deleteFile(File file) {

		if (file.isFile()&&file.exists()) {
			file.delete();
			return;
		}
	}


	/**
	 * 获取SD卡Size 单位 M
	 * @return
	 */
	public static long getSDFreeSize() {
		//取得SD卡文件路径
		File path = Environment.getExternalStorageDirectory();
		// The result is truncated to whole megabytes, e.g. 1,000,000 free blocks of 4096 bytes
		// give 4,096,000,000 bytes, which is 3906 MB.
		StatFs sf = new StatFs(path.getPath());
		//获取单个数据块的大小(Byte)
		long blockSize;
		//空闲的数据块的数量
		long freeBlocks;
		// API 18 added the long-returning getters; older releases fall back to the int versions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			blockSize = sf.getBlockSizeLong();
			freeBlocks = sf.getAvailableBlocksLong();
		}else{
			blockSize = sf.getBlockSize();
			freeBlocks = sf.getAvailableBlocks();
		}
		//返回SD卡空闲大小
		return (freeBlocks * blockSize)/1024 /1024; //单位MB
	}


	public static String getMIMEType(String filePath){
		String type;
		/* 获取文件的后缀名（分隔符"."之后的部分） */
		String end=filePath.substring(filePath.lastIndexOf(".") + 1,filePath.length()).toLowerCase();
		//在MIME和文件类型的匹配表中找到对应的MIME类型。
		if(end.equals("m4a") || end.equals("mp3") || end.equals("mid") ||end.equals("xmf") || end.equals("ogg") || end.equals("wav")){
			type = "audio";
		}else if(end.equals("3gp") || end.equals("mp4")){
			type = "video";
		}else if(end.equals("txt")){
			type = "text";
		}else if(end.equals("jpg") || end.equals("gif") || end.equals("png") ||
				end.equals("jpeg") || end.equals("bmp")){
			type = "image";
		}else if(end.equals("apk")){
			/* android.permission.INSTALL_PACKAGES */
			type = "application/vnd.android.package-archive";
		}else{
			type = "*";
		}
		//如果无法直接打开，就跳出软件列表给用户选择
		if(!end.equals("apk")){
			type += "/*";
		}
		return type;
	}
}

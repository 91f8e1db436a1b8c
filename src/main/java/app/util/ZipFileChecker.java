/*
 * Decides whether a file is a ZIP archive by reading its first four bytes. It compares them with
 * the local-file-header signature and with the end-of-central-directory signature, which is how an
 * empty archive begins. isZipFile is static and needs no instance; the lazily created singleton
 * holds no state.
 */
package app.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class ZipFileChecker {

	/**
	 * 本地文件报头 <50><4b><03><04>
	 */
	private static byte[] ZIP_LOCAL_HEADER = { 0x50, 0x4B, 0x03, 0x04 };

	/**
	 * 中央目录终止标识 <50><4b><05><06>
	 */
	private static byte[] ZIP_END_OF_CENTRAL_DIR = { 0x50, 0x4B, 0x05, 0x06 };

	private static volatile ZipFileChecker instance;

	public static ZipFileChecker getInstance() {

		// Double-checked locking on a volatile field: the lock is taken only while the instance is
		// still null.
		if (instance == null) {
			synchronized (ZipFileChecker.class) {
				if (instance == null) {
					instance = new ZipFileChecker();
				}
			}
		}

		return instance;
	}

	/**
	 * 判断文件是否为zip格式
	 * 
	 * @param zip
	 * @return
	 */
	public static boolean isZipFile(File zip) {

		if (null == zip) {
			return false;
		}

		// 目录
		if (zip.isDirectory()) {
			return false;
		}

		boolean ret = false;

		InputStream in = null;

		try {
			in = new FileInputStream(zip);

			// head
			byte[] buf = new byte[4];
			// A single read may return fewer than 4 bytes; files shorter than 4 bytes, or short
			// reads, leave ret false.
			int result = in.read(buf, 0, 4);

			if (result == 4) {
				if (Arrays.equals(ZIP_LOCAL_HEADER, buf)
						|| Arrays.equals(ZIP_END_OF_CENTRAL_DIR, buf)) {
					ret = true;
				}
			}
		} catch (IOException e) {
			// An IOException, such as an unreadable file, is printed and the file is reported as
			// not a ZIP.
			e.printStackTrace();

		} finally {
			// The stream is closed in finally on every path, and errors from close are ignored.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		return ret;
	}
}

/*
 * Reads and writes whole files as UTF-8 text. readFile, and Net's fetches, both go through read,
 * which drains a stream in 8 KB chunks; writeFile replaces a file's content after creating any
 * missing parent folders.
 */
package com.solverel.rwaya24;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class FileUtil {
	
	// A missing or unreadable file reads as "".
	public static String readFile(String path) {
		try (InputStream in = new FileInputStream(path)) {
			return read(in);
		} catch (IOException e) {
			return "";
		}
	}
	
	public static void writeFile(String path, String text) {
		File file = new File(path);
		// The path must name a parent folder. Missing folders are created so that the stream can
		// open.
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			out.write(text.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			// A failed write is only printed, and the caller is not told.
			e.printStackTrace();
		}
	}
	
	public static String getPackageDataDir(Context _context) {
		return _context.getFilesDir().getAbsolutePath();
	}
	
	// Reads a stream to its end as UTF-8 text.
	public static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		// read gives -1 only at end of stream. Each pass copies just the n bytes read, so a short
		// read adds no stale buffer bytes.
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}
}

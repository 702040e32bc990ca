/*
 * Fetches a chapter file over HTTP on a new worker thread and reports through the caller's Code,
 * which runs on that thread, not on the main one. The base address is read on every call, so
 * changing the rwaya24.server property repoints later fetches.
 */
package com.solverel.rwaya24;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Net {
	
	// The chapter server's base address; a chapter is fetched from it followed by its file name. The
	// real host is not part of this project: the system property "rwaya24.server" points Net at
	// it, or at the chapter-server stand-in, whose default port this is.
	private static final String SERVER = "http://localhost:8024/";
	private static final Net net = new Net();
	
	public interface Code {
		void onResponse(String _responseData, String _responseCode);
		void onErrorResponse(String _message);
	}
	
	public static Net data() {
		return net;
	}
	
	// Fetches on a thread named after the chapter's title. Every HTTP answer, error statuses too,
	// goes to onResponse; only a failure to get one goes to onErrorResponse.
	public void GET(final String _partName, final String _fileName, final Code _code) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The base must end in a slash, because the file name is appended as it is.
					HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("rwaya24.server", SERVER).concat(_fileName)).openConnection();
					int status = c.getResponseCode();
					// An error status with no body gives a null stream, which the next line reads
					// as empty text.
					InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
					_code.onResponse(in == null ? "" : FileUtil.read(in), String.valueOf(status));
					c.disconnect();
				} catch (IOException e) {
					_code.onErrorResponse(String.valueOf(e.getMessage()));
				}
			}
		}, String.valueOf(_partName)).start();
	}
}

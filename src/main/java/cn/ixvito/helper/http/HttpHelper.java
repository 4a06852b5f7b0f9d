/*
 * Sends a POST request with a given content type and returns the response body as text.
 */
package cn.ixvito.helper.http;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;

/**
 * HTTP请求帮助类
 */
public class HttpHelper {

	/**
	 * 以POST提交内容，返回应答文本(UTF-8)
	 */
	public static String post(String url, String contentType, String body) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", contentType);
		try (OutputStream out = connection.getOutputStream()) {
			// The body is always encoded as UTF-8, whatever charset the content type names.
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		// Status 400 or above reads the error stream, so error bodies are returned as text instead
		// of an IOException.
		try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream()
				: connection.getErrorStream()) {
			return IOUtils.toString(in, StandardCharsets.UTF_8);
		}
	}
}

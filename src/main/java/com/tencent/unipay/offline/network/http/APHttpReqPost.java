/*
 * Sends the request as a form-encoded POST over HttpURLConnection and returns the body of a 200
 * reply. Any other status or I/O failure is thrown, so APBaseHttpReq tries the next address. The
 * open connection is kept in a volatile field so that stopRequest, called from another thread, can
 * disconnect it and end a blocked send.
 */
package com.tencent.unipay.offline.network.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

/**
 * POST请求：reqParam作为表单请求体发送
 */
public abstract class APHttpReqPost extends APBaseHttpReq {
	/**
	 * The limits apply per attempt, so with three addresses and one path a request can wait up to
	 * 3 × 25 s = 75 s before reporting an error.
	 */
	private static final int CONNECT_TIMEOUT = 10000;
	private static final int READ_TIMEOUT = 15000;

	private volatile HttpURLConnection connection;

	@Override
	protected byte[] send(String url) throws Exception {
		StringBuilder body = new StringBuilder();
		Iterator iterator = httpParam.reqParam.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			if (body.length() > 0) {
				body.append("&");
			}
			// Values are URL-encoded as UTF-8 but keys are not; {env="a b"} becomes "env=a+b".
			// Parameter order follows HashMap iteration.
			String value = entry.getValue() == null ? "" : String.valueOf(entry.getValue());
			body.append(entry.getKey()).append("=").append(URLEncoder.encode(value, "UTF-8"));
		}

		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Published before the stopped check: a stop that came earlier is caught by the check, and
		// one that comes later finds the connection and disconnects it.
		connection = conn;
		try {
			if (stopped) {
				throw new IOException("request stopped");
			}
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();

			int code = conn.getResponseCode();
			// Any status other than 200, including other 2xx codes, counts as a failed attempt.
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("http code " + code);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				data.write(buffer, 0, len);
			}
			in.close();
			return data.toByteArray();
		} finally {
			conn.disconnect();
			// Cleared so that a later stopRequest does not disconnect a finished connection.
			connection = null;
		}
	}

	@Override
	public void stopRequest() {
		super.stopRequest();
		HttpURLConnection conn = connection;
		if (conn != null) {
			conn.disconnect();
		}
	}
}

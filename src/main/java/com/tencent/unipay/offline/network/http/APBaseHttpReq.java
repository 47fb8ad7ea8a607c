/*
 * Base for HTTP requests. startRequest builds the parameters, registers with the response object,
 * then runs the network loop on a new thread. The loop tries each path against each server address
 * from APIPList in order and hands the first reply to the response object. stopRequest only sets a
 * flag, which the loop checks before each attempt and after each send. Subclasses supply send,
 * which must throw to move on to the next attempt.
 */
package com.tencent.unipay.offline.network.http;

import com.tencent.unipay.offline.common.APAppDataInfo;
import com.tencent.unipay.offline.common.APConsts;
import com.tencent.unipay.offline.common.APLog;
import com.tencent.unipay.offline.manager.APManager;

import java.net.URI;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 网络请求基类。按IP列表中的地址依次尝试默认路径及备用路径，在后台线程发送，结果交给应答对象。
 */
public abstract class APBaseHttpReq {

	public static class HttpParam {
		// 请求体参数
		public HashMap reqParam = new HashMap();
		// URL参数(按原样附在URL上)
		public String urlParams = "";
	}

	protected HttpParam httpParam = new HttpParam();

	// 请求序号(应答成功时带回)
	public String sequence = "";

	private APBaseHttpAns httpAns;
	private String customUrl;
	private String defaultUrl;
	private String forwardUrl0;
	private String forwardUrl1;
	/**
	 * Volatile so the worker thread sees a stop set from another thread.
	 */
	protected volatile boolean stopped = false;

	public void setHttpAns(APBaseHttpAns httpAns) {
		this.httpAns = httpAns;
	}

	/**
	 * 自定义环境使用customUrl，否则使用defaultUrl，默认路径无法访问时依次尝试两个备用路径
	 */
	public void setUrl(String customUrl, String defaultUrl, String forwardUrl0, String forwardUrl1) {
		this.customUrl = customUrl;
		this.defaultUrl = defaultUrl;
		this.forwardUrl0 = forwardUrl0;
		this.forwardUrl1 = forwardUrl1;
	}

	/**
	 * 组装请求参数(startRequest时调用)
	 */
	public void constructParam() {
	}

	protected abstract byte[] send(String url) throws Exception;

	public void startRequest() {
		constructParam();
		// setHttpAns must have been called first. start runs before the thread exists, so the map
		// entry is in place before any ending removes it.
		httpAns.start(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				request();
			}
		}).start();
	}

	public void stopRequest() {
		stopped = true;
	}

	private void request() {
		// LinkedHashSet keeps the insertion order and drops duplicates. APGetIPListReq passes the
		// same path three times, so only one path is tried per address.
		Set paths = new LinkedHashSet();
		if (APConsts.CUSTOM_ENV.equals(APAppDataInfo.singleton().getEnv())) {
			paths.add(customUrl);
		} else {
			paths.add(defaultUrl);
			paths.add(forwardUrl0);
			paths.add(forwardUrl1);
		}
		List ipList = APIPList.getInstance(APManager.singleton().applicationContext).getIPList();
		String errorMsg = "网络连接异常";
		for (Object path : paths) {
			// Addresses vary fastest: with paths P0, P1 and addresses A, B the attempts are A+P0,
			// B+P0, A+P1, B+P1.
			for (Object state : ipList) {
				if (stopped) {
					httpAns.stop(this);
					return;
				}
				try {
					// An empty urlParams becomes a null query, so no "?" is added.
					String query = (httpParam.urlParams == null || httpParam.urlParams.length() == 0) ? null : httpParam.urlParams;
					// The URI constructor quotes characters that are illegal in each component,
					// and toASCIIString escapes non-ASCII ones. Because a host is given, path must
					// be empty or start with "/", or a URISyntaxException counts as a failed
					// attempt.
					String url = new URI("http", ((APIPState) state).ip, (String) path, query, null).toASCIIString();
					APLog.i(APBaseHttpReq.class.getName(), "request url:" + url);
					byte[] data = send(url);
					// A stop that arrives during send is reported as a stop, and the received data
					// is discarded.
					if (stopped) {
						httpAns.stop(this);
					} else {
						httpAns.finish(data, this);
					}
					return;
				} catch (Exception e) {
					// Only the last failure's message is kept for the error report.
					errorMsg = "网络连接异常,errorMsg:" + e.getMessage();
					APLog.i(APBaseHttpReq.class.getName(), errorMsg);
				}
			}
		}
		// Reached only when every attempt threw.
		if (stopped) {
			httpAns.stop(this);
		} else {
			httpAns.error(errorMsg, this);
		}
	}
}

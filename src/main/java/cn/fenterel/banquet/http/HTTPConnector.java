/*
 * Performs one blocking HTTP request with HttpURLConnection, retrying on IOException up to a
 * count. It returns the status code with the body as text or, when downloading, the save path.
 * transfer loops over connect and resets a shared two-slot progress array before each try, so the
 * final onError reports the last try's numbers. connect builds the URL or body with encodeParams
 * or writeMultipart and reads the response in 8 KB chunks into memory or a file, reporting each
 * chunk to the listener.
 */
package cn.fenterel.banquet.http;

import android.content.Context;

import cn.fenterel.banquet.log.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP 请求（HttpURLConnection）：
 * GET 参数拼在地址后，POST 参数以表单提交，带文件时以 multipart 提交（文件的表单名为 fileName），
 * 下载时把响应写入文件并通过 DownloadListener 报告进度。
 */
public class HTTPConnector {
	private static final String TAG = "HTTPConnector";

	/**
	 * Used for URLEncoder and getBytes; Java accepts "utf8" as a name for UTF-8.
	 */
	private static final String CHARSET = "utf8";
	private static final int CONNECT_TIMEOUT = 15 * 1000;
	private static final int READ_TIMEOUT = 30 * 1000;
	private static final int BUFFER_SIZE = 8 * 1024;
	private static final String LINE_END = "\r\n";

	/**
	 * 下载（读取响应）进度回调，运行在请求所在的线程。totalBytes 未知时为 -1。
	 */
	public interface DownloadListener {
		void onDownloadStart(long totalBytes);

		void onDownloading(long totalBytes, long currentBytes);

		void onDownloadComplete();

		void onError(long totalBytes, long currentBytes);
	}

	/**
	 * 发起请求，阻塞直到结束。
	 *
	 * @param url      完整地址
	 * @param method   "GET" 或 "POST"
	 * @param params   参数，可为 null
	 * @param headers  请求头，可为 null
	 * @param savePath 下载时保存的文件路径（download 为 true 时使用）
	 * @param file     上传的文件，可为 null
	 * @param fileName 上传文件的表单名
	 * @param listener 进度回调，可为 null
	 * @param retries  网络出错时最多尝试的次数
	 * @param download 为 true 时把响应写入 savePath
	 * @return (HTTP 状态码, 响应内容)；下载时内容为保存路径；多次尝试都连不上时为 (-1, null)
	 */
	public static KeyValuePair<Integer, String> transfer(Context context, String url, String method,
			Map<String, String> params, Map<String, String> headers, String savePath, File file,
			String fileName, DownloadListener listener, int retries, boolean download) {
		// progress[0] is the current try's Content-Length (-1 until known) and progress[1] its
		// bytes read so far.
		long[] progress = new long[2];
		int times = 0;
		// Each IOException counts as one failed try; with retries 3 there are at most three tries,
		// and retries of 0 or 1 allow a single try.
		while (true) {
			progress[0] = -1;
			progress[1] = 0;
			try {
				return connect(url, method, params, headers, savePath, file, fileName, listener,
						download, progress);
			} catch (IOException e) {
				times++;
				Log.e(TAG, method + " " + url + " 第" + times + "次失败: " + e);
				if (times >= retries) {
					if (listener != null) {
						listener.onError(progress[0], progress[1]);
					}
					// (-1, null) only once the tries are used up; an HTTP error status is returned
					// as a normal result and is not retried.
					return new KeyValuePair<Integer, String>(-1, null);
				}
			}
		}
	}

	private static KeyValuePair<Integer, String> connect(String url, String method,
			Map<String, String> params, Map<String, String> headers, String savePath, File file,
			String fileName, DownloadListener listener, boolean download, long[] progress)
			throws IOException {
		boolean isPost = "POST".equalsIgnoreCase(method);
		String query = encodeParams(params);
		String target = url;
		// GET appends the query with "&" when the URL already has "?", e.g. a?x=1 plus y=2 gives
		// a?x=1&y=2; POST keeps the URL and sends the query as the body.
		if (!isPost && query.length() > 0) {
			target = url + (url.indexOf('?') >= 0 ? "&" : "?") + query;
		}

		HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
		try {
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			// Any method other than POST, in any case, is sent as GET.
			conn.setRequestMethod(isPost ? "POST" : "GET");
			if (headers != null) {
				for (Map.Entry<String, String> header : headers.entrySet()) {
					// Caller headers go first, so the Content-Type set later for a POST replaces
					// any caller value.
					conn.setRequestProperty(header.getKey(), header.getValue());
				}
			}

			if (isPost) {
				conn.setDoOutput(true);
				// A file turns the POST into multipart with the params as text parts; without a
				// file the encoded query is the body.
				if (file != null) {
					writeMultipart(conn, params, file, fileName);
				} else {
					byte[] body = query.getBytes(CHARSET);
					conn.setRequestProperty("Content-Type",
							"application/x-www-form-urlencoded; charset=UTF-8");
					// The length is the byte count of the UTF-8 body, not the string length, since
					// Chinese characters take several bytes.
					conn.setFixedLengthStreamingMode(body.length);
					OutputStream out = conn.getOutputStream();
					out.write(body);
					out.close();
				}
			}

			int code = conn.getResponseCode();
			Log.d(TAG, method + " " + target + " -> " + code);

			// A download with a non-2xx code writes no file, reports onError(-1, 0) and returns
			// the code with null, without throwing, so transfer does not retry it.
			if (download && (code < 200 || code >= 300)) {
				// 服务器没有给出文件
				if (listener != null) {
					listener.onError(-1, 0);
				}
				return new KeyValuePair<Integer, String>(code, null);
			}

			// From 400 up the error stream is read so the server's message reaches the caller; if
			// it is null the body comes back empty.
			InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
			// getContentLength gives -1 when the length is unknown; it goes into progress[0] so a
			// failure during the read still reports it.
			long total = conn.getContentLength();
			progress[0] = total;
			if (listener != null) {
				listener.onDownloadStart(total);
			}

			// A download writes straight to savePath, truncating an existing file; otherwise the
			// bytes collect in memory.
			OutputStream out = download ? new FileOutputStream(savePath) : new ByteArrayOutputStream();
			try {
				if (in != null) {
					byte[] buffer = new byte[BUFFER_SIZE];
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
						progress[1] += len;
						if (listener != null) {
							listener.onDownloading(total, progress[1]);
						}
					}
					in.close();
				}
			} finally {
				out.close();
			}

			if (listener != null) {
				listener.onDownloadComplete();
			}
			// The in-memory body is decoded as UTF-8 whatever charset the response declares.
			String value = download ? savePath : ((ByteArrayOutputStream) out).toString("UTF-8");
			return new KeyValuePair<Integer, String>(code, value);
		} finally {
			// Runs on success, on the early return and on exceptions alike.
			conn.disconnect();
		}
	}

	/**
	 * key=value&key=value，value 以 utf8 做 URL 编码（与 SYTBaseProtocol 签名所用的内容一致）。
	 */
	private static String encodeParams(Map<String, String> params) throws IOException {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			// Only values are URL-encoded, not keys, e.g. q with value "a b" gives q=a+b. A null
			// value becomes the text "null", and pairs follow the map's iteration order.
			for (String key : params.keySet()) {
				if (sb.length() > 0) {
					sb.append("&");
				}
				sb.append(key).append("=")
						.append(URLEncoder.encode(String.valueOf(params.get(key)), CHARSET));
			}
		}
		return sb.toString();
	}

	/**
	 * multipart/form-data：先写各参数，再写文件（表单名 fileName）。
	 */
	private static void writeMultipart(HttpURLConnection conn, Map<String, String> params,
			File file, String fileName) throws IOException {
		// Each part starts with "--" and this boundary, and the body ends with the boundary
		// followed by "--".
		String boundary = "----SYTFormBoundary" + System.currentTimeMillis();
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		// Chunked streaming in 8 KB chunks, since the total body size is not computed ahead.
		conn.setChunkedStreamingMode(BUFFER_SIZE);

		OutputStream out = conn.getOutputStream();
		try {
			if (params != null) {
				for (String key : params.keySet()) {
					StringBuilder part = new StringBuilder();
					part.append("--").append(boundary).append(LINE_END);
					part.append("Content-Disposition: form-data; name=\"").append(key).append("\"")
							.append(LINE_END);
					part.append("Content-Type: text/plain; charset=UTF-8").append(LINE_END);
					part.append(LINE_END);
					part.append(String.valueOf(params.get(key))).append(LINE_END);
					out.write(part.toString().getBytes(CHARSET));
				}
			}

			// The type is guessed from the file name's extension, falling back to
			// application/octet-stream.
			String contentType = URLConnection.guessContentTypeFromName(file.getName());
			if (contentType == null) {
				contentType = "application/octet-stream";
			}
			StringBuilder head = new StringBuilder();
			head.append("--").append(boundary).append(LINE_END);
			head.append("Content-Disposition: form-data; name=\"").append(fileName)
					.append("\"; filename=\"").append(file.getName()).append("\"").append(LINE_END);
			head.append("Content-Type: ").append(contentType).append(LINE_END);
			head.append(LINE_END);
			out.write(head.toString().getBytes(CHARSET));

			InputStream in = new FileInputStream(file);
			try {
				byte[] buffer = new byte[BUFFER_SIZE];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				in.close();
			}

			// The leading CRLF ends the file content before the closing boundary.
			out.write((LINE_END + "--" + boundary + "--" + LINE_END).getBytes(CHARSET));
		} finally {
			out.close();
		}
	}
}

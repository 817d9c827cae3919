/*
 * Performs one HTTP request on the AsyncTask background thread and reports the outcome only as a
 * message to MyHandler. Success carries the whole body as UTF-8 text, a non-200 status gives
 * WHAT_FAIL, and I/O failures give WHAT_NET_TIMEOUT or WHAT_NET_ERROR. The URL goes through
 * BasePreference.toHostUrl, and the stored token is sent as a "token" header whenever it is
 * non-empty.
 */
package cynemex.ride.http;

import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;

import cynemex.ride.base.BasePreference;
import cynemex.ride.utils.StringUtil;

/**
 * 后台发送一次网络请求，结果交给 MyHandler。
 * execute 的参数是 "key=value"，重复的 key 也都发送；requestType 1 = GET（参数放在 URL 上），
 * 2 = POST（application/x-www-form-urlencoded）。coverByte 不为空时作为 POST 的内容发送，参数放在 URL 上。
 */
public class RequestDataTask extends AsyncTask<String, Void, Void> {

	public static final int GET = 1;
	public static final int POST = 2;
	/**
	 * Applied to both the connect and the read phase, 15 000 ms each; exceeding either raises
	 * SocketTimeoutException.
	 */
	private static final int TIMEOUT = 15 * 1000;

	private final Context mContext;
	private final MyHandler handler;
	private final String url;
	private final int requestType;
	private final byte[] coverByte;

	public RequestDataTask(Context context, MyHandler handler, String url, int requestType) {
		this(context, handler, url, requestType, null);
	}

	public RequestDataTask(Context context, MyHandler handler, String url, int requestType, byte[] coverByte) {
		this.mContext = context;
		this.handler = handler;
		this.url = url;
		this.requestType = requestType;
		this.coverByte = coverByte;
	}

	@Override
	protected Void doInBackground(String... params) {
		HttpURLConnection conn = null;
		try {
			String query = buildQuery(params);
			// Only a POST without coverByte puts the query in the body; a GET, or any request with
			// coverByte, keeps it in the URL.
			boolean formPost = requestType == POST && coverByte == null;// 参数作为表单内容
			String target = BasePreference.getInstance(mContext).toHostUrl(url);
			// Joins with '&' when the mapped URL already has a query, so "route?x=1" plus "a=1"
			// becomes "route?x=1&a=1"; an empty query leaves the URL as it is.
			if (!formPost && query.length() > 0) {
				target += (target.contains("?") ? "&" : "?") + query;
			}
			conn = (HttpURLConnection) new URL(target).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setUseCaches(false);
			String token = BasePreference.getInstance(mContext).getToken();
			if (StringUtil.isNotEmpty(token)) {
				conn.setRequestProperty("token", token);
			}
			conn.setRequestProperty("Charset", "UTF-8");
			// A non-null coverByte makes the request a POST even when requestType is GET.
			if (formPost || coverByte != null) {
				byte[] body = formPost ? query.getBytes("UTF-8") : coverByte;
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", formPost ? "application/x-www-form-urlencoded; charset=UTF-8"
						: "application/octet-stream");
				// The declared length is the UTF-8 byte count, not the character count.
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			// Any other status, including other 2xx codes, is reported as WHAT_FAIL without
			// reading the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				handler.obtainMessage(MyHandler.WHAT_FAIL).sendToTarget();
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			// The bytes are gathered first and decoded once, so a multi-byte character split
			// across two reads still decodes correctly.
			while ((len = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, len);
			}
			in.close();
			conn.disconnect();
			handler.obtainMessage(MyHandler.WHAT_SUCCESS, bytes.toString("UTF-8")).sendToTarget();
		} catch (SocketTimeoutException e) {
			// Java requires this subclass catch to come before the IOException one, which gives
			// timeouts their own message.
			handler.obtainMessage(MyHandler.WHAT_NET_TIMEOUT).sendToTarget();
		} catch (IOException e) {
			handler.obtainMessage(MyHandler.WHAT_NET_ERROR).sendToTarget();
		} finally {
			if (conn != null) {
				conn.disconnect();// 出错时也关掉连接和它的流
			}
		}
		return null;
	}

	/** 每一项 "key=value" 在第一个 '=' 处拆开，key 和 value 分别做 URL 编码 */
	private static String buildQuery(String... params) throws IOException {
		StringBuilder builder = new StringBuilder();
		for (String item : params) {
			int i = item.indexOf('=');
			// An item without '=' is sent with an empty value ("a" becomes "a="); only the first
			// '=' splits, so "a=b=c" becomes "a=b%3Dc".
			String key = i < 0 ? item : item.substring(0, i);
			String value = i < 0 ? "" : item.substring(i + 1);
			if (builder.length() > 0) {
				builder.append('&');
			}
			builder.append(URLEncoder.encode(key, "UTF-8")).append('=')
					.append(URLEncoder.encode(value, "UTF-8"));
		}
		return builder.toString();
	}
}

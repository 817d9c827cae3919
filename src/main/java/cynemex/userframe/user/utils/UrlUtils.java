/*
 * Builds a GET URL by appending UTF-8 URL-encoded query parameters to a base address.
 */
package cynemex.userframe.user.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 拼 GET 请求的地址
 */
public class UrlUtils {

	/**
	 * base + "?" + k=v&k=v（参数值 UTF-8 编码）
	 */
	public static String getURL(String base, HashMap<String, String> params) {
		// An empty map returns base unchanged, and parameter order follows HashMap iteration, so
		// it is not fixed. Example: {k: "a b"} on "x" gives "x?k=a+b".
		StringBuilder sb = new StringBuilder(base);
		String sep = "?";
		for (Map.Entry<String, String> entry : params.entrySet()) {
			sb.append(sep).append(encode(entry.getKey())).append('=')
					.append(encode(entry.getValue()));
			sep = "&";
		}
		return sb.toString();
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}

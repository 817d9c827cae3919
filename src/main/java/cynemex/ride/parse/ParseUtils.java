/*
 * Loads the configuration file at a given path with PullConfigParser, saves the parsed MyConfig in
 * BasePreference and logs it. A single lazily created instance keeps the last parser and result.
 */
package cynemex.ride.parse;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;

import cynemex.ride.base.BasePreference;
import cynemex.ride.utils.LogUtils;

public class ParseUtils {

	private static ParseUtils instance;
	private PullConfigParser parser;
	private MyConfig myConfig;

	private ParseUtils() {
	}

	public static ParseUtils getInstance() {

		if (instance == null) {
			synchronized (ParseUtils.class) {
				if (instance == null) {
					instance = new ParseUtils();
				}
			}
		}
		return instance;
	}

	/**
	 * If the file is missing, nothing happens. Any exception from opening, parsing or saving is
	 * caught and only its message is logged; the finally block closes the stream even when parsing
	 * throws.
	 */
	public void parse(Context context, String filePath) {
		try {
			File file = new File(filePath);
			if (file.exists()) {
				FileInputStream is = new FileInputStream(file);
				parser = new PullConfigParser();
				try {
					myConfig = parser.parse(is);
				} finally {
					is.close();
				}
				BasePreference.getInstance(context).setConfig(myConfig);
				LogUtils.log("------------" + myConfig.toString());
			}
		} catch (Exception e) {
			LogUtils.log(e.getMessage());
		}

	}

}

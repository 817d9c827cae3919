/*
 * Reads a MyConfig from XML with the Android pull parser. A config element creates the object, and
 * the version, host, coupon and insurance elements each fill one field from their text.
 */
package cynemex.ride.parse;

import android.util.Xml;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class PullConfigParser implements ConfigParser {

	@Override
	public MyConfig parse(InputStream inputStream) throws Exception {

		MyConfig myConfig = null;
		XmlPullParser pullParser = Xml.newPullParser();
		pullParser.setInput(inputStream, "UTF-8"); // 为Pull解析器设置要解析的XML数据
		int event;
		event = pullParser.getEventType();

		// Walks events until END_DOCUMENT; only START_TAG is handled, so end tags, text and
		// unknown elements pass through.
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_TAG:
				if (pullParser.getName().equals("config")) {
					myConfig = new MyConfig();

				} else if (pullParser.getName().equals("version")) {
					// next() steps onto the element's text, so <version>3</version> sets version
					// 3; text that is not an integer makes parse throw NumberFormatException.
					pullParser.next();
					myConfig.setVersion(Integer.valueOf(pullParser.getText()));
				} else if (pullParser.getName().equals("host")) {
					pullParser.next();
					myConfig.setHost(pullParser.getText());
				} else if (pullParser.getName().equals("coupon")) {
					pullParser.next();
					myConfig.setCoupon(Integer.parseInt(pullParser.getText()));
				} else if (pullParser.getName().equals("insurance")) {
					pullParser.next();
					myConfig.setInsurance(Integer.parseInt(pullParser.getText()));
				}
				break;

			}
			event = pullParser.next();
		}

		// Null when no config element was seen.
		return myConfig;
	}

	@Override
	public String serialize(MyConfig myconfig) throws Exception {
		return null;
	}

	

}

package com.brirozo.tools;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class TranslateXMLPull {
	// 跳过未知的标记
	private static void skipUnknownTag(XmlPullParser parser) throws Exception {
		String tag = parser.getName();
		while (parser.next() > 0) {
			if (parser.getEventType() == XmlPullParser.END_TAG
					&& parser.getName().equals(tag)) {
				break;
			}
		}
	}

	// 获取建议List
	public static List<String> getNewsFromURL(String xml) throws Exception {
		List<String> persons_list = new ArrayList<String>();
		String errorCode = "0";
		XmlPullParser parser = XmlPullParserFactory.newInstance()
				.newPullParser();
		parser.setInput(new StringReader(xml.toString()));
		parser.nextTag();
		String newx = parser.getName();
		parser.require(XmlPullParser.START_TAG, null, newx);
		while (parser.nextTag() == XmlPullParser.START_TAG) {
			String x = parser.getName();

			if (x.equals("errorCode")) {
				errorCode = ((Object) (parser.nextText())) + "";
			}

			else if (x.equals("basic") && errorCode.equals("0")) {
				String x1 = parser.getName();
				parser.require(XmlPullParser.START_TAG, null, x1);
				while (parser.nextTag() == XmlPullParser.START_TAG) {
					String name2 = parser.getName();
					if (name2.equals("explains")) {
						String x2 = parser.getName();
						parser.require(XmlPullParser.START_TAG, null, x2);
						while (parser.nextTag() == XmlPullParser.START_TAG) {
							String name3 = parser.getName();
							if (name3.equals("ex")) {
								errorCode = parser.nextText();
								persons_list.add(errorCode);
							}

							
						}
					} else {
						skipUnknownTag(parser);
					}
				}
			} else {
				skipUnknownTag(parser);
			}

		}
		parser.require(XmlPullParser.END_TAG, null, newx);
		return persons_list;
	}
}

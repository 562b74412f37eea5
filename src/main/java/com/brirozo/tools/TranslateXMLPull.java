/*
 * Pulls the list of "ex" texts out of an XML translation response by walking the tree with
 * XmlPullParser. The root's children are read in order: errorCode updates a status string, and
 * "basic" is entered only while that status is "0"; other children are skipped whole.
 */
package com.brirozo.tools;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class TranslateXMLPull {
	// 跳过未知的标记
	private static void skipUnknownTag(XmlPullParser parser) throws Exception {
		// Assumes the parser is on a start tag; it advances until the matching end tag with the
		// same name, so the whole unknown element is consumed.
		String tag = parser.getName();
		while (parser.next() > 0) {
			if (parser.getEventType() == XmlPullParser.END_TAG
					&& parser.getName().equals(tag)) {
				break;
			}
		}
	}

	// 获取建议List
	public static List<String> parseTranslations(String xml) throws Exception {
		List<String> translations = new ArrayList<String>();
		String errorCode = "0";
		XmlPullParser parser = XmlPullParserFactory.newInstance()
				.newPullParser();
		parser.setInput(new StringReader(xml));
		parser.nextTag();
		String rootName = parser.getName();
		parser.require(XmlPullParser.START_TAG, null, rootName);
		// nextTag moves between child elements of the root; the loop stops when it reaches the
		// root's end tag.
		while (parser.nextTag() == XmlPullParser.START_TAG) {
			String name = parser.getName();

			if (name.equals("errorCode")) {
				errorCode = parser.nextText();
			}

			else if (name.equals("basic") && errorCode.equals("0")) {
				// An errorCode that appears before "basic" decides whether "basic" is read; if
				// none has appeared yet, the default "0" lets it through.
				String basicName = parser.getName();
				parser.require(XmlPullParser.START_TAG, null, basicName);
				while (parser.nextTag() == XmlPullParser.START_TAG) {
					String basicChild = parser.getName();
					if (basicChild.equals("explains")) {
						String explainsName = parser.getName();
						parser.require(XmlPullParser.START_TAG, null, explainsName);
						while (parser.nextTag() == XmlPullParser.START_TAG) {
							String explainsChild = parser.getName();
							if (explainsChild.equals("ex")) {
								// Each "ex" text is added to the result in document order.
								errorCode = parser.nextText();
								translations.add(errorCode);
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
		// Throws unless parsing ended on the root's closing tag.
		parser.require(XmlPullParser.END_TAG, null, rootName);
		return translations;
	}
}

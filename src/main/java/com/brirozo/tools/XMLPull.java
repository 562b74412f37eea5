/*
 * Turns XML text from the news server into objects with a pull parser, walking the events up to
 * END_DOCUMENT. The list parser ties fields to each article element and lets any parse error
 * propagate, so the whole list is lost. The push parser reads matching tags anywhere in the
 * document and swallows errors.
 */
package com.brirozo.tools;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import com.brirozo.instance.PushBean;
import com.brirozo.instance.SQlist;

/**
 * Reads the news server's replies: an article list (articles/article) and a pushed article (push).
 */
public class XMLPull {

	// 解析新闻列表，频道名作为 channelid
	public static List<SQlist> parseNewsFromURL(String xml, String channelName)
			throws Exception {
		List<SQlist> list = new ArrayList<SQlist>();
		XmlPullParser parser = XmlPullParserFactory.newInstance()
				.newPullParser();
		parser.setInput(new StringReader(xml));
		// Null outside an article element, so tags before the first article or between articles,
		// such as the wrapper, are skipped.
		SQlist sqlist = null;
		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			if (event == XmlPullParser.START_TAG) {
				String name = parser.getName();
				if (name.equals("article")) {
					// Each new article starts unread and uncollected and is tagged with the
					// channel name passed in, not with a value from the XML.
					sqlist = new SQlist();
					sqlist.setChannelId(channelName);
					sqlist.setRead("0");
					sqlist.setCollect("0");
				} else if (sqlist != null) {
					// nextText reads the element's text and leaves the parser on its end tag, so
					// the next() below moves past it; tags not listed are read and dropped.
					String text = parser.nextText();
					if (name.equals("id")) {
						sqlist.setId(text);
					} else if (name.equals("title")) {
						sqlist.setTitle(text);
					} else if (name.equals("pubdate")) {
						sqlist.setDate(DataControl.getFormat(text.trim()));
					} else if (name.equals("intro")) {
						sqlist.setIntro(text);
					} else if (name.equals("content")) {
						sqlist.setContent(text);
					} else if (name.equals("source")) {
						sqlist.setSource(text);
					} else if (name.equals("link")) {
						sqlist.setLink(text);
					} else if (name.equals("media")) {
						sqlist.setMedia(text);
					} else if (name.equals("mediadown")) {
						sqlist.setMediaDown(text);
					} else if (name.equals("smallmedia")) {
						sqlist.setSmallMedia(text);
					}
				}
			} else if (event == XmlPullParser.END_TAG
					&& parser.getName().equals("article")) {
				// Added only at the closing article tag, with whatever fields have been set by
				// then.
				list.add(sqlist);
				sqlist = null;
			}
			event = parser.next();
		}
		return list;
	}

	// 解析推送内容；出错时返回已读到的部分
	public static PushBean parsePushInfoFromURL(String xml) {
		PushBean bean = new PushBean();
		try {
			XmlPullParser parser = XmlPullParserFactory.newInstance()
					.newPullParser();
			parser.setInput(new StringReader(xml));
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.START_TAG) {
					String name = parser.getName();
					// Tags match at any depth, so when a name repeats, the last occurrence wins.
					if (name.equals("id")) {
						bean.setId(parser.nextText());
					} else if (name.equals("title")) {
						bean.setTitle(parser.nextText());
					} else if (name.equals("image")) {
						bean.setImage(parser.nextText());
					} else if (name.equals("pub_time_str")) {
						bean.setPub_time_str(parser.nextText());
					} else if (name.equals("content")) {
						bean.setContent(parser.nextText());
					}
				}
				event = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}
}

/*
 * Immutable holder for one article row: the constructor takes seven text fields in a fixed order
 * (title, pubdate, content, source, media, read, intro), and each getter returns its field
 * unchanged. Every parameter is a String, so callers must keep that order, because a swapped pair
 * still compiles.
 */
package com.brirozo.instance;

/**
 * One row of an article list, as the list adapters show it.
 */
public class Mainlist {
	private String title;
	private String pubdate;
	private String content;
	private String source;
	private String media;
	private String read;
	private String intro;

	public Mainlist(String title, String pubdate, String content, String source, String media, String read, String intro){
		this.title = title;
		this.pubdate = pubdate;
		this.content = content;
		this.source = source;
		this.media = media;
		this.read = read;
		this.intro = intro;
	}
	public String getTitle(){
		return title;
	}
	public String getPubdate(){
		return pubdate;
	}
	public String getContent(){
		return content;
	}
	public String getSource(){
		return source;
	}
	public String getMedia(){
		return media;
	}
	public String getRead(){
		return read;
	}
	public String getIntro(){
		return intro;
	}
}

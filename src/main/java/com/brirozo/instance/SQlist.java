/*
 * Plain mutable record of thirteen string fields describing one item, including ids, text, media,
 * read and collect values. It is filled either all at once by the long constructor or field by
 * field through setters, and every getter returns its field unchanged.
 */
package com.brirozo.instance;

public class SQlist {
	private String id;
	private String channelid;
	private String source;
	private String title;
	private String date;
	private String link;
	private String intro;
	private String content;
	private String media;
	private String smallmedia;
	private String mediadown;
	/**
	 * read and collect are kept as strings rather than numbers or booleans, so any check on them
	 * is a text comparison.
	 */
	private String read;
	private String collect;
	
	
	/**
	 * Parameter order differs from field order: title and date come before intro, content and
	 * source, and smallmedia is last, after collect, so callers must follow this order rather than
	 * the declarations.
	 */
	public SQlist(String id , String channelid , String title, String date, String intro, String content, String source, String link , String media , String mediadown , String read , String collect , String smallmedia){
		this.id = id;
		this.channelid = channelid;
		this.title = title;
		this.date = date;
		this.intro = intro;
		this.content = content;
		this.source = source;
		this.link = link;
		this.media = media;
		this.smallmedia = smallmedia;
		this.mediadown = mediadown;
		this.read = read;
		this.collect = collect;
	}
	/**
	 * Every field starts null, so any getter returns null until its setter is called.
	 */
	public SQlist(){
		this.id = null;
		this.channelid = null;
		this.title = null;
		this.date = null;
		this.intro = null;
		this.content = null;
		this.source = null;
		this.link = null;
		this.media = null;
		this.smallmedia = null;
		this.mediadown = null;
		this.read = null;
		this.collect = null;
	}
	public void setId(String id){
		this.id = id;
	}
	public String getId(){
		return id;
	}
	public void setChannelId(String channelid){
		this.channelid = channelid;
	}
	public String getChannelId(){
		return channelid;
	}
	public void setTitle(String title){
		this.title = title;
	}
	public String getTitle(){
		return title;
	}
	public void setIntro(String intro){
		this.intro = intro;
	}
	public String getIntro(){
		return intro;
	}
	public void setContent(String content){
		this.content = content;
	}
	public String getContent(){
		return content;
	}
	public void setSource(String source){
		this.source = source;
	}
	public String getSource(){
		return source;
	}
	public void setLink(String link){
		this.link = link;
	}
	public String getLink(){
		return link;
	}
	/**
	 * @return the date
	 */
	public String getDate() {
		return date;
	}
	/**
	 * @param date the date to set
	 */
	public void setDate(String date) {
		this.date = date;
	}
	public void setMedia(String media){
		this.media = media;
	}
	public String getMedia(){
		return media;
	}
	public void setSmallMedia(String smallmedia){
		this.smallmedia = smallmedia;
	}
	public String getSmallMedia(){
		return smallmedia;
	}
	public void setMediaDown(String mediadown){
		this.mediadown = mediadown;
	}
	public String getMediaDown(){
		return mediadown;
	}
	public void setRead(String read){
		this.read = read;
	}
	public String getRead(){
		return read;
	}
	public void setCollect(String collect){
		this.collect = collect;
	}
	public String getCollect(){
		return collect;
	}
	
	/**
	 * Concatenates the fields into one line; mediadown and smallmedia are not included, and a null
	 * field prints as the text null.
	 */
	@Override
	public String toString(){
		return "list[id:"+this.id+"|channelid:"+this.channelid+"|source:"+this.source+"|link:"+this.link+"|intro:"+this.intro+"|title:"+this.title+"|date:"+this.date+"|content:"+this.content+"|media:"+this.media+"|read:"+this.read+"|collect:"+this.collect+"]";
	}
}

/*
 * Mutable holder filled one field at a time through setters, as XMLPull.parsePushInfoFromURL does
 * for each matching tag. A field whose tag never appears stays null, and the getters return the
 * stored strings with no checking or conversion.
 */
package com.brirozo.instance;

/**
 * A pushed article as the push server sends it.
 */
public class PushBean {
	private String id;
	private String title;
	private String image;
	private String pub_time_str;
	private String content;

	public void setId(String id){
		this.id = id;
	}
	public String getId(){
		return id;
	}
	public void setTitle(String title){
		this.title = title;
	}
	public String getTitle(){
		return title;
	}
	public void setImage(String image){
		this.image = image;
	}
	public String getImage(){
		return image;
	}
	public void setPub_time_str(String pub_time_str){
		this.pub_time_str = pub_time_str;
	}
	public String getPub_time_str(){
		return pub_time_str;
	}
	public void setContent(String content){
		this.content = content;
	}
	public String getContent(){
		return content;
	}
}

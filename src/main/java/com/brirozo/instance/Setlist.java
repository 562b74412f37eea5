package com.brirozo.instance;

/**
 * One row of a channel list: a title and an icon resource, 0 for none.
 */
public class Setlist {
	private String title;
	private int pic;

	public Setlist(String title, int pic){
		this.title = title;
		this.pic = pic;
	}
	public String getTitle(){
		return title;
	}
	public int getPic(){
		return pic;
	}
}

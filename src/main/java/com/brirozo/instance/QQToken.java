/*
 * Holds a token string and an open id as a mutable pair; the no-argument constructor leaves both
 * null until the setters fill them.
 */
package com.brirozo.instance;

public class QQToken {
	private String token;
	private String openId;
	
	public QQToken(String token,String openId){
		this.token = token;
		this.openId = openId;
	}
	public QQToken(){
		this.token = null;
		this.openId = null;
	}
	public void setToken(String token){
		this.token = token;
	}
	public String getToken(){
		return token;
	}
	public void setopenId(String openId){
		this.openId = openId;
	}
	public String getopenId(){
		return openId;
	}
}

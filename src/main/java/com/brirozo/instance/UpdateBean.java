/*
 * Serializable record of an update entry: id, title, intro, version number, date, file url and two
 * more strings that are set only through setters. Most getters pass the stored value through
 * Tool.isNull, while version_code goes through Tool.isNull when it is set and is returned raw.
 */
package com.brirozo.instance;

import com.brirozo.tools.Tool;

import java.io.Serializable;

public class UpdateBean implements Serializable{
		private static final long serialVersionUID = 1L;
		
		private String id;
		private String title;
		private String intro;
		private String version_num;
		private String date;
		private String file_url;
		private String qzsj;
		private String version_code;
		
		/**
		 * qzsj and version_code are not parameters here and remain null until their setters run.
		 */
		public UpdateBean(String id , String title, String intro, String version_num , String date, String file_url){
			this.id = id;
			this.title = title;
			this.intro = intro;
			this.version_num = version_num;
			this.date = date;
			this.file_url = file_url;
		}
		public UpdateBean(){
			this.id = null;
			this.title = null;
			this.intro = null;
			this.version_num = null;
			this.date = null;
			this.file_url = null;
		}
		public void setid(String id){
			this.id = id;
		}
		public String getid(){
			return Tool.isNull(id);
		}
		public void settitle(String title){
			this.title = title;
		}
		public String gettitle(){
			return Tool.isNull(title);
		}
		public void setintro(String intro){
			this.intro = intro;
		}
		public String getintro(){
			return Tool.isNull(intro);
		}
		public void setversion_num(String version_num){
			this.version_num = version_num;
		}
		public String getversion_num(){
			return Tool.isNull(version_num);
		}
		public void setdate(String date){
			this.date = date;
		}
		public String getdate(){
			return Tool.isNull(date);
		}
		public void setfile_url(String file_url){
			this.file_url = file_url;
		}
		public String getfile_url(){
			return Tool.isNull(file_url);
		}
		public void setqzsj(String qzsj){
			this.qzsj = qzsj;
		}
		public String getqzsj(){
			return Tool.isNull(qzsj);
		}
		/**
		 * Unlike the other getters, this returns the field directly; the Tool.isNull call happens
		 * in setVersion_code instead, so the stored value was already processed.
		 */
		public String getVersion_code() {
			return version_code;
		}
		public void setVersion_code(String version_code) {
			this.version_code = Tool.isNull(version_code);
		}
}

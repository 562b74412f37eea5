/*
 * Holds the app's settings as public static fields that other classes read, and for the mutable
 * ones write, at run time: server addresses, intent and preference keys, database and display
 * constants, and the channel tables. The per-channel arrays are parallel, so one index picks a
 * channel's name, id, number, icon and group bit. They must therefore stay the same length.
 */
package com.brirozo.tools;

import java.util.ArrayList;
import java.util.List;

import com.brirozo.R;

/**
 * Constants and the shared channel lists. The channel tables run over the c_num Chinese channels,
 * then the e_num English ones.
 */
public class Value {
	// 服务器：系统属性 brirozo.server 指向本机的新闻服务器
	public static String server = System.getProperty("brirozo.server",
			"http://127.0.0.1:8080/");
	/**
	 * Built once when the class loads, from server as it is at that moment, so assigning server
	 * later leaves this and the other derived addresses unchanged.
	 */
	public static String url_head = server + "api?";
	public static String url_push = server + "push?id=";
	public static String upUrl = server + "update.json";
	public static String translateUrl = server + "translate?q=";
	public static String brirozo = server;
	public static String brirozo_appdown = server + "app";
	public static String brirozo_email = "feedback@brirozo.com";
	/**
	 * NTP host, taken from the brirozo.ntp system property and otherwise the local machine.
	 */
	public static String NTP = System.getProperty("brirozo.ntp", "127.0.0.1");
	public static String device = "android";
	public static String package_brirozo = "com.brirozo";

	// 广告
	public static String PUBLISHER_ID = "YOUR_PUBLISHER_ID";
	public static String SPLASH_ID = "YOUR_SPLASH_ID";
	public static String INLINE_ID = "YOUR_INLINE_ID";

	// 频道
	public static int c_num = 11;
	/**
	 * c_num + e_num gives 19, the length of each channel array below; indexes 0-10 form the first
	 * group and 11-18 the second.
	 */
	public static int e_num = 8;
	public static String Channel_top = "150";
	public static String Channel_top_name = "toutiao";
	public static String Channel_top_e_name = "TOPSTORY";
	public static String Channel_Push_name = "push";
	public static String Channel_0_name = "DEPTHPOINT";
	public static String Channel_5_name = "LIFE-ART";
	public static String Channel_6_name = "BUSINESSCHINA";
	/**
	 * Holds the same string as Channel_top_name, and reassigning either field later leaves the
	 * other unchanged.
	 */
	public static String Channel_11_name = Channel_top_name;
	public static String[] Channel_name_list = { "环球要闻", "国内新闻", "环球财经",
			"环球扫描", "环球军事", "国际论坛", "新闻背景", "史海回眸", "漫画文摘", "异国风情",
			"娱乐体育", "DEPTHPOINT", "NATION", "WORLD", "EDITORIAL", "FORUM",
			"LIFE-ART", "BUSINESSCHINA", "SPORTS" };
	/**
	 * Index i here matches index i of Channel_name_list; for example, index 11 pairs id 101 with
	 * DEPTHPOINT.
	 */
	public static String[] Channel_Id_List_All = { "1", "2", "3", "4", "5", "6",
			"7", "8", "9", "10", "11", "101", "102", "103", "104", "105", "106",
			"107", "108" };
	/**
	 * The same array object as Channel_Id_List_All, not a copy, so writing an element through
	 * either field changes both.
	 */
	public static String[] Channel_List = Channel_Id_List_All;
	// 英文频道 id，按英文页码
	public static String[] Channel_Id_List = { "101", "102", "103", "104",
			"105", "106", "107", "108" };
	public static int[] Channel_Num = { 20, 20, 20, 20, 20, 20, 20, 20, 20, 20,
			20, 20, 20, 20, 20, 20, 20, 20, 20 };
	/**
	 * Icons in channel order, one for each entry of Channel_name_list.
	 */
	public static int[] pic_list = { R.drawable.huanqiuyaowen,
			R.drawable.guoneixinwen, R.drawable.huanqiucaijing,
			R.drawable.huanqiusaomiao, R.drawable.huanqiujunshi,
			R.drawable.guojiluntan, R.drawable.xinwenbeijing,
			R.drawable.shihaihuimou, R.drawable.manhuawenzhai,
			R.drawable.yiguofengqing, R.drawable.yuleyutiyu, R.drawable.home,
			R.drawable.nation, R.drawable.world, R.drawable.editorial,
			R.drawable.forum, R.drawable.life, R.drawable.bussiness,
			R.drawable.sports };
	// 每个频道一位：'1' 中文组，'0' 英文组
	public static String Channel_starter = "1111111111100000000";
	/**
	 * These lists are empty at load and filled at run time. SectionsPagerAdapter reads
	 * channel_name_list for group 0 and channel_name_list_rest for group 1, by page position.
	 */
	public static List<String> channel_list = new ArrayList<String>();
	public static List<String> channel_name_list = new ArrayList<String>();
	public static List<String> channel_list_rest = new ArrayList<String>();
	public static List<String> channel_name_list_rest = new ArrayList<String>();
	// 当前显示的组：0 中文，1 英文
	public static int Content_version = 0;

	// Intent 与 SharedPreferences 的键
	public static String Channel_Manage = "channel_manage";
	public static String Channel_Choose = "channel_choose";
	public static String Channel_Pic = "channel_pic";
	public static String Channel_Link = "channel_link";
	public static String FirstStart = "first_start";
	public static String GUIDE = "guide";
	public static String UPDATE_TIME = "update_time";
	public static String UPDATE_SERVER_NUM = "update_server_num";
	public static String Font_Size = "font_size";
	public static String Full_Read = "full_read";
	public static String Text_Transliation = "text_transliation";
	public static String Text_Only = "text_only";
	/**
	 * Resets to true on every process start, because static fields are not persisted.
	 */
	public static boolean First_Start = true;
	public static int TRUE = 1;
	public static int FALSE = 0;

	// 数据库
	public static String dbname = "news";
	public static String date_starter = "2012-01-01";
	public static String time_starter = "00:00:00";
	public static int Collect_num = 20;
	public static long Save_Day = 3;
	public static long Save_Day_max = 7;

	// 图片
	public static String sdurl = "/brirozo/";
	public static String PicUrl = "/brirozo/pic/";
	public static String savepicName = "upload/";
	public static String savepicUrl = "";
	public static boolean sd = false;
	public static boolean isSaveOpr = true;
	public static int Definition = 100;

	// 界面
	public static int[] Font_size_list = { 14, 17, 20, 24 };
	public static int Delay_time = 3000;
	public static int FirstStart_Delay_time = 2000;
	public static long Refresh_time = 1000;
	public static int Move_Width = 30;
	public static int ContentMove_Width = 120;
	public static int ContentMove_Heigh = 200;
	public static int ContentMove_speed = 200;
	// 分词符
	public static char[] ch = { ' ', ',', '.', ';', ':', '!', '?', '"', '\n',
			'，', '。', '；', '：', '！', '？', '、' };

	// 分享
	// 分享目标：新浪微博、邮件、QQ、腾讯微博、微信
	public static int items = R.array.haa;

	/**
	 * Builds the email body: the link, a blank line, then the server address.
	 */
	public static String Share_Content_email(String link) {
		return link + "\n\n" + server;
	}
}

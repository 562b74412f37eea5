/*
 * Shows one pushed article in a WebView. onCreate sets up the header, hiding the collect and share
 * buttons, and reads the font size from preferences. It then starts a thread that downloads the
 * "url" extra, parses it into a PushBean and copies the title, image, date and content into
 * fields. When the thread is done it sends message 0 to myHandler, which builds an HTML page from
 * those fields on the UI thread and loads it. The back button reopens PageActivity with CLEAR_TOP
 * and finishes this screen.
 */
package com.brirozo.news;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirozo.R;
import com.brirozo.instance.PushBean;
import com.brirozo.tools.DataControl;
import com.brirozo.tools.NetLoad;
import com.brirozo.tools.Value;
import com.brirozo.tools.XMLPull;

// 推送内容页面
public class PushActivity extends Activity implements View.OnClickListener,
		View.OnTouchListener {
	private RelativeLayout top;
	private RelativeLayout main;
	private RelativeLayout domob;

	private WebView web;
	private WebSettings webset;

	// title位置
	private TextView top_title;
	
	private String content = null;
	private String title = null;
	private String pic = null;
	private String pubDate = null;
	private  String channelid = null;
	private String HTML = null;
	private String textsize = null;
	private String link = null;
	private String description = null;
	
	private String url;
	
	private PushBean pushBean;

	
	// 按钮
	private Button button_left;
	private Button button_right;
	private Button share;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏TitleBar
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.contentactivitymain);
		
		initView();
		
		getData();
		
	}
	private void initView(){
		top = (RelativeLayout) findViewById(R.id.top);
		main = (RelativeLayout) findViewById(R.id.main);
		domob = (RelativeLayout) findViewById(R.id.domob);
		web = (WebView) findViewById(R.id.webview);
		web.setBackgroundColor(Color.parseColor(getString(R.color.nor_gray)));
		// title位置
		top_title = (TextView) findViewById(R.id.top_title);

		// 按钮
		button_left = (Button) findViewById(R.id.back);
		button_left.setOnClickListener(this);
		// 隐藏收藏按钮
		button_right = (Button) findViewById(R.id.collect);
		button_right.setVisibility(View.GONE);
		
		share = (Button) findViewById(R.id.share);
		share.setVisibility(View.GONE);
		
		top_title.setText("推送");
		// The stored index (default 1) selects an entry of Value.Font_size_list, and that entry
		// becomes the body font size in pixels in HTML().
		textsize = String.valueOf(Value.Font_size_list[getSharedPreferences(Value.Font_Size,
				MODE_PRIVATE).getInt(Value.Font_Size, 1)]);
	}

	private void getData(){
		if (getIntent()!=null){
			// If no "url" extra was given, url is null when NetLoad.getData is called.
			url = getIntent().getStringExtra("url");
			
			new Thread(){
				public void run(){
					String pushRes = NetLoad.getData(url);
					// This local variable shadows the pushBean field, so the field is never
					// assigned.
					PushBean pushBean = XMLPull.parsePushInfoFromURL(pushRes);
					
					title = pushBean.getTitle();
					pic = pushBean.getImage();
					pubDate = pushBean.getPub_time_str();
					content = pushBean.getContent();
					
					// The fields are written on this worker thread and read on the UI thread only
					// after this message, so HTML() runs with the values filled in.
					myHandler.sendEmptyMessage(0);
				}
			}.start();
			
		}
	}
	
	 @Override  
	    public boolean onTouch(View v, MotionEvent event) {  
	        // Returning false lets each touch pass through unconsumed.
	        return false;  
	    }  
	 
	 private Handler myHandler = new Handler(){
		 public void handleMessage(Message msg) {
			 
			 // The what value of the message is not checked; every message rebuilds and reloads
			 // the whole page with a null base URL.
			 web.loadDataWithBaseURL(null, HTML(), "text/html", "UTF-8", null);
		 }
	 };
	
	 // 拼接页面内容
		public String HTML() {
			// 判断是否存在图片链接 存在按照控件加载
		
			String titleText = TextUtils.htmlEncode(title == null ? "" : title);
			// The title, date and image URL are HTML-escaped; content is inserted as raw HTML, so
			// any markup it holds is rendered.
			String pubDateText = TextUtils.htmlEncode(pubDate == null ? "" : pubDate);
			// The image is included only when pic is non-empty and DataControl.chackNeedImg allows
			// images.
			if (pic != null && pic.length() > 0&&DataControl.chackNeedImg(PushActivity.this)) {
				HTML = "<body style='font-size:" + textsize
						+ "px;line-height:1.4;font-family:Helvetica,Arial'><div style='font-size:24px;font-weight:bold;'>"
						+ titleText + "</div><div style='font-size:15px;color:#666666';>" + pubDateText
						+ "</div><img width='500px' src='" + TextUtils.htmlEncode(pic) + "'>" + content
						+ "</body>";
			} else {
				HTML = "<html><body style='font-size:" + textsize
						+ "px;line-height:1.4;font-family:Helvetica,Arial'><div style='font-size:24px;font-weight:bold;'>"
						+ titleText + "</div><div style='font-size:15px;color:#666666';>" + pubDateText + "</div>" + content
						+ "</body></html>";
			}
			return HTML;
		}
	@Override
	public void onClick(View v) {
		Intent intent ;
		switch (v.getId()) {
			case R.id.back:
				// 返回主页面并关闭当前页面
				intent = new Intent();
				// With CLEAR_TOP, if PageActivity is already in the task, the activities above it
				// are removed, so back returns to that screen rather than stacking a new one.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(PushActivity.this, PageActivity.class);
				startActivity(intent);
				finish();
				
			break;
			
			default:
			break;

		}
	}
}

/*
 * The main news screen, built as a sliding panel. onCreate first deletes stored news older than a
 * cutoff, then reads the first-run state and chosen channel list through DataControl. It starts
 * FirstStartActivity or FaceActivity on top and marks the app as started. Next it builds an
 * LKSlideView whose main view is driven by a ViewControllerManager rooted at a ListPage, with a
 * left menu of two switchable channel lists. A background thread posts a message to handler, which
 * gives listpage a SectionsPagerAdapter sized from the active channel list. The panel and manager
 * are also published through static fields.
 */
package com.brirozo.news;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brirozo.R;
import com.brirozo.tools.DataControl;
import com.brirozo.tools.SQlistService;
import com.brirozo.tools.Value;
import com.brirozo.view.ListPage;
import com.brirozo.view.PanelView;
import com.brirozo.view.SectionsPagerAdapter;
import com.calvevan.LKPullMenu.AppHelper;
import com.calvevan.LKPullMenu.LKSlideView;
import com.calvevan.LKPullMenu.ViewControllerManager;
import com.umeng.analytics.MobclickAgent;

public class PageActivity extends FragmentActivity {

	private SectionsPagerAdapter mSectionsPagerAdapter;
	private ListView listView ;
	
	/**
	 * Static, so other classes can reach the current panel; each onCreate overwrites it.
	 */
	static public LKSlideView slideView;
	static public ViewControllerManager manager;
	private SQlistService sqlservice;
	
	private SharedPreferences.Editor editor;
	private SharedPreferences sp;
	private int channel_sel =0;
	private String channel_choose = Value.Channel_starter;
	private boolean first_start = Value.First_Start;
	 private ListPage listpage;
	LKSlideView panel;
	ViewControllerManager navigationController;
	 @Override  
	   public void onCreate(Bundle savedInstanceState) {  
	      super.onCreate(savedInstanceState);  
	      
	      sqlservice = new SQlistService(this);
	      // 清除过期的新闻
	      sqlservice.delete(DataControl.chackDate(sqlservice.FindMaxDate(),Value.Save_Day_max));
	     
	      
	  	  first_start = DataControl.first_start(this);
	  	  if (first_start) {
	  		// Only the first run offers the shortcut; neither button in this dialog triggers an
	  		// update check.
	  		dialog_shortcut();
	  	  }	
	  	  channel_choose = DataControl.channel_list(this);
		  DataControl.setChannelChoose(channel_choose);
	      Intent intent = new Intent();
	      
	      if (first_start) {

			intent.setClass(this, FirstStartActivity.class);

		  } else {

			intent.setClass(this, FaceActivity.class);

		   }
	      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
	      
	      // The splash or first-run screen is shown over this activity while it builds its own
	      // layout beneath.
	      startActivity(intent);
	      
	      // Called after first_start was read and used, so this run still takes the first-run
	      // branches above.
	      DataControl.neither_first_start(this); 
	      
	      // Must come before setContentView, which requestWindowFeature requires.
	      requestWindowFeature(Window.FEATURE_NO_TITLE);
	      
		  AppHelper.initAppInfo(this);   
		  panel = new LKSlideView(this);  
		  navigationController = new ViewControllerManager(this);  
		  navigationController.setRootView(panel.getMainView());  
		  listpage = new ListPage(this);  
		  // listpage is created here because LeftView and handler both use it, so the order of
		  // these calls matters.
		  navigationController.setRootController(listpage);  
		  panel.getLeftMenu().addView(LeftView());  
		  setContentView(panel);   
		  
		  slideView = panel;
		  manager = navigationController;
		  
		  // Started after listpage exists, since the handler's message calls its setadapter.
		  thread.start();
		  
	   }  
	   @Override  
	   public boolean onCreateOptionsMenu(Menu menu) {  
	      // Inflate the menu; this adds items to the action bar if it is present.  
	      getMenuInflater().inflate(R.menu.activity_main, menu);  
	      return true;  
	    }  
	   
	  // 侧滑左页面  
	   public View LeftView() {  
	      LinearLayout fm;  
	      fm = (LinearLayout) LinearLayout.inflate(this, R.layout.selectchannel, null);  
	      LinearLayout container = (LinearLayout) fm.findViewById(R.id.container);
	      
	      Button button_c = (Button) fm.findViewById(R.id.button_c);
	      Button button_e = (Button) fm.findViewById(R.id.button_e);
	      // Buttons are sized from the screen width: with a width of 1080 px each tab becomes 270
	      // by 108.
	      button_c.getLayoutParams().width = DataControl.screenWidth(this)/4;
	      button_c.getLayoutParams().height = DataControl.screenWidth(this)/10;
	      button_e.getLayoutParams().width = DataControl.screenWidth(this)/4;
	      button_e.getLayoutParams().height = DataControl.screenWidth(this)/10;
	  	  
	      button_c.setBackgroundResource(R.drawable.tab_cn_over);
	      button_e.setBackgroundResource(R.drawable.tab_en_leave);

	      // The list built with 1 is added first and stays visible; the list built with 0 is
	      // collapsed to zero size below.
	      View enChannels = PanelView.SelectChannel(this, listpage, sqlservice,1);
	      View cnChannels = PanelView.SelectChannel(this, listpage, sqlservice,0);
	      container.addView(enChannels);
	      container.addView(cnChannels);
	       
	      // 隐藏第二个频道列表
	      ViewGroup.LayoutParams para;  
	      para= cnChannels.getLayoutParams();  
	      // The original size is copied into ints before para is zeroed, because para is the same
	      // object the list keeps. The saved width and height later restore whichever list is
	      // shown, so both lists share one size.
	      final int width = para.width, height = para.height;
	      para.width = 0;  
	      para.height = 0;  
	      cnChannels.setLayoutParams(para);  

	      // 点中文/英文标签切换频道列表
	      View.OnClickListener tab = new View.OnClickListener() {
	    	  public void onClick(View v) {
	    		  // A click on button_c shows the list built with 0; any other click (button_e)
	    		  // shows the list built with 1.
	    		  boolean cn = v == button_c;
	    		  button_c.setBackgroundResource(cn ? R.drawable.tab_cn_over : R.drawable.tab_cn_leave);
	    		  button_e.setBackgroundResource(cn ? R.drawable.tab_en_leave : R.drawable.tab_en_over);
	    		  ViewGroup.LayoutParams show = (cn ? cnChannels : enChannels).getLayoutParams();
	    		  ViewGroup.LayoutParams hide = (cn ? enChannels : cnChannels).getLayoutParams();
	    		  show.width = width;
	    		  show.height = height;
	    		  hide.width = 0;
	    		  hide.height = 0;
	    		  // The params are changed in place without setLayoutParams, so both views must
	    		  // request a new layout for the change to take effect.
	    		  enChannels.requestLayout();
	    		  cnChannels.requestLayout();
	    	  }
	      };
	      button_c.setOnClickListener(tab);
	      button_e.setOnClickListener(tab);
	        
	      
	      return fm;  
	    }  
	    
	    
	    public void dialog_shortcut(){
	    	AlertDialog.Builder builder = new AlertDialog.Builder(this);  
	        builder.setMessage(R.string.shortcut);  
	        builder.setTitle(R.string.app_name);  
	        builder.setPositiveButton(R.string.right,
	        		
	                new DialogInterface.OnClickListener() {  
	                    @Override  
	                    public void onClick(DialogInterface dialog, int which) {  
	                    	DataControl.createShortCut(PageActivity.this, R.drawable.icon_app, R.string.app_name);  
	                    	dialog.dismiss();  
	
	                    }  
	                });  
	        builder.setNegativeButton(R.string.cancel,  
	                new DialogInterface.OnClickListener() {  
	                  
	                    public void onClick(DialogInterface dialog, int which) {  
	                        dialog.dismiss();  
	                    }  
	                });  
	          
	        builder.create().show();  
	    }
	    
	    
	    Thread thread = new Thread(){  
	        public void run() {  
	            super.run();  

	            Message msg = handler.obtainMessage(1);  
	            // Hands the work to handler so the adapter is attached on the UI thread that
	            // handler belongs to.
	            handler.sendMessage(msg);  

	        }  
	    };  

	    
	 // 渠道选择 判断语言
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Content_version 0 sizes the adapter from channel_list; any other value uses
				// channel_list_rest.
				if (Value.Content_version == 0) {
					mSectionsPagerAdapter = new SectionsPagerAdapter(
							getSupportFragmentManager(),
							Value.channel_list.size());
				} else {
					mSectionsPagerAdapter = new SectionsPagerAdapter(
							getSupportFragmentManager(),
							Value.channel_list_rest.size());
				}
				//ListView
				listpage.setadapter(mSectionsPagerAdapter);
				listpage.notifyDataSetChanged();
			}
		};
		
		
		   @Override
		    public boolean onKeyDown(int keyCode, KeyEvent event)  
		    {
			   if (keyCode == KeyEvent.KEYCODE_BACK) {
				   // Back always opens PanelView.dialog and is consumed instead of closing the
				   // activity.
				   PanelView.dialog(this);
				   return true;
			   }
				return super.onKeyDown(keyCode, event);  
		        
		    }
		    
			@Override
			protected void onPause() {
				super.onPause();
				// Paired with onResume so the analytics agent tracks each visible session.
				MobclickAgent.onPause(this);
			}

			@Override
			protected void onResume() {
				super.onResume();
				MobclickAgent.onResume(this);
			}
	    
}

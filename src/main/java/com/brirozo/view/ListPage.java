/*
 * A ViewController screen holding a ViewPager with a title strip, plus a right-hand button that
 * starts SetActivity. onCreate must run before setadapter, notifyDataSetChanged or setItem,
 * because those use the viewPager it looks up.
 */
package com.brirozo.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerTitleStrip;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

import com.brirozo.R;
import com.brirozo.news.SetActivity;
import com.calvevan.LKPullMenu.ViewController;

public class ListPage extends ViewController {

	private ViewPager viewPager;
	private PagerTitleStrip pagertitlestrip;
	private Context context;
	
	
	public ListPage(Context context) {
		super(context);
		this.context=context;
	}
	
	protected void onCreate() {
		setContentView(R.layout.slidemainview);
		viewPager = (ViewPager) findViewById(R.id.Content);
		pagertitlestrip = (PagerTitleStrip) findViewById(R.id.pager_title_strip);
		// 设置标题文字大小和间距
		pagertitlestrip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		// Spacing between the pager titles is given in pixels.
		pagertitlestrip.setTextSpacing(80);
		Button rt=(Button) findViewById(R.id.bt_right);
		rt.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, SetActivity.class);
				context.startActivity(intent);
				
			}
		});
	}

	public void setadapter(SectionsPagerAdapter mSectionsPagerAdapter) {
		viewPager.setAdapter(mSectionsPagerAdapter);
	}
	public void notifyDataSetChanged(){
		// Relies on an adapter set earlier through setadapter; without one getAdapter returns null
		// and this throws.
		viewPager.getAdapter().notifyDataSetChanged();
	}
	public void setItem(int item){
		viewPager.setCurrentItem(item);
	}

}

/*
 * Lists the collected items read through SQlistService, converting each SQlist row into a Mainlist
 * and showing them with a CollectAdapter. The list is rebuilt in onCreate and again in every
 * onResume. Tapping a row opens ContentTextActivity with the row id and a fixed manage code of
 * 100.
 */
package com.brirozo.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.brirozo.R;
import com.brirozo.instance.Mainlist;
import com.brirozo.instance.SQlist;
import com.brirozo.tools.SQlistService;
import com.brirozo.tools.Value;
import com.brirozo.view.CollectAdapter;

import java.util.ArrayList;
import java.util.List;

public class CollectActivity extends Activity implements View.OnClickListener{
	ListView listview;
	Intent intent;
	Button back;
	SQlistService sqlist = new SQlistService(this);
	List<SQlist> list = new ArrayList<SQlist>();
	List<Mainlist> arraylist = new ArrayList<Mainlist>();
	int shownCount=0;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.collectmain);
		
		back = (Button)findViewById(R.id.back);
		back.setOnClickListener(this);
		listview = (ListView)findViewById(R.id.list);
		setList();
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				intent = new Intent();
		        intent.setClass(CollectActivity.this,ContentTextActivity.class);
		        intent.putExtra(Value.Channel_Manage, 100);
		        intent.putExtra(Value.Channel_Choose, id);
		        startActivity(intent);
			}
			
		});
	}
	protected void onResume(){
		super.onResume();
		
		setList();
	}

	public void setList() {
		// Clearing first keeps repeated calls from onCreate and onResume from appending
		// duplicates; on first launch both run, so the list is built twice.
		arraylist.clear();
		list = sqlist.findCollect(Value.Collect_num+"");
		// Inside the loop, the variable sqlist shadows the service field of the same name.
		for(SQlist sqlist : list){
			Mainlist mainlist = new Mainlist(sqlist.getTitle(),sqlist.getDate(),sqlist.getContent(),sqlist.getSource(),sqlist.getMedia(),sqlist.getRead(),sqlist.getIntro());
			arraylist.add(mainlist);
			shownCount++;
			if(shownCount>Value.Collect_num){
				break;
			}
		}
		// Reset so that the count starts from zero on the next call.
		shownCount = 0;
		CollectAdapter adapter_text = new CollectAdapter(this,arraylist,listview);
		listview.setAdapter(adapter_text);
	}
	public void onClick(View v) {
		int viewid = v.getId();
		switch(viewid){
		case R.id.back : finish();;break;
		}
		
	}

}

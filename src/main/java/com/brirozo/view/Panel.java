/*
 * Implements a sliding side panel anchored on the right. It is a horizontal LinearLayout whose
 * negative right margin hides all but a strip of buttons, and it opens or shuts as that margin
 * moves between -mRightMargin (closed) and 0 (fully open). Scroll gestures from the
 * GestureDetector move the margin directly, while a single tap or the release after a scroll
 * starts an AsynMove task that steps it to one end. Each change calls SetButtonState, which swaps
 * the button column and the back button at the halfway point. When an end is reached, the opened
 * or closed listener fires.
 */
package com.brirozo.view;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.brirozo.R;
import com.brirozo.tools.SQlistService;
import com.brirozo.tools.Value;

public class Panel extends LinearLayout implements GestureDetector.OnGestureListener {

	// 面板高度
	private int Panel_Height = LayoutParams.FILL_PARENT;

	// 移动步长
	private int MOVE_WIDTH = Value.Move_Width;

	// 按钮计数
	private int touch_num = 0;

	// 左边移动的宽度
	private int mRightMargin = 0;

	// 手势滚动标识
	private boolean mIsScrolling = false;

	SetListAdapter adapter = null;

	private LinearLayout panelButton;

	private Button btnHandler[];

	private LinearLayout panelContainer;

	private Context mContext;

	private GestureDetector mGestureDetector;

	private PanelClosedEvent panelClosedEvent = null;

	private PanelOpenedEvent panelOpenedEvent = null;

	private Button backbutton;

	/*
	 * PanelLayout(主布局);PanelContainer(菜单选项容器)
	 */
	public Panel(final FragmentActivity context, ViewPager otherView, final int width,
			int button_width, int button_height, int button_num,final SQlistService sqlservice) {
		super(context);

		mContext = context;
		mGestureDetector = new GestureDetector(mContext, this);
		mGestureDetector.setIsLongpressEnabled(false);


		// 让主页面填满整个屏幕
		LayoutParams otherLP = (LayoutParams) otherView.getLayoutParams();
		// Weight 1 lets the pager take the width the panel leaves. The cast requires otherView to
		// already carry LinearLayout.LayoutParams.
		otherLP.weight=1f;
		otherView.setLayoutParams(otherLP);
		

		LayoutParams lp = new LayoutParams(width, Panel_Height);
		// Only button_width stays on screen. Example: width 300 and button_width 60 give
		// rightMargin -240, so mRightMargin is 240.
		lp.rightMargin = -lp.width + button_width;
		mRightMargin = Math.abs(lp.rightMargin);
		this.setLayoutParams(lp);
		this.setOrientation(HORIZONTAL);

		panelButton = new LinearLayout(context);
		panelButton.setLayoutParams(new LayoutParams(button_width,
				LayoutParams.FILL_PARENT));
		this.addView(panelButton);

		btnHandler = new Button[button_num];

		// touch_num doubles as the loop index, so after construction it equals button_num. Each
		// button's id is its index, which the touch listener switches on.
		for (touch_num = 0; touch_num < button_num; touch_num++) {

			btnHandler[touch_num] = new Button(context);

			btnHandler[touch_num].setId(touch_num);
			btnHandler[touch_num].setLayoutParams(new LayoutParams(
					button_width, button_height));

			btnHandler[touch_num].setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {

					// Runs on every touch event, not just a tap. Ids 0 and 1 share a label, and
					// ids above 3 leave the container empty. panelContainer is assigned later in
					// the constructor; that works only because listeners run after construction.
					panelContainer.removeAllViews();
					switch (v.getId()) {
					case 0:
					case 1:
						panelContainer.addView(MainView.Text_View(context, R.string.brirozo_news));
						break;
					case 2:
						panelContainer.addView(MainView.Text_View(context, R.string.set));						
						break;
					case 3:
						panelContainer.addView(MainView.Text_View(context, R.string.channel_null));
						break;						
					default:
						break;
					}

					// On release after a scroll, the panel snaps to the nearer end. With
					// mRightMargin 240, margin -100 opens (≥ -120), while -150 closes.
					if (event.getAction() == MotionEvent.ACTION_UP
							&& mIsScrolling) {
						LayoutParams lp = (LayoutParams) getLayoutParams();
						if (lp.rightMargin >= -mRightMargin / 2) {
							new AsynMove().execute(MOVE_WIDTH);
						} else if (lp.rightMargin < -mRightMargin / 2) {
							new AsynMove().execute(-MOVE_WIDTH);
						}
					}
					// The gesture detector sees every event, which is what drives onScroll and
					// onSingleTapUp.
					return mGestureDetector.onTouchEvent(event);
				}

			});
			panelButton.addView(btnHandler[touch_num]);
			panelButton.setOrientation(VERTICAL);
		}

		backbutton = new Button(context);
		backbutton.setLayoutParams(new LayoutParams(button_width,
				LayoutParams.FILL_PARENT));

		backbutton.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP && mIsScrolling) {
					LayoutParams lp = (LayoutParams) getLayoutParams();
					if (lp.rightMargin >= -mRightMargin / 2) {
						new AsynMove().execute(MOVE_WIDTH);
					} else if (lp.rightMargin < -mRightMargin / 2) {
						new AsynMove().execute(-MOVE_WIDTH);
					}
				}
				return mGestureDetector.onTouchEvent(event);

			}
		});
		this.addView(backbutton);

		panelContainer = new LinearLayout(context);
		panelContainer.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		this.addView(panelContainer);

	}

	/**
	 * Stays null until onScroll or an AsynMove progress update assigns it.
	 */
	private LayoutParams lp = null;

	/**
	 * Reads the shared lp field, so it throws if called before the first scroll or animation step.
	 * When the panel is more than half open, the buttons give way to the back button. Exactly half
	 * open changes nothing.
	 */
	public void SetButtonState(int width) {
		if (lp.rightMargin > -width / 2) {
			panelButton.setVisibility(GONE);
			backbutton.setVisibility(VISIBLE);
		} else if (lp.rightMargin < -width / 2) {
			panelButton.setVisibility(VISIBLE);
			backbutton.setVisibility(GONE);
		}
	}

	/**
	 * Registering a listener also empties the container.
	 */
	public void setPanelClosedEvent(PanelClosedEvent event) {
		panelClosedEvent = event;
		panelContainer.removeAllViews();
	}

	public void setPanelOpenedEvent(PanelOpenedEvent event) {
		panelOpenedEvent = event;
	}

	public void fillPanelContainer(View v) {
		panelContainer.addView(v);

	}

	public static interface PanelClosedEvent {
		public void onPanelClosed(View panel);
	}

	public static interface PanelOpenedEvent {
		public void onPanelOpened(View panel);
	}

	
	private float mScrollX;
	
	public boolean onDown(MotionEvent e) {
		// Clears the last move and the scrolling flag at the start of each gesture.
		mScrollX = 0;
		mIsScrolling = false;
		return false;
	}

	
	public boolean onSingleTapUp(MotionEvent e) {
		LayoutParams lp = (LayoutParams) this.getLayoutParams();
		// Acts as a toggle: any margin short of 0, even a partly open panel, animates open; only a
		// fully open panel animates closed.
		if (lp.rightMargin < 0) {
			new AsynMove().execute(MOVE_WIDTH);
		} else if (lp.rightMargin >= 0) {
			new AsynMove().execute(-MOVE_WIDTH);
		}

		return false;
	}

	
	public void onLongPress(MotionEvent e) {

	}

	
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		mIsScrolling = true;
		// distanceX is the move since the last scroll event. A positive one (finger moving left)
		// opens the panel and a negative one closes it, clamped to [-mRightMargin, 0].
		mScrollX = distanceX;
		lp = (LayoutParams) getLayoutParams();
		// Example: margin -240 with distanceX 30 becomes -210, and margin -10 with 30 clamps to 0.
		// The "< -1" test stops opening once within one pixel of fully open.
		if (lp.rightMargin < -1 && mScrollX > 0) {
			lp.rightMargin = Math.min(lp.rightMargin + (int) mScrollX, 0);
			this.setLayoutParams(lp);// 设置可见宽度
		} else if (lp.rightMargin > -mRightMargin && mScrollX < 0) {
			lp.rightMargin = Math
					.max(lp.rightMargin + (int) mScrollX, -mRightMargin);
			this.setLayoutParams(lp);// 设置可见宽度
		}
		// Fires on every scroll event while the panel sits at an end, not just once.
		if (lp.rightMargin >= 0 && panelOpenedEvent != null) {
			this.panelOpenedEvent.onPanelOpened(this);
		} else if (lp.rightMargin <= -mRightMargin && panelClosedEvent != null) {
			this.panelClosedEvent.onPanelClosed(this);
		}
		SetButtonState(mRightMargin);
		
		return false;
	}

	public void onShowPress(MotionEvent e) {

	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		return false;
	}

	/**
	 * Runs the step loop off the UI thread and applies each step through onProgressUpdate on the
	 * UI thread.
	 */
	class AsynMove extends AsyncTask<Integer, Integer, Void> {
		protected Void doInBackground(Integer... params) {
			int times;
			// Takes the ceiling of the full travel over the step size; a step of 0 would divide by
			// zero. Example: 240 with a step of 50 gives 5 steps. The count ignores the current
			// position, so extra steps just clamp at the end.
			if (mRightMargin % Math.abs(params[0]) == 0)
				times = mRightMargin / Math.abs(params[0]);
			else
				times = mRightMargin / Math.abs(params[0]) + 1;
			for (int i = 0; i < times; i++) {
				publishProgress(params);
				// Pauses as many milliseconds as the step size between steps.
				try {
					// 每步之间暂停
					Thread.sleep(Math.abs(params[0]));
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		/**
		 * Moves by the step and clamps to [-mRightMargin, 0], using the sign to pick the
		 * direction.
		 */
		protected void onProgressUpdate(Integer... params) {
			lp = (LayoutParams) getLayoutParams();
			if (params[0] < 0) {
				lp.rightMargin = Math.max(lp.rightMargin + params[0],
						-mRightMargin);
			} else
				lp.rightMargin = Math.min(lp.rightMargin + params[0], 0);
			if (lp.rightMargin >= 0 && panelOpenedEvent != null) {
				panelOpenedEvent.onPanelOpened(Panel.this);
			} else if (lp.rightMargin <= -mRightMargin
					&& panelClosedEvent != null) {
				panelClosedEvent.onPanelClosed(Panel.this);
			}
			SetButtonState(mRightMargin);
			// Changing the params object alone does not relayout; setLayoutParams requests the
			// layout that moves the panel.
			setLayoutParams(lp);// 设置可见宽度
		}

	}

}

/*
 * Makes a ListView pull-to-refresh. A header is inflated, measured and hidden above the first row
 * by negative top padding, and onTouchEvent tracks vertical drags that begin while the first row
 * is visible. Releasing past the header's height calls the listener, and the owner must then call
 * onRefreshComplete or setStateDone to leave the refreshing state.
 */
package com.brirozo.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brirozo.R;
import com.brirozo.tools.DataControl;

/**
 * ListView with a pull-down header: pull past the header's height and release to refresh.
 */
public class MainList extends ListView {
	/**
	 * Header states. The list starts in DONE, and drags are ignored while it is REFRESHING.
	 */
	private static final int RELEASE_To_REFRESH = 0;
	private static final int PULL_To_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int DONE = 3;
	// 手指移动距离与头部位移之比
	private static final int RATIO = 2;

	private LinearLayout headView;
	private TextView tipsTextview;
	private TextView lastUpdatedTextView;
	private ImageView arrowImageView;
	private ProgressBar progressBar;
	/**
	 * Measured once in the constructor; the pull distance is compared against it, and it sets the
	 * hidden padding.
	 */
	private int headContentHeight;
	private int startY;
	/**
	 * True once a drag has a start point, meaning it began with the first row visible; it is reset
	 * on release.
	 */
	private boolean isRecored;
	private int state = DONE;
	private OnRefreshListener refreshListener;

	public MainList(Context context) {
		super(context);
		headView = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.headermain, null);
		arrowImageView = (ImageView) headView
				.findViewById(R.id.head_arrowImageView);
		progressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
		tipsTextview = (TextView) headView.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = (TextView) headView
				.findViewById(R.id.head_lastUpdatedTextView);
		// Measured with UNSPECIFIED specs before it is attached, so the result is its natural
		// content height.
		headView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headContentHeight = headView.getMeasuredHeight();
		headView.setPadding(0, -headContentHeight, 0, 0);
		addHeaderView(headView, null, false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (getFirstVisiblePosition() == 0) {
				isRecored = true;
				startY = (int) event.getY();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int tempY = (int) event.getY();
			if (!isRecored && getFirstVisiblePosition() == 0) {
				isRecored = true;
				startY = tempY;
			}
			if (isRecored && state != REFRESHING) {
				// For example, with a 60 px header, a 150 px drag gives a pull of 75, which means
				// RELEASE_To_REFRESH with padding 15. An 80 px drag gives 40, which means
				// PULL_To_REFRESH with padding -20. A pull of zero or less changes nothing.
				int pull = (tempY - startY) / RATIO;
				if (pull > 0) {
					changeHeaderViewByState(pull >= headContentHeight ? RELEASE_To_REFRESH
							: PULL_To_REFRESH);
					headView.setPadding(0, pull - headContentHeight, 0, 0);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Only a release in RELEASE_To_REFRESH starts a refresh. A release in PULL_To_REFRESH
			// hides the header, and DONE or REFRESHING is left as it is.
			if (state == RELEASE_To_REFRESH) {
				changeHeaderViewByState(REFRESHING);
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
			} else if (state == PULL_To_REFRESH) {
				changeHeaderViewByState(DONE);
			}
			isRecored = false;
			break;
		}
		// The event is always passed on, so the list still scrolls during the pull.
		return super.onTouchEvent(event);
	}

	// 按状态更新头部
	private void changeHeaderViewByState(int newState) {
		state = newState;
		switch (state) {
		case RELEASE_To_REFRESH:
			arrowImageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			tipsTextview.setText(R.string.refresh_push);
			break;
		case PULL_To_REFRESH:
			arrowImageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			tipsTextview.setText(R.string.refresh_pull);
			break;
		case REFRESHING:
			headView.setPadding(0, 0, 0, 0);
			arrowImageView.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			tipsTextview.setText(R.string.refresh_now);
			break;
		case DONE:
			headView.setPadding(0, -headContentHeight, 0, 0);
			arrowImageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			tipsTextview.setText(R.string.refresh_pull);
			break;
		}
	}

	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public interface OnRefreshListener {
		public void onRefresh();
	}

	/**
	 * Stamps the current date and time, then hides the header; setStateDone hides it without the
	 * stamp.
	 */
	public void onRefreshComplete() {
		lastUpdatedTextView.setText(getContext().getString(R.string.refresh_date)
				+ DataControl.getNowDate() + " " + DataControl.getNowTime());
		changeHeaderViewByState(DONE);
	}

	public void setStateDone() {
		changeHeaderViewByState(DONE);
	}
}

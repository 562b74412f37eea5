/*
 * Stacks two frames, the menu first and the opaque main view over it, and opens the menu by
 * shifting the main view right with translationX. onInterceptTouchEvent decides when a touch
 * becomes a menu drag. From then on, onTouchEvent moves the main view with the finger and, on
 * release, snaps it fully open or shut. The menu counts as open whenever the translation is above
 * zero.
 */
package com.calvevan.LKPullMenu;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Sliding menu: the left menu lies under the main view; dragging the main view to the right
 * shows the menu, dragging it back or resetShow hides it.
 */
public class LKSlideView extends FrameLayout {

	private FrameLayout leftMenu;
	private FrameLayout mainView;
	private int menuWidth;
	private int touchSlop;
	private float downX, downY, startTranslation;
	private boolean dragging = false;

	public LKSlideView(Context context) {
		super(context);
		// Three quarters of the screen width, for example 810 px on a 1080 px screen; it is also
		// the translation for the open menu.
		menuWidth = context.getResources().getDisplayMetrics().widthPixels * 3 / 4;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// FrameLayout: what is added fills the menu down to the bottom of the screen
		leftMenu = new FrameLayout(context);
		addView(leftMenu, new LayoutParams(menuWidth, LayoutParams.MATCH_PARENT));
		mainView = new FrameLayout(context);
		mainView.setBackgroundColor(0xffffffff);
		addView(mainView, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}

	public ViewGroup getMainView() {
		return mainView;
	}

	public ViewGroup getLeftMenu() {
		return leftMenu;
	}

	private boolean isShow() {
		return mainView.getTranslationX() > 0;
	}

	// 收起左侧菜单
	public void resetShow() {
		mainView.setTranslationX(0);
	}

	private void show() {
		mainView.setTranslationX(menuWidth);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			// Saved so that a drag continues from where the main view already was, open or shut.
			startTranslation = mainView.getTranslationX();
			dragging = false;
			// 菜单打开时点主页面即收起
			return isShow() && downX > startTranslation;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			// A drag begins once horizontal motion exceeds both the slop and the vertical motion.
			// When the menu is shut, it also needs a rightward move over nothing that can still
			// scroll left.
			if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)
					&& (isShow() || (dx > 0 && !canScrollLeft(mainView, (int) downX, (int) downY)))) {
				dragging = true;
			}
			return dragging;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			return true;
		case MotionEvent.ACTION_MOVE:
			float x = startTranslation + ev.getX() - downX;
			// Clamped so the main view stays between shut (0) and fully open (menuWidth).
			mainView.setTranslationX(Math.max(0, Math.min(menuWidth, x)));
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// For example, with menuWidth 810, releasing at 500 opens fully and releasing at 300
			// shuts; a touch not marked as a drag always shuts.
			if (dragging && mainView.getTranslationX() > menuWidth / 2) {
				show();
			} else {
				resetShow();
			}
			dragging = false;
			return true;
		}
		return false;
	}

	// 触点下是否有还能向左翻的子视图（如不在第一页的 ViewPager）
	private boolean canScrollLeft(View v, int x, int y) {
		if (v.canScrollHorizontally(-1)) {
			return true;
		}
		if (v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;
			// Hit tests use each child's layout bounds, shifting the coordinates into the child's
			// space at each level of recursion.
			for (int i = 0; i < group.getChildCount(); i++) {
				View child = group.getChildAt(i);
				if (x >= child.getLeft() && x < child.getRight()
						&& y >= child.getTop() && y < child.getBottom()
						&& canScrollLeft(child, x - child.getLeft(), y - child.getTop())) {
					return true;
				}
			}
		}
		return false;
	}
}

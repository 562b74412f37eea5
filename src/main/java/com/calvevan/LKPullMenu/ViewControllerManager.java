/*
 * Keeps a list used as a stack of controllers and shows only the last one inside the root view.
 * setRootController pushes and dismissController pops, and both then call show, which clears the
 * root and attaches the new top's view. setRootView has to be called before either of them,
 * because show uses rootView directly.
 */
package com.calvevan.LKPullMenu;

import android.content.Context;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A stack of ViewControllers shown in one root view; the top one is on screen.
 */
public class ViewControllerManager {

	private ViewGroup rootView;
	private List<ViewController> controllers = new ArrayList<ViewController>();

	public ViewControllerManager(Context context) {
	}

	public void setRootView(ViewGroup rootView) {
		this.rootView = rootView;
	}

	public void setRootController(ViewController controller) {
		controller.controllerManager = this;
		controllers.add(controller);
		show();
	}

	// 移除最上层的控制器
	public void dismissController() {
		if (controllers.isEmpty()) {
			return;
		}
		// The controller is removed before onStop and onFinished run, so the show call that
		// follows attaches the controller below it, or nothing if the stack is now empty.
		ViewController top = controllers.remove(controllers.size() - 1);
		top.onStop();
		top.onFinished();
		top.controllerManager = null;
		show();
	}

	private void show() {
		rootView.removeAllViews();
		if (!controllers.isEmpty()) {
			ViewController top = controllers.get(controllers.size() - 1);
			rootView.addView(top.view);
			top.onStart();
		}
	}
}

// Stand-in for the WeChat SDK API factory: the returned API sees WeChat as installed only when
// the package "com.tencent.mm" is installed, and "sends" a request by recording it in sent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WXAPIFactory {
	/** Every request handed to WeChat, oldest first. */
	public static final List<BaseReq> sent = Collections.synchronizedList(new ArrayList<BaseReq>());

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		Context app = context.getApplicationContext();
		final Context host = app != null ? app : context;
		return new IWXAPI() {
			@Override
			public boolean isWXAppInstalled() {
				try {
					host.getPackageManager().getPackageInfo("com.tencent.mm", 0);
					return true;
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			}

			@Override
			public boolean registerApp(String appId) {
				return isWXAppInstalled();
			}

			@Override
			public boolean sendReq(BaseReq req) {
				if (req == null || !isWXAppInstalled()) {
					return false;
				}
				sent.add(req);
				return true;
			}
		};
	}
}

// Stand-in for the Tencent Weibo SDK sign-in page: instead of showing a web page it signs in at
// once. It reads the OAuthV2 extra "oauth", fills in a token and openid issued by
// SignInServer.QQ_WEIBO, returns it as "oauth" with result code 2, and finishes.
package com.tencent.weibo.webview;

import com.brirozo.stubs.SignInServer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;

import com.tencent.weibo.oauthv2.OAuthV2;

public class OAuthV2AuthorizeWebView extends Activity {
	public static final int RESULT_CODE = 2;

	@Override
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		OAuthV2 oauth = null;
		Intent intent = getIntent();
		if (intent != null) {
			Serializable extra = intent.getSerializableExtra("oauth");
			if (extra instanceof OAuthV2) {
				oauth = (OAuthV2) extra;
			}
		}
		if (oauth == null) {
			oauth = new OAuthV2("", "", "");
		}
		oauth.setAccessToken(SignInServer.QQ_WEIBO.issue());
		oauth.setOpenid(SignInServer.newId());
		setResult(RESULT_CODE, new Intent().putExtra("oauth", oauth));
		finish();
	}
}

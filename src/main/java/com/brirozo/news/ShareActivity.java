/*
 * Lets the user edit and post a share text. onCreate fills the editor with the title and link from
 * the intent and shows the picture, and the share button checks the length and the sign-in before
 * posting. Without a stored token for the chosen platform, it runs that platform's login first;
 * the QQ Weibo login comes back through onActivityResult, which stores the token and posts. Every
 * post reports through result, which shows a toast and closes the screen on success.
 */
package com.brirozo.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirozo.R;
import com.brirozo.instance.QQToken;
import com.brirozo.tools.AccessTokenKeeper;
import com.brirozo.tools.Value;
import com.brirozo.view.MainView;
import com.brirozo.view.PanelView;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.weibo.api.TAPI;
import com.tencent.weibo.oauthv2.OAuthV2;
import com.tencent.weibo.webview.OAuthV2AuthorizeWebView;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.StatusesAPI;
import com.weibo.sdk.android.net.RequestListener;

import org.json.JSONObject;

import java.io.IOException;

/**
 * Shares an article to Sina Weibo (position 0), QQ (2) or QQ Weibo (3) of Value.items: the text is
 * the title and the link, at most TEXT_MAX characters, with the picture unless it is deleted.
 */
public class ShareActivity extends Activity implements View.OnClickListener {

	private static final String SINA_APP_KEY = "YOUR_SINA_APP_KEY";
	private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
	private static final int TEXT_MAX = 140;
	/**
	 * Platform codes are positions in the Value.items array, and a missing extra means SINA. Any
	 * code other than QQ or QQ_WEIBO takes the Sina branches below.
	 */
	private static final int SINA = 0, QQ = 2, QQ_WEIBO = 3;

	private EditText editText;
	private TextView num;
	private ImageView share_img;
	private Button delimg;
	/**
	 * pic is never null after onCreate: an absent or empty picture becomes the empty string, which
	 * send treats as text only.
	 */
	private String title, pic, link;
	private int terrace;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sharemain);
		Intent intent = getIntent();
		title = intent.getStringExtra(Value.Channel_Manage);
		pic = intent.getStringExtra(Value.Channel_Pic);
		link = intent.getStringExtra(Value.Channel_Link);
		terrace = intent.getIntExtra(Value.Channel_Choose, SINA);

		((TextView) findViewById(R.id.text_title)).setText(getResources()
				.getStringArray(Value.items)[terrace]);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.share).setOnClickListener(this);
		num = (TextView) findViewById(R.id.num);
		editText = (EditText) findViewById(R.id.editText);
		editText.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				// The counter shows TEXT_MAX minus the current length and goes negative when the
				// text is too long; for example, 150 characters shows -10.
				num.setText(String.valueOf(TEXT_MAX - s.length()));
			}
		});
		// Set after the watcher is attached, so the counter is filled in at once.
		editText.setText(title + " " + link);
		share_img = (ImageView) findViewById(R.id.share_img);
		delimg = (Button) findViewById(R.id.delimg);
		delimg.setOnClickListener(this);
		if (pic != null && pic.length() > 0) {
			MainView.setImage(this, share_img, pic);
		} else {
			delPic();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.delimg:
			delPic();
			break;
		case R.id.share:
			// Trimmed before checking, so spaces alone count as empty, while the counter measures
			// the untrimmed text.
			String text = editText.getText().toString().trim();
			if (text.length() == 0) {
				PanelView.toast(this, getString(R.string.input_null));
			} else if (text.length() > TEXT_MAX) {
				PanelView.toast(this, getString(R.string.exceed_limit));
			} else if (!signedIn()) {
				// 未登录时先登录，登录完成后再发送
				signIn();
			} else {
				send(text);
			}
			break;
		}
	}

	private void delPic() {
		// An empty pic makes both posting paths send text only, and nothing on this screen shows
		// the picture again.
		pic = "";
		share_img.setVisibility(View.GONE);
		delimg.setVisibility(View.GONE);
	}

	/**
	 * A stored token equal to the empty string counts as signed out.
	 */
	private boolean signedIn() {
		switch (terrace) {
		case QQ:
			return !AccessTokenKeeper.readAccessToken_qq(this).getToken().equals("");
		case QQ_WEIBO:
			return !AccessTokenKeeper.readAccessToken_qq_weibo(this).getAccessToken().equals("");
		default:
			return !AccessTokenKeeper.readAccessToken_sina(this).getToken().equals("");
		}
	}

	private void signIn() {
		switch (terrace) {
		case QQ:
			initShare_qq(this);
			break;
		case QQ_WEIBO:
			Intent intent = new Intent(this, OAuthV2AuthorizeWebView.class);
			intent.putExtra("oauth", new OAuthV2("YOUR_QQ_APP_KEY",
					"YOUR_QQ_APP_SECRET", Value.brirozo_appdown));
			// Uses request code 2, and the return skips the check below, because onActivityResult
			// posts once the web view answers.
			startActivityForResult(intent, 2);
			return;
		default:
			initShare_sina(this);
			break;
		}
		// Posts here only if a token is already stored when the login call returns; the login
		// listeners store the token but do not post.
		if (signedIn()) {
			send(editText.getText().toString().trim());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both the request code and the result code must be 2; any other result posts nothing.
		if (requestCode == 2 && resultCode == 2) {
			AccessTokenKeeper.keepAccessToken_qq_weibo(this,
					(OAuthV2) data.getExtras().getSerializable("oauth"));
			send(editText.getText().toString().trim());
		}
	}

	// 通过平台发送；结果以提示显示，成功后关闭
	private void send(String text) {
		switch (terrace) {
		case QQ:
			QQToken token = AccessTokenKeeper.readAccessToken_qq(this);
			Tencent tencent = Tencent.createInstance(QQ_APP_ID, this);
			tencent.setAccessToken(token.getToken(), "0");
			tencent.setOpenId(token.getopenId());
			Bundle params = new Bundle();
			params.putString("title", title);
			params.putString("summary", text);
			params.putString("targetUrl", link);
			params.putString("imageUrl", pic);
			tencent.shareToQQ(this, params, new IUiListener() {
				public void onComplete(Object response) {
					result(true);
				}

				public void onError(UiError e) {
					result(false);
				}

				// Cancelling neither shows a toast nor closes the screen, so the text stays
				// available to edit.
				public void onCancel() {
				}
			});
			break;
		case QQ_WEIBO:
			OAuthV2 oAuth = AccessTokenKeeper.readAccessToken_qq_weibo(this);
			try {
				// Runs on the calling thread and uses the reply string directly. A "ret" of 0 is
				// success, and any exception, including JSON that cannot be parsed, counts as
				// failure.
				TAPI tapi = new TAPI(oAuth.getOauthVersion());
				String res = pic.length() > 0
						? tapi.addPicUrl(oAuth, "json", text, oAuth.getClientIP(), pic)
						: tapi.add(oAuth, "json", text, oAuth.getClientIP());
				result(new JSONObject(res).getInt("ret") == 0);
			} catch (Exception e) {
				result(false);
			}
			break;
		default:
			RequestListener listener = new RequestListener() {
				public void onComplete(String response) {
					result(true);
				}

				public void onIOException(IOException e) {
					result(false);
				}

				public void onError(WeiboException e) {
					result(false);
				}
			};
			StatusesAPI api = new StatusesAPI(AccessTokenKeeper.readAccessToken_sina(this));
			// A non-empty pic is posted as an image URL along with the text; otherwise only the
			// text is posted.
			if (pic.length() > 0) {
				api.uploadUrlText(text, pic, null, null, listener);
			} else {
				api.update(text, null, null, listener);
			}
			break;
		}
	}

	private void result(final boolean success) {
		// Posted to the UI thread, so the toast and finish run there whichever thread the listener
		// fires on.
		runOnUiThread(new Runnable() {
			public void run() {
				PanelView.toast(ShareActivity.this,
						getString(success ? R.string.share_success : R.string.share_false));
				// On failure the screen stays open and keeps the text for another try.
				if (success) {
					finish();
				}
			}
		});
	}

	// 新浪微博登录，保存令牌，设置页按钮换成注销
	public void initShare_sina(final Context context) {
		// The token comes from the access_token and expires_in values of the reply, and the
		// settings button changes only if SetActivity.sina is set. Errors and cancel are ignored,
		// so no message appears.
		Weibo.getInstance(SINA_APP_KEY, Value.brirozo_appdown).authorize(context,
				new WeiboAuthListener() {
					public void onComplete(Bundle values) {
						AccessTokenKeeper.keepAccessToken_sina(context,
								new Oauth2AccessToken(values.getString("access_token"),
										values.getString("expires_in")));
						if (SetActivity.sina != null) {
							SetActivity.sina.setBackgroundResource(R.drawable.log_out);
						}
					}

					public void onError(WeiboDialogError e) {
					}

					public void onWeiboException(WeiboException e) {
					}

					public void onCancel() {
					}
				});
	}

	public void clearShare_sina(Context context) {
		AccessTokenKeeper.clear_sina(context);
	}

	// QQ 登录并保存令牌
	public void initShare_qq(final Context context) {
		// context must be an Activity because of the cast. optString stores empty strings for
		// missing values, and signedIn reads those as signed out.
		Tencent.createInstance(QQ_APP_ID, context).login((Activity) context, "all",
				new IUiListener() {
					public void onComplete(Object response) {
						JSONObject json = (JSONObject) response;
						AccessTokenKeeper.keepAccessToken_qq(context, new QQToken(
								json.optString("access_token"), json.optString("openid")));
					}

					public void onError(UiError e) {
					}

					public void onCancel() {
					}
				});
	}

	public void clearShare_qq_weibo(Context context) {
		AccessTokenKeeper.clear_qq_weibo(context);
	}
}

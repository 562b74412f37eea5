// Stand-in for the Domob ads SDK splash listener: callbacks about the splash ad.
package cn.domob.android.ads;

public interface DomobSplashAdListener {
	void onSplashPresent();

	void onSplashDismiss();

	void onSplashLoadFailed();
}

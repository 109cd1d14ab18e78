package com.quaravio.sudoku.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.quaravio.sudoku.R;

/**
 * The Activity for more apps.
 * 
 * @see Activity
 * 
 */
public class MoreAppActivity extends Activity {
	/**
	 * Called when the activity is first created. Loads the local apps page.
	 * 
	 * @param icicle
	 *            If the activity is being re-initialized after previously being
	 *            shut down then this Bundle contains the data it most recently
	 *            supplied in onSaveInstanceState(Bundle). Note: Otherwise it is
	 *            null.
	 * @see Activity#onCreate(Bundle)
	 */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.more_app);
		WebView web = (WebView) findViewById(R.id.webview);
		// The page is read from the packaged assets, so no network is needed. The file must exist
		// as assets/apps.html.
		web.loadUrl("file:///android_asset/apps.html");
	}
}

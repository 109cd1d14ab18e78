package com.quaravio.sudoku.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import com.quaravio.loadpuzzle.Methods;
import com.quaravio.sudoku.R;

/**
 * The activity for online learning.
 * 
 * @see Activity
 * 
 */
public class MethodActivity extends Activity {
	/**
	 * Called when the activity is first created. Loads the help page of the
	 * method passed in the intent extras.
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
		setContentView(R.layout.method);
		WebView web = (WebView) findViewById(R.id.methodview);
		// getExtras() is null when the intent carries no extras, so callers must always attach a
		// bundle. A missing "method" key reads as 0.
		int method = this.getIntent().getExtras().getInt("method");
		String url = "file:///android_asset/help/" + this.getURL(method);
		// Passing true also drops disk-cached files, so the page is read again from the packaged
		// assets rather than from an earlier load.
		web.clearCache(true);
		web.clearHistory();
		Log.d("MethodActivity", "loading " + url);
		web.loadUrl(url);
	}

	/**
	 * Get the url for different method type.
	 * 
	 * @param value
	 *            The method value.
	 * @return The corresponding url.
	 */
	private String getURL(int value) {
		// The checks run in order and the first match wins, so two methods sharing a value would
		// resolve to the earlier page. The result is never null.
		String res;
		if (value == Methods.NakedSingle.getValue()) {
			res = "tech_singles.php.htm#n1";
		} else if (value == Methods.HiddenSingle.getValue()) {
			res = "tech_singles.php.htm#h1";
		} else if (value == Methods.LockedCandidate.getValue()) {
			res = "tech_intersections.php.htm";
		} else if (value == Methods.NakedPair.getValue()) {
			res = "tech_naked.php.htm#n2n2";
		} else if (value == Methods.NakedTriple.getValue()) {
			res = "tech_naked.php.htm#n3";
		} else if (value == Methods.NakedQuadruple.getValue()) {
			res = "tech_naked.php.htm#n4";
		} else if (value == Methods.HiddenPair.getValue()) {
			res = "tech_hidden.php.htm#h2";
		} else if (value == Methods.HiddenTriple.getValue()) {
			res = "tech_hidden.php.htm#h3";
		} else if (value == Methods.HiddenQuadruple.getValue()) {
			res = "tech_hidden.php.htm#h4";
		} else if (value == Methods.SkyScraper.getValue()) {
			res = "tech_sdp.php.htm#sk";
		} else if (value == Methods.String2_Kite.getValue()) {
			res = "tech_sdp.php.htm#t2sk";
		} else if (value == Methods.EmptyRectangle.getValue()) {
			res = "tech_sdp.php.htm#er";
		} else if (value == Methods.ERWithOnly2Candidates.getValue()) {
			res = "tech_sdp.php.htm#er2";
		} else if (value == Methods.XWing.getValue()) {
			res = "tech_fishb.php.htm#bf2";
		} else if (value == Methods.SwordFish.getValue()) {
			res = "tech_fishb.php.htm#bf3";
		} else if (value == Methods.JellyFish.getValue()) {
			res = "tech_fishb.php.htm#bf4";
		} else if (value == Methods.FinnedXWing.getValue()) {
			res = "tech_fishfs.php.htm#fbf2";
		} else if (value == Methods.FinnedSwordFish.getValue()) {
			res = "tech_fishfs.php.htm#fbf3";
		} else if (value == Methods.FinnedJellyFish.getValue()) {
			res = "tech_fishfs.php.htm#fbf4";
		} else if (value == Methods.WWing.getValue()) {
			res = "tech_wings.php.htm#w";
		} else if (value == Methods.XYWing.getValue()) {
			res = "tech_wings.php.htm#xy";
		} else if (value == Methods.XYZWing.getValue()) {
			res = "tech_wings.php.htm#xyz";
		} else if (value == Methods.RemotePair.getValue()) {
			res = "tech_chains.php.htm#rp";
		} else if (value == Methods.XChain.getValue()) {
			res = "tech_chains.php.htm#x";
		} else if (value == Methods.XYChain.getValue()) {
			res = "tech_chains.php.htm#xyc";
		} else {
			// Any value not listed, including the default 0 when no match exists, opens the
			// introduction page.
			res = "tech_intro.php.htm";
		}
		return res;
	}
}

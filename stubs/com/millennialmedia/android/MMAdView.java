/*
 * Stand-in for the Millennial Media ad SDK, which can't be had here: a blank banner view that
 * answers every callForAd with MMAdReturned.
 */
package com.millennialmedia.android;

import android.app.Activity;
import android.view.View;

import java.util.Hashtable;

public class MMAdView extends View {

	public interface MMAdListener {
		void MMAdReturned(MMAdView adview);

		void MMAdFailed(MMAdView adview);

		void MMAdClickedToNewBrowser(MMAdView adview);

		void MMAdClickedToOverlay(MMAdView adview);

		void MMAdOverlayLaunched(MMAdView adview);
	}

	private MMAdListener _listener;

	public MMAdView(Activity context, String apid, String adType, int refreshInterval,
			boolean testMode, Hashtable<String, String> metaMap) {
		super(context);
	}

	public void setListener(MMAdListener listener) {
		_listener = listener;
	}

	public void callForAd() {
		if (_listener != null) {
			_listener.MMAdReturned(this);
		}
	}
}

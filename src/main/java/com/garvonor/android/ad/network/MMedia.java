/*
 * Wraps a Millennial Media banner view as an Advertisement. The constructor reads an app id from
 * the manifest metadata and builds the view with this object as its listener. The listener
 * callbacks set the inherited ready flag, and that flag decides whether show() displays the view.
 * While the ad is not ready, show() calls next(), which fires a new request only once the back-off
 * interval has passed.
 */
package com.garvonor.android.ad.network;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.millennialmedia.android.MMAdView;
import com.garvonor.android.ad.Advertisement;

import java.util.Hashtable;

public class MMedia extends Advertisement implements MMAdView.MMAdListener {
	
	private final static String LOGCAT_TAG = MMedia.class.getCanonicalName();
	
	/**
	 * Set at construction, so a next() call within the first 130 seconds is ignored.
	 */
	private long _timestamp = System.currentTimeMillis(); // indicate when was last request fired
	private long _interval =  130*1000; // 130 sec interval between this request and last request
	
	// Upper bound for the growing refresh interval
	final static private long MAX_REFRESH_INTERVAL = 36 * 1000 * 1000;
	
	MMAdView _adview;
		
	/**
	 * Millennial Media banner implementation
	 * @param context
	 */
	public MMedia(Activity context)	{
		// Stays null if any step below throws, for example when the metadata bundle or the key is
		// missing; the failure is only logged and the view is still built.
		String appId = null;
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = appInfo.metaData;
			appId = bundle.getString("MMEDIA_APP_ID");
			// The first three characters of the stored string are dropped before use.
			appId = appId.substring(3);
			Log.d(LOGCAT_TAG, "appId="+appId);
		} catch (Exception e) {
			Log.e(LOGCAT_TAG, "failed to get MMedia AppId");
		}

	 	Hashtable<String, String> adArguments = new Hashtable<String, String>();
	 	// The starting interval, in milliseconds, is passed as an int along with an empty argument
	 	// table.
	 	_adview = new MMAdView(context,
	 				appId,
					"MMBannerAdTop", (int) _interval, false, adArguments);
	 	// Registers this object so the MMAdListener callbacks below reach it.
	 	_adview.setListener(this);
	}

	@Override
	protected void onDestroy() {
		Log.d(LOGCAT_TAG,"onDestroy");
	}
	
	@Override 
	public void setTestMode() {
		// Ad test mode
		Log.d(LOGCAT_TAG,"setTestMode");
	}

	@Override 
	public void setKeywords(String keywords) {
		Log.d(LOGCAT_TAG,"setKeywords: "+keywords);
	}
	
	@Override
	protected void onHide() {
		Log.d(LOGCAT_TAG,"onHide");
		// Only the visibility changes; the view stays attached to the rotating banner that show()
		// added it to.
		_adview.setVisibility(View.INVISIBLE);
	}
	
	@Override
	protected void onShow() {
		Log.d(LOGCAT_TAG,"onShow");
		_adview.setVisibility(View.VISIBLE);
	}
	
	
	@Override
	protected View getView() {
		return _adview;
	}

	@Override
	protected void next() {
		Log.d(LOGCAT_TAG,"next ad");
		long now = System.currentTimeMillis();
		long diff = now - _timestamp;

		// Requests closer together than the current interval are dropped, so repeated show() calls
		// while no ad is ready do not each fire a request.
		if (diff > _interval) {
			_timestamp = now;
			Log.d(LOGCAT_TAG,"REQUEST fresh ad");
			_adview.callForAd();
			// double the interval
			_interval = _interval + _interval;
			// The interval doubles after each request that fires (130 s, 260 s, 520 s and so on)
			// and is held at 36,000,000 ms, ten hours, once doubling would pass it.
			if (_interval > MAX_REFRESH_INTERVAL) {
				_interval = MAX_REFRESH_INTERVAL;
			}
			Log.d(LOGCAT_TAG,"next refresh in "+_interval);
		} else {
			Log.d(LOGCAT_TAG,"IGNORE fresh requesting");
		}
	}

	@Override
	public void MMAdFailed(MMAdView adview) {
		Log.d(LOGCAT_TAG,"Millennial Ad View Failed");
		// Clears the ready flag, so the next show() returns false and asks for another ad through
		// next().
		ready(false);
	}

	@Override
	public void MMAdReturned(MMAdView adview) {
		Log.d(LOGCAT_TAG,"Millennial Ad View Success");
		// Marks the ad ready, so the next show() attaches the view on first use and brings it to
		// the front.
		ready(true);
	}

	@Override
	public void MMAdClickedToNewBrowser(MMAdView adview) {
		Log.d(LOGCAT_TAG,"Millennial Ad clicked, new browser launched");
	}

	@Override
	public void MMAdClickedToOverlay(MMAdView adview) {
		Log.d(LOGCAT_TAG,"Millennial Ad Clicked to overlay");		
	}

	@Override
	public void MMAdOverlayLaunched(MMAdView adview) {
		Log.d(LOGCAT_TAG,"Millennial Ad Overlay Launched");
		
	}
}

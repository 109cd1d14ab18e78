package com.garvonor.android.ad;

import android.view.View;

/**
 * interface used by application layer
 */
public abstract class Advertisement {
	private boolean added = false; // flag to permit show() be called multiple times
	private boolean	ready = false; // To indicate if this ad has been loaded into User Device
	
	/**
	 * Override it to do clean-up action
	 */
	protected abstract void onDestroy();
	
	/**
	 * Switch this ad to test mode
	 */
	public abstract void setTestMode();
	
	/**
	 * Set keywords for optimization
	 * @param str
	 */
	public void setKeywords(String str) 
	{
		
	}

	
	/**
	 * A frame-work called method will notify this object to display message, image or video
	 */
	final synchronized boolean show(AdvertisementRotatingView adRotateBanner)
	{
		// A new ad is requested only while not ready. The view is added to the banner once, then
		// only brought to front on later calls.
		boolean success = false;
		
		request(); // start to request new ad
		
		if (ready) {
			View iView = getView();
			if (!added) {
				adRotateBanner.addView(iView);
				added = true;
			}
			
			adRotateBanner.bringChildToFront(iView);
			adRotateBanner.invalidate();	
			onShow();
			success = true;
		}
		return success;
	}
	
	abstract protected void onHide();
	abstract protected void onShow();
	abstract protected void next();
	
	private void request() {
		if (!ready) {
			next();
		}
	}
	
	/**
	 * Set by subclasses; show() displays nothing until this is true.
	 */
	synchronized protected void ready(boolean state) {
		ready = state;
	}
	
	/**
	 * Return the view that shows this ad
	 */
	protected abstract View getView();		
}

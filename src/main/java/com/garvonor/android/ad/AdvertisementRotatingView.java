package com.garvonor.android.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.garvonor.android.ad.network.MMedia;

import java.util.ArrayList;

/**
 * Banner that shows the app's ads in turn while resumed: the first show at once, then one every
 * ROTATE_PERIOD ms. The ad shown before is hidden when another one shows.
 */
public class AdvertisementRotatingView extends FrameLayout {
	private static final long ROTATE_PERIOD = 30 * 1000;

	private final ArrayList<Advertisement> _ads = new ArrayList<Advertisement>();
	private final Handler _handler = new Handler();
	private Advertisement _shown;
	private int _next;

	private final Runnable _rotate = new Runnable() {
		public void run() {
			Advertisement ad = _ads.get(_next);
			_next = (_next + 1) % _ads.size();
			if (ad.show(AdvertisementRotatingView.this)) {
				if (_shown != null && _shown != ad) {
					_shown.onHide();
				}
				_shown = ad;
			}
			_handler.postDelayed(this, ROTATE_PERIOD);
		}
	};

	public AdvertisementRotatingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		_ads.add(new MMedia((Activity) context));
	}

	public void resume() {
		_handler.removeCallbacks(_rotate);
		_rotate.run();
	}

	public void pause() {
		_handler.removeCallbacks(_rotate);
	}

	public void destroy() {
		pause();
		for (Advertisement ad : _ads) {
			ad.onDestroy();
		}
	}
}

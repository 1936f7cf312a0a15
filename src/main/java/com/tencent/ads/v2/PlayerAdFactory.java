/*
 * Builds player ad objects from an ad type code through reflection. createAd asks findAdClassName
 * for a fully qualified class name, loads it with Class.forName, calls its public constructor that
 * takes a Context, and casts the result to PlayerAd. Any unknown type or exception along the way
 * is logged and replaced by the nested DefaultPlayerAd, so whenever createAd returns, the ad is
 * non-null. For types it cannot serve, that placeholder reports failure from loadAd.
 */
package com.tencent.ads.v2;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.ads.utility.FeatureUtils;
import com.tencent.ads.utility.SLog;
import com.tencent.ads.utility.Utils;
import com.tencent.ads.view.AdListener;
import com.tencent.ads.view.AdRequest;
import com.tencent.ads.view.AdServiceHandler;
import com.tencent.ads.view.ErrorCode;

import java.lang.reflect.Constructor;

public class PlayerAdFactory {

	private static final String TAG = PlayerAdFactory.class.getSimpleName();
	
	/**
	 * These classes are referenced only by these strings, so renaming or moving one is not caught
	 * at compile time. createAd then logs a failure and returns the default ad instead. Each class
	 * needs a public constructor taking a Context.
	 */
	private static final String prerollAdClassName = "com.tencent.ads.v2.videoad.preroll.PrerollAdView";
    private static final String postrollAdClassName = "com.tencent.ads.v2.videoad.postroll.PostrollAdView";
    private static final String midrollAdClassName = "com.tencent.ads.v2.videoad.midroll.MidrollAdView";
    private static final String pauseAdClassName = "com.tencent.ads.v2.normalad.pause.PauseAdView";
    private static final String ivbAdClassName = "com.tencent.ads.v2.normalad.ivb.IvbAdView";
    private static final String cornerAdClassName = "com.tencent.ads.v2.normalad.corner.CornerAdView";
    private static final String barrageAdClassName = "com.tencent.ads.v2.normalad.barrage.BarrageAdView";
    private static final String anchorAdClassName = "com.tencent.ads.v2.anchorad.AnchorAdView";
    private static final String clickbuyAdClassName = "com.tencent.ads.v2.normalad.ivb.ClickBuyAdView";
    private static final String supercornerAdClassName = "com.tencent.ads.v2.normalad.supercorner.SuperCornerAdView";
    private static final String wholeAdClassName = "com.tencent.ads.v2.normalad.whole.WholeAdImpl";
    private static final String liveSuperCornerAdClassName = "com.tencent.ads.v2.normalad.supercorner.LiveSuperCornerAdView";
    private static final String cmidrollAdClassName = "com.tencent.ads.v2.normalad.cmidroll.CMidrollAdImpl";
    private static final String prerollQQLiveAdClassName = "com.tencent.ads.v2.videoad.preroll.LinkageAdView";
    
	/**
	 * Example: adType 10 matches no case, so findAdClassName returns null and the caller receives
	 * a DefaultPlayerAd whose loadAd reports error 510. Exceptions from loading, from a missing
	 * (Context) constructor, from the constructor itself or from the cast all end in the same
	 * fallback. Errors such as linkage failures are not caught.
	 */
	public static PlayerAd createAd(Context context, int adType) {
		PlayerAd playerAd = null;
		try {
			String className = findAdClassName(adType);
			if (className == null) {
				SLog.w(TAG, "createAd -> (adType - " + adType + ") failed: not find ad class name");
			} else {
		        SLog.d(TAG, "createAd -> (adType - " + adType + ") find ad className success: " + className);
				Class<?> clazz = Class.forName(className);
				if (clazz == null) {
					SLog.w(TAG, "createAd -> (adType - " + adType + ") failed: not support!");
				} else {
				    // getConstructor finds only public constructors, so a class whose Context
				    // constructor is not public falls back to the default ad.
				    Constructor<?> constructor = clazz.getConstructor(Context.class);
					Object object = constructor.newInstance(context);
					// A loaded class that does not implement PlayerAd throws ClassCastException
					// here, which the catch below handles.
					playerAd = (PlayerAd) object;
				}
			}
		} catch (Exception e) {
			SLog.w(TAG, "createAd fail", e);
		}
		if (playerAd == null) {
			playerAd = new DefaultPlayerAd(context);
		}
		return playerAd;
	}
	
	/**
	 * Returns null for any code without a case, for example 0, 10 to 14, or anything above 18. The
	 * cases are not listed in numeric order.
	 */
	private static String findAdClassName(int adType) {
		String className = null;
		switch (adType) {
        case 1:
            // Type 1 is the only case decided at run time: the feature check picks between two
            // preroll implementations on each call.
            if(FeatureUtils.isSupportOfflineAd()){
                className = PlayerAdFactory.prerollQQLiveAdClassName;
            }else{
                className = PlayerAdFactory.prerollAdClassName;
            }
            break;
		case 3:
            className = PlayerAdFactory.postrollAdClassName;
            break;
		case 4:
            className = PlayerAdFactory.midrollAdClassName;
            break;
		case 2:
            className = PlayerAdFactory.pauseAdClassName;
            break;
        case 5:
            className = PlayerAdFactory.ivbAdClassName;
            break;
        case 6:
            className = PlayerAdFactory.cornerAdClassName;
            break;
        case 7:
            className = PlayerAdFactory.barrageAdClassName;
            break;
        case 15:
            className = PlayerAdFactory.anchorAdClassName;
            break;
        case 8:
            className = PlayerAdFactory.clickbuyAdClassName;
            break;
        case 9:
            className = PlayerAdFactory.supercornerAdClassName;
            break;
        case 16:
            className = PlayerAdFactory.wholeAdClassName;
            break;
        case 18:
            className = PlayerAdFactory.liveSuperCornerAdClassName;
            break;
        case 17:
            className = PlayerAdFactory.cmidrollAdClassName;
            break;
		default:
			className = null;
			break;
		}
		return className;
	}
	
	/**
	 * default player ad for unsupported ad types.
	 */
	static class DefaultPlayerAd implements PlayerAd {
	    
	    /**
	     * The context is ignored. This placeholder keeps no views, so its UI, status and touch
	     * methods do nothing, touch reports not handled and there is never a landing view.
	     */
	    public DefaultPlayerAd(Context context) {
        }
		
		@Override
		public void attachTo(ViewGroup container) {
		}

		@Override
		public void createUI(ViewGroup container) {
		}

		@Override
		public void setAdListener(AdListener listener) {
			this.listener = listener;
		}

		@Override
		public AdListener getAdListener() {
			return null; 
		}
		/**
		 * The listener's only use is the failure callback in loadAd. close clears it, so a later
		 * loadAd logs but notifies nobody.
		 */
		private AdListener listener;

		@Override
		public void loadAd(AdRequest request) {
			if (request != null) {
			    SLog.w(TAG, "loadAd -> not support adType:" + Utils.getAdType(request.getAdType()));
			}
			// Reading the field once keeps the null check and the call on the same reference.
			AdListener adListener = this.listener;
			if (adListener != null) {
				// Every load fails with code 510, so the caller learns through its listener that
				// the type is unsupported. With a null request, only the log line is skipped.
				adListener.onFailed(new ErrorCode(510, "ad type not support."));
			}
		}

		@Override
		public void informPlayerStatus(int playerStatus) {
		}

        @Override
        public void informAppStatus(int appStatus) {
        }

		@Override
		public void closeLandingView() {
		}

		@Override
		public boolean hasLandingView() {
			return false;
		}

		@Override
		public void close() {
			this.listener = null;
		}

        @Override
        public void setEnableClick(boolean enableClick) {
            //do nothing
        }

        @Override
        public boolean onTouchEvent(View view, MotionEvent event) {
            return false;
        }

        @Override
        public void setAdServieHandler(AdServiceHandler adServiceHandler) {
        }
        
        @Override
        public void setMiniView(boolean isMiniView) {        
        }

    }
}

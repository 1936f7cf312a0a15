/*
 * Hands out one shared partial wake lock in timed slices. Each acquire takes the lock once more,
 * gets a new sequence number and posts a delayed main-looper message whose what is that number.
 * Whichever comes first, the message firing or release with that number, releases the lock once.
 * release checks that the message is still pending, so a slice whose message already fired is not
 * released again.
 */
package com.tencent.wns.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;

import com.tencent.wns.log.WnsLogUtils;

import java.util.concurrent.atomic.AtomicInteger;

public class WakeLockManager implements Handler.Callback{
	public static final long WAKE_LOCK_LIFE_ONE_SEC = 1 * 1000;
	public static final String TAG = "WakeLockManager";
	public static final int NOT_A_MSG = -1;
	private volatile PowerManager.WakeLock mWakeLock;
	private static WakeLockManager instance = new WakeLockManager();
	private Handler handler;
	/**
	 * Sequence counter starting at 0, so the first slice is 1; NOT_A_MSG (-1) marks a failed
	 * acquire.
	 */
	private AtomicInteger what = new AtomicInteger(0);
	private WakeLockManager(){
		if(handler == null){
			handler = new Handler(Looper.getMainLooper(),this);
		}
	}


	public static WakeLockManager getInstance() {
		return instance;
	}


	@Override
	public boolean handleMessage(Message msg) {
		if(msg.what != NOT_A_MSG) {
			realRelease();
			WnsLogUtils.i(TAG,"wakeLock seq=" + msg.what +" released");
			return true;
		}else{
			return false;
		}
	}

	/**
	 *
	 * @param context
	 * @param time  automatic release time.
	 * @return  the wake lock sequence, or NOT_A_MSG if no wake lock could be created.
	 */
	public int acquire(Context context,long time) {
		aquireRealLock(context);
		if(mWakeLock != null) {
			mWakeLock.acquire();
			int wakeLockSeq = what.incrementAndGet();
			// A wake lock is reference counted by default, so each acquire here needs its own
			// release, either from the timer or from release(seq).
			handler.sendEmptyMessageDelayed(wakeLockSeq, time);
			WnsLogUtils.i(TAG,"wakeLock seq=" + wakeLockSeq +" acquired");
			return wakeLockSeq;
		}else{
			return NOT_A_MSG;
		}
	}

	/**
	 * use default WAKE_LOCK_LIFE_ONE_SEC to acquire a wakelock;
	 * @param context
	 * @return the wake lock sequence, or NOT_A_MSG if no wake lock could be created.
	 */
	public int acquire(Context context) {
		return acquire(context,WAKE_LOCK_LIFE_ONE_SEC);
	}

	public void release(int seq) {
		if(seq != NOT_A_MSG && handler.hasMessages(seq)) {
			handler.removeMessages(seq);
			realRelease();
			WnsLogUtils.i(TAG,"wakeLock seq=" + seq +" released");
		}
	}

	private void realRelease(){
		if(mWakeLock != null && mWakeLock.isHeld()) {
			try {
				mWakeLock.release();
			}catch (Exception e){
				WnsLogUtils.e(TAG,"wakeLock realRelease failed",e);
				// Dropping the lock after a failed release makes the next acquire create a new
				// one.
				mWakeLock = null;
			}
		}
	}

	/**
	 * Synchronized so that concurrent first calls create only one lock. A null context or a
	 * creation failure leaves mWakeLock null, and acquire then returns NOT_A_MSG.
	 */
	private synchronized void aquireRealLock(Context context) {
		try {
			if (context != null && mWakeLock == null) {
				PowerManager pm = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
				mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
			}
		}catch(Exception e) {
			WnsLogUtils.e(TAG, "instance exception", e);
			mWakeLock = null;
		}
	}
}

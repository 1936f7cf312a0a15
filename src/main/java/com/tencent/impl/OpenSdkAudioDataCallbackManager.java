/*
 * Multiplexes SDK audio-frame callbacks by source type. The first registerAudioDataCallback for a
 * type registers one AudioDataCompleteCallbackWrapper with the SDK audio control; later
 * registrations for that type only append to its listener list, and the wrapper walks that list
 * for each frame. init must run first, because registration returns 1101 while no AVContext is
 * stored. init clears every SDK registration and both maps, then can register an empty type-1
 * callback so silence packets are sent. That callback is registered again when the last type-1
 * listener is unregistered.
 */
package com.tencent.impl;

import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.av.sdk.AVContext;
import com.tencent.base.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Singleton that registers at most one SDK callback per audio source type and fans each frame out
 * to every CallbackWrapper registered for that type. The listener map and lists are concurrent
 * collections, so dispatch on the audio thread can run while listeners are added or removed.
 */
public class OpenSdkAudioDataCallbackManager
{

	//以下是关于音频数据回调的相关代码
	static final String TAG = "OpenSdk|OpenSdkAudioDataCallbackManager";

	/**
	 * Double-checked locking; volatile makes a fully built instance visible to threads that skip
	 * the synchronized block.
	 */
	private static volatile OpenSdkAudioDataCallbackManager sInstance = null;
	public static OpenSdkAudioDataCallbackManager getInstance()
	{
		if(sInstance == null)
		{
			synchronized(OpenSdkAudioDataCallbackManager.class)
			{
				if(sInstance == null)
				{
					sInstance = new OpenSdkAudioDataCallbackManager();
				}
			}
		}
		return sInstance;
	}

	private AVContext context;
	/**
	 * Kept so unregisterAudioDataCallback can restore the silence callback once the type-1
	 * listener list empties.
	 */
	private boolean bOpenSilencePacket = false;

	public void init(AVContext av_Context, boolean openSilencePacket)
	{
		context = av_Context;
		bOpenSilencePacket = openSilencePacket;
		LogUtils.getLogger().i(TAG, "init openSilencePacket");
		// Runs after context is set, since clearAllRegistCallback does nothing on a null context;
		// clearing first also drops a silence callback left by an earlier init before a new one is
		// added.
		clearAllRegistCallback();

		if(bOpenSilencePacket) {
			openSilencePacket();
		}
	}

	// 1为MIXTOSEND类型，注册一个空回调以发送静音包
	private void openSilencePacket()
	{
		// The registered callback returns 0 without reading or changing the frame.
		int ret = context.getAudioCtrl().registAudioDataCallbackWithByteBuffer(1, new AVAudioCtrl.RegistAudioDataCompleteCallbackWithByteBuffer()
		{
			@Override
			public int onComplete(
					AVAudioCtrl.AudioFrameWithByteBuffer audioFrame,
					int audioDataSourceType)
			{
				return 0;
			}
		});
		LogUtils.getLogger().i(TAG, "openSilencePacket registerAudioDataCallback : {}", ret);
	}

	public void clearAllRegistCallback()
	{
		LogUtils.getLogger().i(TAG, " clearAllRegistCallback ");

		// With no context nothing is unregistered and both maps keep their entries.
		if(context == null)
		{
			return;
		}

		context.getAudioCtrl().unregistAudioDataCallbackAll();
		mInnerCallbackMap.clear();
		audioDataCallbackMap.clear();
	}

	public static class CallbackWrapper extends AVAudioCtrl.RegistAudioDataCompleteCallback
	{
		@Override
		public int onComplete(AVAudioCtrl.AudioFrame audioFrame, int audioDataSourceType)
		{
			return super.onComplete(audioFrame, audioDataSourceType);
		}
	}

	public static class CallbackWrapper2
	{
		CallbackWrapper innerCallbackWrapper;

		public CallbackWrapper2(CallbackWrapper callbackWrapper)
		{
			innerCallbackWrapper = callbackWrapper;
		}

		/**
		 * Plain delegation; unregisterAudioDataCallback finds a listener by comparing
		 * innerCallbackWrapper with its argument through equals.
		 */
		public int onComplete(AVAudioCtrl.AudioFrame audioFrame, int audioDataSourceType)
		{
			return innerCallbackWrapper.onComplete(audioFrame, audioDataSourceType);
		}
	}

	/**
	 * callbacks map, key为audioDataSourceType, value为callback实现类列表
	 */
	Map<Integer, List<CallbackWrapper2>> audioDataCallbackMap = new ConcurrentHashMap<>();

	/**
	 * 保存注册到sdk core模块的audio data callback, key为audioDataSourceType, value为inner
	 * callback
	 */
	Map<Integer, AVAudioCtrl.RegistAudioDataCompleteCallback> mInnerCallbackMap = new HashMap<>();

	/**
	 * 注册音频回调
	 *
	 * @param audioDataSourceType 音频数据回调的类型
	 * @param audioDataCompleteCallback 添加的音频回调
	 * @return 返回0表示执行成功，返回其它表示执行失败，此时可以使用ret作为错误码
	 */

	public int registerAudioDataCallback(int audioDataSourceType, CallbackWrapper audioDataCompleteCallback)
	{
		LogUtils.getLogger().i(TAG, "registerAudioDataCallback audioDataSourceType={}, audioDataCompleteCallback={}", audioDataSourceType, audioDataCompleteCallback);
		// 存在同类型的回调，直接将回调函数add列表中
		if (audioDataCallbackMap.containsKey(audioDataSourceType))
		{
			audioDataCallbackMap.get(audioDataSourceType).add(new CallbackWrapper2(audioDataCompleteCallback));
		}

		// 不存在则需要new一个RegistAudioDataCompleteCallback, 注册到sdk core层
		else
		{
			if (context == null)
			{
				LogUtils.getLogger().e(TAG, "->registerAudioDataCallback(int audioDataSourceType{}, CallbackWrapper audioDataCompleteCallback{})", audioDataSourceType, audioDataCompleteCallback);
				// The listener is not stored when 1101 is returned.
				return 1101;
			}

			AudioDataCompleteCallbackWrapper audioDataCompleteCallbackWrapper = new AudioDataCompleteCallbackWrapper(
					audioDataSourceType);
			// On a nonzero ret both maps stay unchanged, so a later call for the same type tries
			// SDK registration again.
			int ret = context.getAudioCtrl().registAudioDataCallback(
					audioDataSourceType, audioDataCompleteCallbackWrapper);
			if (ret != 0)
			{
				LogUtils.getLogger().e(TAG, "registerAudioDataCallback failed, ret={}", ret);
				return ret;
			}
			// Map entries are written only after the SDK accepted the wrapper.
			mInnerCallbackMap.put(audioDataSourceType, audioDataCompleteCallbackWrapper);
			List<CallbackWrapper2> list = new CopyOnWriteArrayList<>();
			list.add(new CallbackWrapper2(audioDataCompleteCallback));
			audioDataCallbackMap.put(audioDataSourceType, list);
		}
		LogUtils.getLogger().i(TAG, "registerAudioDataCallback success");
		return 0;
	}

	/**
	 * 取消注册音频回调
	 *
	 * @param audioDataSourceType 音频数据回调的类型
	 * @param audioDataCompleteCallback 取消注册的回调类
	 * @return 返回0表示执行成功
	 */
	public int unregisterAudioDataCallback(int audioDataSourceType,
										   Object audioDataCompleteCallback)
	{
		LogUtils.getLogger().i(TAG, "unregisterAudioDataCallback audioDataSourceType={}, callback={}", audioDataSourceType, audioDataCompleteCallback);
		if (audioDataCallbackMap.containsKey(audioDataSourceType))
		{
			List<CallbackWrapper2> cblist = audioDataCallbackMap
					.get(audioDataSourceType);
			// The for-each over a CopyOnWriteArrayList walks a snapshot, so removing inside it
			// throws no ConcurrentModificationException.
			for (CallbackWrapper2 callback : cblist)
			{
				// Only the first match is removed; the break stops the loop after that removal.
				if (callback.innerCallbackWrapper.equals(audioDataCompleteCallback))
				{
					cblist.remove(callback);
					break;
				}
			}
			// Only the listener list is dropped here; the SDK-side wrapper and its
			// mInnerCallbackMap entry are left as they are, and a later registration for this type
			// registers a new wrapper with the SDK.
			if (cblist.isEmpty())
			{
				audioDataCallbackMap.remove(audioDataSourceType);
				if(audioDataSourceType == 1)
				{
					LogUtils.getLogger().i(TAG, "unregisterAudioDataCallback audioDataSourceType==MIXTOSEND, so openSilencePacket");
					if(bOpenSilencePacket)
					{
						openSilencePacket();
					}
				}
			}
		}
		else
		{
			LogUtils.getLogger().e(TAG, "unregisterAudioDataCallback can't find audioDataSourceType={}", audioDataSourceType);
		}

		LogUtils.getLogger().i(TAG, "unregisterAudioDataCallback success");

		// 0 is returned even when the type or the callback was not found.
		return 0;
	}

	private class AudioDataCompleteCallbackWrapper extends
			AVAudioCtrl.RegistAudioDataCompleteCallback
	{
		public final int mAudioDataSourceType;

		private AudioDataCompleteCallbackWrapper(int audioDataSourceType)
		{
			mAudioDataSourceType = audioDataSourceType;
		}

		@Override
		public int onComplete(AVAudioCtrl.AudioFrame audioFrame, int audioDataSourceType)
		{
			// Looks up by the type the SDK passes in, not mAudioDataSourceType; a null list, after
			// the type's last listener left, turns the frame into a no-op.
			List<CallbackWrapper2> cblist = audioDataCallbackMap
					.get(audioDataSourceType);
			if (cblist != null)
			{
				for (CallbackWrapper2 audioDataCompleteCallback : cblist)
				{
					audioDataCompleteCallback.onComplete(audioFrame, audioDataSourceType);
				}
			}

			return 0;
		}
	}
}

/*
 * Holds an app id and an SDK-mode flag; the only public constructor always sets SDK mode to true.
 */
package com.tencent.wns.report.common.base;

public class HLAccInitParam {

	private int appid;
	private boolean isSDKMode = true;
	
	public HLAccInitParam(int appid) {
		this.init(appid, true);
	}
	
	private void init(int appid, boolean isSDKMode){
		this.appid = appid;
		this.isSDKMode = isSDKMode;
	}
	
	public boolean isSDKMode(){
		return isSDKMode;
	}
	
	public int getAppid(){
		return appid;
	}
	
	@Override
	public String toString() {
		return "HLAccInitParam{" + "appid=" + appid + ", isSDKMode=" + isSDKMode + "}";
	}
}

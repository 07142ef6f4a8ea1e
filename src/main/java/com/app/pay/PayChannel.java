/*
 * Base type for a payment channel. It holds an init-done flag and lifecycle hooks that subclasses
 * fill in for an Application.
 */
package com.app.pay;

import android.app.Application;
import android.content.Context;

public abstract class PayChannel {

	public boolean mIsInited = false;
	
	//标记初始化完成
	public final void onInitFinish() {
		mIsInited = true;
	}
	
	public final boolean isInited() {
		return mIsInited;
	}
	
	public abstract int getPayType();

	public int getPayAttribute() {
		// The default value, for channels that do not override it.
		return -1;
	}
	
	public abstract void attachBaseContext(Application app, Context base);
	
	public abstract void onCreate(Application app);
	
}

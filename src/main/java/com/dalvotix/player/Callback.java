package com.dalvotix.player;

/**
 * 回调接口.
 */
public interface Callback {
	/**
	 * 完成时调用.
	 */
	void onFinished();
}

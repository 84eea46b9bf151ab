package com.common.util;

/**
 * 进度报告侦听接口
 */
public interface ProgressListener {

	/**
	 * 进度回调函数
	 * 
	 * @param progress 已下载的字节数，出错时为负数
	 * @param bitrate 码率(K)
	 */
	void onProgress(int progress,int bitrate);
}

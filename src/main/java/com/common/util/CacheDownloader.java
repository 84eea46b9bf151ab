/*
 * Downloads one URL into a directory as a file named after the URL's last path segment, reporting
 * progress to a ProgressListener. The caller sets the URL and directory, may set the cancel flag,
 * then calls download, which blocks until the copy ends and returns the bytes written. Before
 * copying the rest of the stream, it fills a 4 KB window and asks Mp3Parser to locate the first
 * frame, so that progress reports carry the stream's bitrate instead of the default 128. A file
 * whose byte count differs from the Content-Length is deleted.
 */
package com.common.util;

import com.common.util.mpeg.Mp3Parser;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

/**
 * 下载文件到缓存目录
 */
public final class CacheDownloader {
	/**
	 * 当前文件大小
	 */
	private int totalBytes;
	/**
	 * 已下载的字节数
	 */
	private int downloadedBytes = 0;
	/**
	 * 文件
	 */
	private File targetFile;
	/**
	 * 目标地址
	 */
	private String url;

	/**
	 * 取消下载标识
	 */
	private boolean cancelled;
	/**
	 * 存放路径
	 */
	private File saveDir;

	private String fileName;
	
	public final int getTotalBytes() {
		return totalBytes;
	}

	/**
	 * setUrl and setSaveDir must come first. A null saveDir throws before the try, outside the
	 * listener's error reporting. Progress arrives as onProgress(bytesSoFar, bitrate): -1 means a
	 * bad status or another failure, and -2 means the file could not be opened.
	 */
	public final int download(ProgressListener pdListener) {
		downloadedBytes = 0;
		DefaultHttpClient httpClient = null;
		RandomAccessFile outputStream = null;
		HttpResponse resp = null;
		HttpGet httpGet = new HttpGet(url);
		BufferedInputStream inputStream = null;
		// 初始化保存目录
		if (!saveDir.exists()) {
			saveDir.mkdirs();
		}
		httpClient = new DefaultHttpClient();
		httpClient.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT,
				30 * 1000);
		httpClient.getParams().setIntParameter(
				HttpConnectionParams.CONNECTION_TIMEOUT, 30 * 1000);
		// Default kbit/s reported when no frame header is found.
		int bitrate=128;
		try {

			// 获取连接状态
			resp = httpClient.execute(httpGet);
			if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 设置总字节数
				totalBytes = (int) resp.getEntity().getContentLength();
				// An unknown length (-1), or a long length whose int cast turns negative, ends
				// here and is reported as -1.
				if (totalBytes <= 0) {
					throw new RuntimeException("Unkown file size ");
				}
				// 把缓存文件生成到文件系统中
				fileName = url.substring(url.lastIndexOf('/') + 1);
				targetFile = new File(saveDir, fileName);
				// 读写模式打开文件
				outputStream = new RandomAccessFile(targetFile,"rw");
				outputStream.setLength(totalBytes); // 设置文件长度
				inputStream = new BufferedInputStream(resp.getEntity()
						.getContent());// 取得输入流

				Mp3Parser mp3Parse = new Mp3Parser(); // Mp3解析，取得正确的码率
				byte[] copy_buf = new byte[1024];
				byte[] head_buf = new byte[4096];
				int skip_bytes = 0;
				// head_ptr starts at the buffer end, so the first findFrame call scans 4096 zero
				// bytes, returns -4093 and forces the first read. A result of 0 ends the search
				// and keeps the default bitrate.
				int head_ptr = 4096;
				int offset2;
				// 在数据头部查找第一个有效的MP3帧，最多读取64K
				while ((offset2 = mp3Parse.findFrame(head_buf, head_ptr)) < 0) {
					// The negated result is how many leading bytes to drop. For -4093, bytes
					// 4093..4095 move to the front and head_ptr becomes 3, so a header split
					// across reads is kept. A result of 4 - off keeps the candidate header at
					// index 0.
					offset2 = -(offset2);
					head_ptr = head_ptr - offset2;
					System.arraycopy(head_buf, offset2, head_buf, 0, head_ptr);
					offset2 = inputStream.read(head_buf, head_ptr, offset2);
					if(offset2<=0)
						break;
					downloadedBytes += offset2;
					// Only the newly read bytes go to the file, in stream order, so nothing is
					// written twice even though the window is searched repeatedly.
					outputStream.write(head_buf, head_ptr, offset2);
					// Adds 4096 per refill whatever was actually read, so the 17th refill reaches
					// 69632 and stops the search.
					skip_bytes += 4096;
					if (skip_bytes > 65536)
						break;
					head_ptr += offset2;
				}
				// 没找到有效帧时码率保持默认的128K
				if (offset2 > 0 && skip_bytes <= 65536)
					bitrate = mp3Parse.getBitrate();

				while ((offset2 = inputStream.read(copy_buf)) > 0) {
					// 如果取消下载则停止
					if (cancelled) {
						// A cancel leaves downloadedBytes short of totalBytes, so the size check
						// below deletes the partial file.
						break;
					}
					outputStream.write(copy_buf, 0, offset2);
					downloadedBytes = offset2 + downloadedBytes;
					if (pdListener != null)
						pdListener.onProgress(downloadedBytes, bitrate);
				}
				// 如果真实字节数与理论大小不符则删除这个缓存文件
				if (downloadedBytes  != totalBytes  ) {
					// These throws reach the generic handler below and are reported as -1, leaving
					// the file in place.
					if (!targetFile.exists()) {
						throw new Exception("文件" + targetFile.getName()
								+ "不存在,请确认!");
					}

					if (!targetFile.isFile()) {
						throw new Exception("文件" + targetFile.getName()
								+ "不是一个标准的文件,有可能为目录,请确认!");
					}
					if (!targetFile.canWrite()) {
						throw new Exception("文件" + targetFile.getName()
								+ "只读,无法删除,请手动删除!");
					}
					// The short count is still returned, so callers can compare it with
					// getTotalBytes.
					targetFile.delete();
				}
				// 关闭流
				inputStream.close();
				outputStream.close();
			}	
			// 响应状态异常
			else {
				if (pdListener != null)
					pdListener.onProgress(-1, 128);
			}
		} catch (FileNotFoundException fe) {
			// Comes from opening targetFile, for example when the directory could not be created.
			if (pdListener != null)
				pdListener.onProgress(-2, bitrate);
			fe.printStackTrace();
		} catch (ArrayIndexOutOfBoundsException re) {
			// Unlike the other failures, this reports the byte count reached rather than a
			// negative code.
			if (pdListener != null)
				pdListener.onProgress(downloadedBytes, bitrate);
			re.printStackTrace();
		} catch (Exception e) {
			if (pdListener != null)
				pdListener.onProgress(-1, bitrate);
			e.printStackTrace();
		} finally {
			try {
				if (outputStream != null)
					outputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			httpClient.getConnectionManager().shutdown();
		}
		// 0 after a bad status; after a failure, the count reached when the exception was thrown.
		return downloadedBytes;
	}

	public final void setSaveDir(File saveDir) {
		this.saveDir = saveDir;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	/**
	 * download never clears this flag, so reusing an instance after a cancel needs
	 * setCancelled(false).
	 */
	public final void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

}

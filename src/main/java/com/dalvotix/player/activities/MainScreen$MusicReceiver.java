package com.dalvotix.player.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;

import com.common.util.AppUtil;
import com.dalvotix.player.Logger;

public class MainScreen$MusicReceiver extends BroadcastReceiver {
	
	public MainScreen$MusicReceiver(MainScreen screen) {
		super();
		
		this.screen = screen;
	}
	private MainScreen screen;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
			Logger.debug("MainScreen", "screen off");
		} else {
			Intent msgIntent = new Intent("com.dalvotix.bd.PlayRemoteMusic");
			Bundle bundle = intent.getExtras();
			if (bundle == null)
				return;
			msgIntent.putExtras(bundle);

			int op = bundle.getInt("op");
			Logger.debug("op", op + "");
			switch (op) {
			case 1:
				Logger.debug("MainScreen", "loadimage");
				if (screen.urlInfoText.getVisibility() == View.VISIBLE) {
					screen.urlInfoText.setVisibility(View.GONE);
				}

				screen.updateCover();
				break;
			case 2:
				screen.progressBar.setVisibility(View.INVISIBLE);
				screen.scheduleTimeUpdate();
				try {
					screen.urlInfoText.setText(screen.musicService.getSourceName());
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				break;
			case 3:
				AppUtil.showToast(screen, "网络错误，请检查是否有可用网络连接。");
				break;
			case 4:
				screen.restoreState(true);
				break;
			case 6:
				screen.showDialog(4);
				break;
			case 7:
				screen.switchChannel(-1, 1);
				break;
			case 9:
				screen.startPlayback();
				screen.resetControls();
				screen.updateLikeButton();
				screen.progressBar.setVisibility(View.VISIBLE);
				screen.progressBar.setMax(1000);
				screen.userPhoto.setVisibility(View.INVISIBLE);
				break;
			case 10:
				screen.showDialog(3);
				break;
			case 11:
				AppUtil.showToast(screen, "在线频道歌曲列表获取失败。");
				screen.nativeText.setVisibility(View.VISIBLE);
				screen.channelGallery.setVisibility(View.GONE);
				screen.channelId = -2;
				try {
					if (screen.musicService.isPlaying())
						screen.musicService.stop();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				screen.restoreState(false);
				
				break;
			case 12:
				AppUtil.showToast(screen, "已播放列表没有歌曲,请选择其他频道");
				screen.switchChannel(1, 2);
				break;
			case 20:
				if (screen.musicService != null) {
					try {
						screen.musicService.playCached();
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
				break;
			case 22:
				if (screen.musicService != null) {
					try {
						screen.musicService.pause();
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
				break;
			case 23:
				if (screen.musicService != null) {
					try {
						screen.musicService.resume();
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
				break;
			case 24:
				if (screen.musicService != null) {
					try {
						screen.musicService.addFavorite("-3");
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
				break;
			default:
				break;
			}
		}
	}
}

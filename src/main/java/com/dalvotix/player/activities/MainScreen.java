package com.dalvotix.player.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.RemoteException;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.common.util.AppUtil;
import com.dalvotix.player.AsyncImageLoader;
import com.dalvotix.player.AutoUpdater;
import com.dalvotix.player.Callback;
import com.dalvotix.player.ChannelUtil;
import com.dalvotix.player.Rotate3dAnimation;
import com.dalvotix.player.Logger;
import com.dalvotix.player.PlaybackController;
import com.dalvotix.player.R;
import com.dalvotix.player.ToolsUtil;
import com.dalvotix.bd.services.MusicControl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.Timer;

public class MainScreen extends Activity implements OnGestureListener {
	static final String logTag = "MainScreen";
	private static String[] channelNames = null;
	private static final Intent serviceIntent = new Intent(
			"com.dalvotix.bd.services.MusicService").setPackage("com.dalvotix.player");

	ImageView userPhoto;
	ProgressBar progressBar;
	TextView songNameText;
	TextView songTimeText;
	TextView nativeText;
	TextView urlInfoText;

	private SpinnerAdapter channelAdapter = null;
	private int defaultGalleryPos = 2; // default channel position in Gallery

	private List channelList;

	MusicControl musicService;

	Gallery channelGallery;
	private ImageButton likeButton;
	ImageButton pauseButton;
	private ImageButton skipButton;
	private ImageButton onlineButton;
	private ImageButton nativeButton;
	private ImageButton settingsButton;

	String channelName;
	int channelId = 1;
	List playlist = new ArrayList();

	boolean paused = false;
	private String networkType = null;
	private PlaybackController playbackController;

	ViewGroup songInfoLayout;
	private GestureDetector gestureDetector;
	private PowerManager.WakeLock wakeLock = null;
	private WifiManager.WifiLock wifiLock = null;
	private WifiManager wifiManager;
	private TelephonyManager telephonyManager;
	private PhoneStateListener phoneStateListener;

	boolean skipForward = true;

	int galleryPos = 2;
	int savedPos = galleryPos;

	SimpleDateFormat timeFormat;
	Timer progressTimer;

	private final int opLoadImage = 1;
	private final int opLoadingDone = 2;
	private final int opNetworkError = 3;
	private final int opPlayStarted = 4;
	private final int opEmptyList = 5;
	private final int opClose = 6;

	Animation fadeIn = null;

	private AsyncImageLoader coverLoader;
	private boolean exiting = false;

	private ResolveInfo homeResolveInfo;

	private final String wakeLockTag = "wifi wakelock";
	private final String wifiLockTag = "wifi lock";

	private MainScreen$MusicReceiver musicReceiver = new MainScreen$MusicReceiver(this);
	private boolean resumeFromOptions = false;

	private View.OnClickListener clickListener = new MainClickListener(this);

	private View.OnTouchListener channelTouchListener = new MainTouchListener(this);

	Handler progressHandler = new MainHandler(this);

	private ServiceConnection serviceConnection = new MainServiceConnection(this);

	private Callback playbackCallback = new MainShakeListener(this);

	void loadChannel(int pos) {
		Logger.debug("MainScreen", "start gallery pos:" + pos);
		if (channelNames == null || channelNames.length <= 2)
			return;
		channelId = ChannelUtil.getChannelIdByName(channelNames[pos],
				this);
		channelName = ChannelUtil.getChannelNameById(channelId, this);

		try {
			if (musicService != null) {
				musicService.stop();
				playlist = musicService.getSongList(channelId);
			}
		} catch (RemoteException e) {
			Logger.error("MainScreen", e.toString());
		}
	}

	private void populateGallery(Gallery gallery) {
		channelList = new ArrayList();
		Map map = new HashMap();

		if (channelNames == null || channelNames.length <= 2)
			return;

		for (int i = 0; i < channelNames.length; i++) {
			map = new HashMap();
			map.put("channelName", channelNames[i]);
			channelList.add(map);
		}
		channelAdapter = new SimpleAdapter(this, channelList,
				android.R.layout.simple_gallery_item, new String[] {
						"channelName" }, new int[] { android.R.id.text1 });
		gallery.setAdapter(channelAdapter);
		gallery.setSelection(defaultGalleryPos);
	}

	void switchChannel(int newChannelId, int pos) {
		galleryPos = pos;
		channelId = newChannelId;
		channelName = ChannelUtil.getChannelNameById(channelId, this);
		channelGallery.setSelection(galleryPos);
		try {
			musicService.stop();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		AppUtil.sendOpBroadcast(this,
				"com.dalvotix.bd.PlayRemoteMusic", 4);
		resetControls();
		updateLikeButton();
	}

	final void exitApp() {
		exiting = true;

		if (networkType == "wifi" || networkType == "unknown") {
			wifiLock.release();
			wakeLock.release();
			Logger.debug("MainScreen", "lock release");
		}

		Logger.debug("MainScreen", "close");
		stopService(serviceIntent);

		LogUploader uploader = new LogUploader(this);
		uploader.start();

		ToolsUtil.putBooleanPref(this, "isLoading", false);
		finish();
	}

	// Optionally reloads the saved channel selection, then syncs the controls with the player state
	void restoreState(boolean fromPrefs) {
		if (fromPrefs) {
			String saved = AppUtil.getPreference(this, "channelName");

			if (saved.length() > 0)
				channelName = saved;

			saved = AppUtil.getPreference(this, "gallery_pos");
			if (saved.length() > 0)
				galleryPos = Integer.parseInt(saved);

			channelGallery.setSelection(galleryPos);

			saved = AppUtil.getPreference(this, "channelsID");
			if (saved.length() > 0)
				channelId = Integer.parseInt(saved);
		}
		if (channelId == -2) {
			channelGallery.setVisibility(View.GONE);
			nativeText.setVisibility(View.VISIBLE);
		} else {
			channelGallery.setVisibility(View.VISIBLE);
			nativeText.setVisibility(View.GONE);
		}
		try {
			if (musicService != null) {
				if (!musicService.isPlaying()){
					paused = ToolsUtil.getBooleanPref(this, "isPaused");
					Logger.debug("MainScreen", "init:get" + String.valueOf(paused));

					if (paused) {
						resetControls();
						updateCover();
						scheduleTimeUpdate();
						updateLikeButton();
						String title = musicService.getTitle();
						String artist = musicService.getArtist();
						if (title != null && artist != null)
							songNameText.setText(title + " -- " + artist);
						ToolsUtil.putBooleanPref(this, "isPaused", false);
					} else {
						Logger.debug("MainScreen", "new player");
						try {
							Logger.debug("MainScreen", "cid:" + channelId);
							playlist = musicService.getSongList(channelId);
							AppUtil.savePreference(this, "StartTime", ToolsUtil
									.getCurrentTime());
						} catch (RemoteException e) {
							Logger.error("MainScreen", e.toString());
						}
					}
				} else {
					resetControls();
					updateCover();
					scheduleTimeUpdate();
					updateLikeButton();
					String title = musicService.getTitle();
					String artist = musicService.getArtist();
					if (title != null && artist != null)
						songNameText.setText(title + " -- " + artist);
				}
			}
		} catch (RemoteException e) {
			Logger.error("MainScreen", e.toString());
		}
	}

	final void resetControls() {
		songTimeText.setText("00:00");
		songNameText.setText("");
		skipButton.setImageResource(R.drawable.skipselector);
		if (paused)
			pauseButton.setImageResource(R.drawable.playselector);
		else
			pauseButton.setImageResource(R.drawable.pauseselector);
	}

	final void updateCover() {
		Logger.info("MainScreen", "photoing");
		if (musicService != null)
			try {
				userPhoto.setTag(musicService.getPhotoUrl());
				coverLoader = new AsyncImageLoader(fadeIn,
						this);
				coverLoader.execute(userPhoto);
				progressBar.setVisibility(View.GONE);

				String title = musicService.getTitle();
				String artist = musicService.getArtist();
				if (title != null && artist != null)
					songNameText.setText(title + " -- " + artist);
			} catch (RemoteException e) {
				e.printStackTrace();
			}

	}

	final void scheduleTimeUpdate() {
		Handler handler = new Handler();
		handler.postDelayed(new MainTimeUpdater(this, handler), 1000);
	}

	final void updateLikeButton() {
		if (channelId == -1)
			likeButton.setImageResource(R.drawable.deleteselector);
		else
			likeButton.setImageResource(R.drawable.likeselector);
	}

	// Turns the song info panel by 90 degrees around its center
	void flipSongInfo() {
		float centerX = songInfoLayout.getWidth() / 2.0F;
		float centerY = songInfoLayout.getHeight() / 2.0F;
		Rotate3dAnimation rotation = new Rotate3dAnimation(0.0F, 90.0F, centerX,
				centerY, true);
		rotation.setDuration(500L);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new FlipAnimationListener(this, this));
		songInfoLayout.startAnimation(rotation);
	}

	public final void startPlayback() {
		try {
			if (musicService != null) {
				musicService.playCurrent();
			}
		} catch (RemoteException e) {
			Logger.error("MainScreen", e.toString());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case RESULT_OK:

			Bundle bundle = data.getExtras();
			resumeFromOptions = true;
			channelId = bundle.getInt("channelID");
			
			int gpos = 0;
			List list = ChannelUtil.loadChannels(this);
			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					Map item = (Map) list.get(i);
					Set set = item.entrySet();
					for (Iterator iter = set.iterator(); iter.hasNext();) {
						Map.Entry entry = (Map.Entry) iter.next();
						int channelid = Integer.parseInt(entry.getKey().toString());
						if (channelid == channelId)
							gpos = i;
					}
				}
			}
			
			galleryPos = gpos;
			
			channelGallery.setSelection(galleryPos);

			
			channelName = ChannelUtil.getChannelNameById(channelId, this);
			try {
				if (musicService.isPlaying())
					musicService.stop();
				
				playlist = musicService.getSongList(channelId);
				
				channelGallery.setVisibility(View.VISIBLE);
				nativeText.setVisibility(View.GONE);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			
			break;
		case RESULT_CANCELED:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle icicle) {
		Logger.debug("MainScreen", "onCreate");
		super.onCreate(icicle);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_screen);

		channelGallery = (Gallery) findViewById(R.id.ChannelName);
		likeButton = (ImageButton) findViewById(R.id.image_like);
		pauseButton = (ImageButton) findViewById(R.id.image_pause);
		skipButton = (ImageButton) findViewById(R.id.image_skip);
		onlineButton = (ImageButton) findViewById(R.id.image_online);
		nativeButton = (ImageButton) findViewById(R.id.image_native);
		settingsButton = (ImageButton) findViewById(R.id.image_settings);
		progressBar = (ProgressBar) findViewById(R.id.progressDownload);
		userPhoto = (ImageView) findViewById(R.id.imageUserPhoto);
		songNameText = (TextView) findViewById(R.id.textSongName);
		songTimeText = (TextView) findViewById(R.id.textSongTime);
		nativeText = (TextView) findViewById(R.id.txtNative);
		urlInfoText = (TextView) findViewById(R.id.textUrlInfo);
		songInfoLayout = (ViewGroup) findViewById(R.id.relativeSonginfo);

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.dalvotix.bd.PlayRemoteMusic");
		filter.addAction("android.intent.action.SCREEN_OFF");
		registerReceiver(musicReceiver, filter);

		timeFormat = new SimpleDateFormat("mm:ss");
		timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+0:00"));

		networkType = AppUtil.getNetworkType(this);

		if (ToolsUtil.getDefaultBooleanPref(this,
				"radio.IsAutoAlert") && networkType == "mobile") {
			showDialog(0);
		}
		
		if (networkType == "wifi" || networkType == "unknown") {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
					wakeLockTag);
			wakeLock.setReferenceCounted(true);

			wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			wifiLock = wifiManager
					.createWifiLock(wifiLockTag);
			wifiLock.setReferenceCounted(true);
			wakeLock.acquire();
			wifiLock.acquire();
			Logger.debug("MainScreen", "wifi lock");
		}

		fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);

		channelNames = ChannelUtil.getChannelNames(this);
		// 位置0和1是私有频道，默认频道1在位置2；没有它时和没有频道列表一样
		if (channelNames == null || channelNames.length <= 2) {
			showDialog(5);
		} else {
			channelName = channelNames[2];
		}

		populateGallery(channelGallery);

		channelGallery.setOnTouchListener(channelTouchListener);
		gestureDetector = new GestureDetector(this);

		Logger.debug("MainScreen", "connecting.....");
		startService(serviceIntent);

		Logger.debug("MainScreen", "bind.....");
		bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);

		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		phoneStateListener = new MainPhoneStateListener(this);
		telephonyManager.listen(phoneStateListener,
				PhoneStateListener.LISTEN_CALL_STATE);

		playbackController = new PlaybackController(this);
		playbackController.setShakeListener(playbackCallback);

		likeButton.setOnClickListener(clickListener);
		skipButton.setOnClickListener(clickListener);
		pauseButton.setOnClickListener(clickListener);
		onlineButton.setOnClickListener(clickListener);
		nativeButton.setOnClickListener(clickListener);
		settingsButton.setOnClickListener(clickListener);
		userPhoto.setClickable(true);
		userPhoto.setFocusable(true);
		userPhoto.setOnClickListener(clickListener);

		Intent it = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		PackageManager packageManager = getPackageManager();
		homeResolveInfo = packageManager
				.resolveActivity(it, 0);
	}

	@Override
	public Dialog onCreateDialog(int id) {
		LayoutInflater factory = LayoutInflater.from(this);
		final View textEntryView = factory.inflate(R.layout.dialog, null);

		Dialog dialog = null;
		switch (id) {
		case 0: // autoalert
			dialog = new AlertDialog.Builder(MainScreen.this)
					.setIcon(R.drawable.logo)
					.setTitle(getString(R.string.network_reminder))
					.setPositiveButton(getString(R.string.button_confirm),
							new AutoAlertDialogListener(this, textEntryView))
					.setNegativeButton(getString(R.string.button_exit),
							new MainScreenDialogListener(this))
					.setView(textEntryView).create();

			break;
		case 1:
			dialog = new AlertDialog.Builder(MainScreen.this)
					.setIcon(R.drawable.logo)
					.setTitle(getString(R.string.network_reminder))
					.setMessage(getString(R.string.dialog_msg1))
					.setPositiveButton(getString(R.string.button_confirm),
							new MainRefreshListener(this)).create();
			break;
		case 2:
			dialog = new AlertDialog.Builder(MainScreen.this)
					.setIcon(R.drawable.logo)
					.setTitle(getString(R.string.network_reminder))
					.setMessage(getString(R.string.dialog_msg))
					.setPositiveButton(getString(R.string.button_confirm),
							new MainPlayMusicListener(this))
					.setNegativeButton(getString(R.string.button_exit),
							new MainReloadListener(this)).create();
			break;
		case 3:
			dialog = new AlertDialog.Builder(MainScreen.this)
					.setIcon(R.drawable.logo)
					.setTitle(getString(R.string.network_reminder))
					.setMessage(getString(R.string.dialog_msg2))
					.setPositiveButton(getString(R.string.button_confirm),
							new MainExitDialogListener(this)).create();
			break;
		case 4:
			dialog = new AlertDialog.Builder(MainScreen.this)
					.setIcon(R.drawable.logo)
					.setTitle(getString(R.string.network_reminder))
					.setMessage(getString(R.string.dialog_msg3))
					.setPositiveButton(getString(R.string.button_confirm),
							new MainAccountLoginListener(this)).create();
			break;
		case 5: // no any channels
			dialog = new AlertDialog.Builder(MainScreen.this)
					.setIcon(R.drawable.logo)
					.setTitle(getString(R.string.network_reminder))
					.setMessage(getString(R.string.dialog_msg4))
					.setPositiveButton(getString(R.string.button_confirm),
							new MainDismissListener(this)).create();
			break;
		default:
			break;
		}

		return dialog;
	}

	@Override
	public void onDestroy() {
		Logger.info("MainScreen", "onDestroy");

		super.onDestroy();

		Logger.debug("MainScreen", "isExit" + exiting);
		unbindService(serviceConnection);

		unregisterReceiver(musicReceiver);

		if (exiting) {
			ToolsUtil.clearPrefs(this);
			telephonyManager.listen(phoneStateListener,
					PhoneStateListener.LISTEN_NONE);
			NotificationManager notificationMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			notificationMgr.cancel(R.id.channelslayout);
		} else {
			if (networkType == "wifi" || networkType == "unknown") {
				wifiLock.release();
				wakeLock.release();
			}
			AppUtil.savePreference(this, "channelsID", String.valueOf(channelId));
			AppUtil.savePreference(this, "channelName", channelName);
			AppUtil.savePreference(this, "gallery_pos", String
					.valueOf(galleryPos));

			SharedPreferences sp = getSharedPreferences("singPref", Activity.MODE_PRIVATE);
			sp.edit().putBoolean("isPaused", paused).commit();
		}
	}

	public boolean onDown(MotionEvent event) {
		return false;
	}

	public boolean onFling(MotionEvent event1, MotionEvent event2,
			float velocityX, float velocityY) {
		final Display display = getWindowManager().getDefaultDisplay();
		int h = display.getHeight();

		if (event1 == null || event2 == null)
			return true;

		if (event1.getX() > event2.getX()) {
			if (event1.getY() < h * 0.6) {
				Logger.debug("MainScreen", "next");
				skipForward = true;

				if (musicService != null) {
					paused = false;
					resetControls();
					try {
						musicService.skip(skipForward);
					} catch (RemoteException e) {
						Logger.error("MainScreen", e.toString());
					}
				}
			}
		} else if (event1.getX() < event2.getX()) {
			if (event1.getY() < h * 0.6) {
				skipForward = false;
				Logger.debug("MainScreen", "next");
				if (musicService != null) {
					paused = false;
					resetControls();
					try {
						musicService.skip(skipForward);
					} catch (RemoteException e) {
						Logger.error("MainScreen", e.toString());
					}
				}
			}
		} else
			return false;
		return true;
	}

	public void onLongPress(MotionEvent e) {
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	public void onShowPress(MotionEvent e) {
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	public boolean onTouchEvent(MotionEvent event) {
		return this.gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		menu.clear();

		menu
				.add(0, 1, 0, getString(R.string.all_channels))
				.setIcon(
						android.R.drawable.ic_menu_more);
		menu.add(0, 2, 0, getString(R.string.settings))
				.setIcon(
						android.R.drawable.ic_menu_preferences);
		menu.add(0, 3, 0, getString(ToolsUtil.isLoggedIn(this) ? R.string.logout : R.string.login))
				.setIcon(
						android.R.drawable.ic_menu_myplaces);
		menu.add(0, 4, 0, getString(R.string.update_title))
				.setIcon(
						android.R.drawable.ic_menu_upload);
		menu.add(0, 5, 0, getString(R.string.about))
				.setIcon(
						android.R.drawable.ic_menu_help);
		menu
				.add(0, 6, 0, getString(R.string.close))
				.setIcon(
						android.R.drawable.ic_menu_close_clear_cancel);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent = new Intent();
		switch (item.getItemId()) {
		case 1:
			Bundle bundle = new Bundle();
			bundle.putString("channelName", channelName);

			intent.putExtras(bundle);
			intent.setClass(this, AllChannelsScreen.class);

			startActivityForResult(intent, 1550);
			break;

		case 2:
			intent.setClass(this, SettingsScreen.class);
			startActivity(intent);
			break;

		case 3:
			if (!ToolsUtil.isLoggedIn(this)) {
				intent.setClass(this, AccountScreen.class);
				startActivity(intent);
			} else {
				ToolsUtil.clearLoginInfo(this);
				AppUtil.sendOpBroadcast(this,
						"com.dalvotix.bd.PlayRemoteMusic", 5);

				if (channelGallery.getSelectedItemPosition() == 0) {
					channelId = 1;
					channelName = ChannelUtil.getChannelNameById(channelId, this);

					galleryPos = 2;
					channelGallery.setSelection(galleryPos);
					loadChannel(galleryPos);
				}
				AppUtil.showToast(this, getString(R.string.msg_exit));
			}
			break;

		case 4:
			if (networkType != null) {
				AutoUpdater au = new AutoUpdater(this);
				au.checkUpdate(false, musicService);
			} else {
				AppUtil.showToast(this, getString(R.string.no_network));
			}
			break;

		case 5:
			intent.setClass(this, AboutScreen.class);
			startActivity(intent);
			break;
		case 6:
			exitApp();
			break;
		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	// The back key brings up the home screen instead of finishing the activity
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ActivityInfo ai = homeResolveInfo.activityInfo;
			Intent startIntent = new Intent(Intent.ACTION_MAIN);
			startIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			startIntent.setComponent(new ComponentName(ai.packageName, ai.name));
			startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				startActivity(startIntent);
			} catch (ActivityNotFoundException e) {
			} catch (SecurityException e) {
			}

			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	@Override
	public void onResume() {
		Logger.info("MainScreen", "onResume");
		super.onResume();
		
		if (resumeFromOptions) {
			resumeFromOptions = false;
			AppUtil.sendOpBroadcast(this, "com.dalvotix.bd.PlayRemoteMusic", 1);
			Logger.debug("Send OP", "sending...");
		}
		
		playbackController.registerSensor();
	}

	@Override
	public void onPause() {
		Logger.info("MainScreen", "onPause");
		super.onPause();
		
		playbackController.unregisterSensor();
	}
}

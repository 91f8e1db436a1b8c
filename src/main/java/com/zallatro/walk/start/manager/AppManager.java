/*
 * Holds process-wide app state behind a lazily created singleton: a URL blacklist matched by
 * substring, a jump URL action string, and a storage directory path that is recomputed on each
 * read and on storage broadcasts. start is the setup entry point: it first switches off the
 * finalizer watchdog through reflection, then sets up PrefsHelper and the ACache on the calling
 * thread, and finally records the launch time on a worker thread. The static app reference is read
 * once, when the class loads, so readAssetFile returns null if WalkApplication had no instance at
 * that moment.
 */
package com.zallatro.walk.start.manager;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import app.lifecycle.ApplicationManager;
import app.util.ACache;
import app.util.PrefsHelper;

import com.zallatro.walk.WalkApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class AppManager {

	/**
	 * Set from outside; while it is null, isBlockedUrl returns false for every URL.
	 */
	private List<String> urlBlackList;

	private String jumpUrlAction;
	//sdcard上的根目录
	public static String folderName;
	private static final String TAG = "AppManager";
	private static Application app = WalkApplication.getInstance();

	public String getJumpUrlAction() {
		return jumpUrlAction;
	}

	public void setJumpUrlAction(String jumpUrlAction) {
		this.jumpUrlAction = jumpUrlAction;
	}

	/**
	 * Static, so all callers share it; only updateDirPath writes it, reached through getDirPath
	 * and the DetectSdcard broadcasts.
	 */
	private static String dirPath;

	private static AppManager instance;

	private AppManager() {
		
	}

	/**
	 * Takes the class lock on every call, not only the first, so two threads cannot both see null
	 * and each create an instance.
	 */
	public static AppManager getInstance() {
		synchronized (AppManager.class) {
			if (instance == null) {
				instance = new AppManager();
			}
			return instance;
		}
	}
	/**
	 * Recomputes before returning, so a storage change since the last call is picked up.
	 */
	private String getDirPath() {
		updateDirPath();
		return dirPath;
	}
	private void updateDirPath(){

		try {
			// With shared storage mounted, the path is the app's external files dir plus
			// folderName; otherwise it is the internal files dir. Both results end in
			// File.separator, so a caller can append a file name directly.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				File file = new File(WalkApplication.getInstance().getExternalFilesDir(null) + File.separator
						+ folderName + File.separator);
				if (!file.exists()) {// if folder not exists, then create a new
									// folder
					boolean isSuccess = file.mkdirs();
					if (!isSuccess) {
						dirPath = file.getAbsolutePath() + File.separator;
					} else {
						dirPath = file.getAbsolutePath() + File.separator;
					}
				} else {
					dirPath = file.getAbsolutePath() + File.separator;
				}
			} else {// no sdcard mounted.
				dirPath = (app.getFilesDir().getAbsolutePath() + File.separator);
			}
		} catch (Exception e) {
			// On an exception dirPath keeps its previous value, which is null before the first
			// successful update.
			e.printStackTrace();
		}
	
	}


	private void initServices() {
		// The prefs file name is the package name with qujibu appended and no separator between
		// them.
		PrefsHelper.init(app, app.getPackageName() + "qujibu", Context.MODE_MULTI_PROCESS);
		ACache cache = ACache.get(app);
		ApplicationManager.getInstance().setCache(cache);

	}

	/**
	 * A non-static inner receiver, so creating one needs an AppManager instance. Each of the five
	 * listed storage actions refreshes dirPath, and any other action is ignored.
	 */
	public class DetectSdcard extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_MEDIA_MOUNTED)) {
				// sd加载
				getDirPath();
			} else if (intent.getAction().equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
				// sd无存储卡
				getDirPath();
			} else if (intent.getAction().equals(Intent.ACTION_MEDIA_BAD_REMOVAL)) {
				// sd 移除
				getDirPath();
			} else if (intent.getAction().equals(Intent.ACTION_MEDIA_SHARED)) {
				// sd 共享
				getDirPath();
			} else if (intent.getAction().equals(Intent.ACTION_MEDIA_UNMOUNTABLE)) {
				// sd 不可以加载
				getDirPath();
			}
		}
	}
	
	
	public boolean isBlockedUrl(String url) {
		if(!TextUtils.isEmpty(url) && getUrlBlackList() != null) {
			List<String> urlBlacks = getUrlBlackList();
			
			for(int i = 0; i < urlBlacks.size(); i++) {
				String urlItem = urlBlacks.get(i);
				if(url.contains(urlItem)) {
					return true;
				}
			}
		}
		return false;
	}
	
	public void exitApp() {
		// Ends the process at once without finishing activities; MainActivity.onDestroy calls it.
		System.exit(0);
	}


	/**
	 * Lines are joined with their line breaks dropped, so an asset holding "a\nb" yields "ab".
	 * Returns null when the asset cannot be opened or read. The close calls are repeated in
	 * finally so the exception path also closes the readers.
	 */
	public String readAssetFile(String fName) {
		if (app == null) {
			return null;
		}
		InputStream inputstream = null;
		InputStreamReader inputreader = null;
		BufferedReader buffreader = null;
		String line;
		String content = "";
		try {
			inputstream = app.getApplicationContext().getAssets().open(fName);
			inputreader = new InputStreamReader(inputstream);
			buffreader = new BufferedReader(inputreader);

			while ((line = buffreader.readLine()) != null)
				content += line;
			buffreader.close();
			inputreader.close();

			return content;
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(buffreader!=null){
				try {
					buffreader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(inputreader!=null){
				try {
					inputreader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return null;
	}

	

	public List<String> getUrlBlackList() {
		return urlBlackList;
	}

	public void setUrlBlackList(List<String> urlBlackList) {
		this.urlBlackList = urlBlackList;
	}
	// 停止 FinalizerWatchdogDaemon 并取消 finalize 超时限制
	private void stopFinalizerWatchdog() {
		try {
			// Gets stop from the watchdog's superclass and the static INSTANCE, then calls stop on
			// that instance. Throwable is caught so that a runtime without these members only
			// prints the error and the second block still runs.
			Class<?> finalizerWatchdogDaemonClass = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
			Method stopMethod = finalizerWatchdogDaemonClass.getSuperclass().getDeclaredMethod("stop");
			stopMethod.setAccessible(true);
			Field instanceField = finalizerWatchdogDaemonClass.getDeclaredField("INSTANCE");
			instanceField.setAccessible(true);
			Object finalizerWatchdogDaemon = instanceField.get(null);
			stopMethod.invoke(finalizerWatchdogDaemon);
			
			} catch (Throwable e) {
			e.printStackTrace();
		}
		
		// Only these three checked exceptions are caught. Any other exception here reaches start.
		try {
			// MAX_FINALIZE_NANOS is static, hence the null target; setting it to Long.MAX_VALUE
			// removes the finalize time limit.
			Class daemonsClass = Class.forName("java.lang.Daemons");
			Field field = daemonsClass.getDeclaredField("MAX_FINALIZE_NANOS");
			field.setAccessible(true);
			field.set(null, Long.MAX_VALUE);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	// 初始化
	public void start() {
		// Runs on the caller's thread, and so does initServices: PrefsHelper is ready when start
		// returns, before the first screen reads it. Only the start time is stored on a worker
		// thread.
		stopFinalizerWatchdog();
		initServices();
		new Thread(new Runnable() {

			@Override
			public void run() {
				// This thread starts only after initServices has returned, so PrefsHelper is
				// already set up when it writes; start does not wait for the write.
				PrefsHelper.getInstance().putLong("start_app_time", System.currentTimeMillis());
			}
		}).start();

	}


}

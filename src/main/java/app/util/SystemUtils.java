/*
 * Static helpers that query and drive the device through Android system services. They cover
 * manifest meta-data, mobile data, running processes and tasks, installed packages, CPU details
 * from sysfs and /proc, vibration and settings screens. The methods take a Context or use the
 * WalkApplication singleton, share no state and can be called in any order. Many catch failures
 * and return a fixed value (null, false, 1, an empty string, or true in isAppInstalled) or show a
 * toast through SnackbarUtils.showToast. openPermissionSettings is the only instance method and is
 * reached through the lazily created getInstance singleton.
 */
package app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.text.TextUtils;

import com.zallatro.walk.WalkApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public class SystemUtils {

	public static final String TAG = "SystemUtils";

	public static String getMetaDataString(String keyName) {
		ApplicationInfo appInfo;
		// Reads manifest meta-data for this app's own package; a NameNotFoundException returns
		// null, and so does a key that is missing from the Bundle.
		try {
			appInfo = WalkApplication.getInstance()
					.getPackageManager()
					.getApplicationInfo(
							WalkApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA);
			return appInfo.metaData.getString(keyName);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	private static SystemUtils instance;

	public static SystemUtils getInstance() {
		// The lock is taken on every call, so the instance is created only once even when several
		// threads call at the same time.
		synchronized (SystemUtils.class) {
			if (instance == null)
			{
				instance = new SystemUtils();	
			}
			return instance;
		}
	}
	
	private static String intToIpAddress(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "."
                + ((i >> 24) & 0xFF);
    }

	/**
	 * 获得移动数据设置
	 * 
	 * @param context
	 * @return true 移动数据打开 false 移动数据关闭
	 */
	public static boolean isMobileDataEnabled(Context context, Object[] args) {
		boolean isEnable = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Calls a ConnectivityManager method by reflection. With null args it looks up the
			// no-argument form; otherwise the parameter type is the class of the args array. Any
			// failure yields false.
			Method method = cm.getClass().getMethod("getMobileDataEnabled", (args == null) ? null
					: new Class[] { args.getClass() });
			isEnable = (Boolean) method.invoke(cm, args);
		} catch (Exception e) {
			isEnable = false;
			System.out.println("得到移动数据状态出错");
		}
		return isEnable;
	}

	/**
	 * 获取CPU核数，含异常情况下的解决方案
	 * 
	 * @return CPU核数
	 */
	public static int getCpuCoreCount() {
		try {
			// Counts entries named "cpu" plus exactly one digit, because Pattern.matches must
			// match the whole name, which excludes names like cpufreq or cpu10. For example cpu0
			// to cpu7 gives 8. Any exception, such as listFiles returning null, gives 1.
			return new File("/sys/devices/system/cpu/").listFiles(new FileFilter() {
				@Override
				public boolean accept(File pathname) {
					if (Pattern.matches("cpu[0-9]", pathname.getName())) {
						return true;
					}
					return false;
				}
			}).length;
		} catch (Exception e) { // 应对抛异常的症状
			e.printStackTrace();
			return 1;
		}
	}

	public static String getProcessName(Context context, int pid) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
		// getRunningAppProcesses can return null. The method also returns null when no process has
		// the given pid.
		if (runningApps == null) {
			return null;
		}
		for (ActivityManager.RunningAppProcessInfo app : runningApps) {
			if (app.pid == pid) {
				return app.processName;
			}
		}
		return null;
	}
	
	/**
	 * 获取状态栏高度
	 * @param context
	 * @return
	 */
	public static int getStatusBarHeight(Context context) {
		// Looks up the framework's status_bar_height dimension by name; a missing resource gives
		// id 0, and the method then returns 0.
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			return context.getResources().getDimensionPixelSize(resourceId);
		}
		return 0;
	}
	
	/**
	 * 获取顶部activity的全路径
	 * @return
	 */
	public static String getTopActivityClassName() {
		ActivityManager activityManager = (ActivityManager) WalkApplication
				.getInstance()
                .getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for just one task and reads index 0, so it expects at least one running task.
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
		return runningTaskInfos.get(0).topActivity.getClassName();
	}

	public static boolean isAppInRunningTasks(Context context, String packageName) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Checks up to 100 tasks, matching on the package of each task's base activity, not its
		// top activity.
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(100);
		if (runningTaskInfos.size() <= 0) {
			return false;
		}
		Iterator<ActivityManager.RunningTaskInfo> i = runningTaskInfos.iterator();
		while (i.hasNext()) {
			ActivityManager.RunningTaskInfo runningTaskInfo = i.next();
			if (runningTaskInfo.baseActivity.getPackageName().equals(packageName)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 判断指定的Activity是否处于顶部
	 * 
	 * @param packageName
	 * @param activityName
	 * @param context
	 * @return
	 */
	public static boolean isTopActivity(String packageName, String activityName, Context context) {
		boolean ret = false;
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the top task is checked, and both its package and its class name must match.
		ActivityManager.RunningTaskInfo taskInfo = am.getRunningTasks(1).get(0);
		if (taskInfo != null) {
			ret = TextUtils.equals(taskInfo.topActivity.getPackageName(), packageName) &&
			(TextUtils.equals(taskInfo.topActivity.getClassName(), activityName));
		}
		return ret;
	}
	
	/**
	 * 应用是否安装
	 * 
	 * @param context
	 *            上下文对象
	 * @param packageName
	 *            包名
	 * @return 应用是否已安装
	 */
	public static boolean isAppInstalled(Context context, String packageName, boolean isAppNotInstalledToast) {
		try {
	        final PackageManager packageManager = context.getPackageManager();
	        // A linear scan of every installed package's name.
	        List<PackageInfo> pInfo = packageManager.getInstalledPackages(PackageManager.GET_META_DATA);
	        if (pInfo != null) {
	            for (int i = 0; i < pInfo.size(); i++) {
	            	if (packageName.equals(pInfo.get(i).packageName)){
	            		return true;
	            	}
	            }
	        }
	        // The optional toast uses a package-specific message for two known package names and a
	        // generic one for any other.
	        if(isAppNotInstalledToast){
		        String unInstalledAppName = "未安装此应用程序";
		        if(TextUtils.equals("com.tencent.mm",packageName)){
		        	unInstalledAppName = "未安装微信";
		        }else if(TextUtils.equals("com.tencent.mobileqq",packageName)){
		        	unInstalledAppName = "未安装QQ";
		        }
		        SnackbarUtils.showToast(unInstalledAppName);
	        }
	        return false;
		} catch (RuntimeException e) {
		}
        // A RuntimeException during the lookup skips the toast and reports the app as installed.
        return true;
	}
	
	/**
	 * 启动应用
	 * 
	 * @param activity
	 *            宿主 context
	 * @param packageName
	 *            要启动的应用包名
	 */
	public static void launchApp(Activity activity, String packageName) {
		try {
			// Any exception while building or starting the launch intent is caught and shows a
			// toast asking the user to refresh and retry.
			Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			SnackbarUtils.showToast("跳转失败，请刷新后重试");
		}
	}

	/**
	 * 获取 cpu 信息
	 * 
	 * @return
	 */
	public static String readCpuInfo() {
		String result = "";
		try {
			// Runs cat as a child process. Output lines are joined without separators and
			// lowercased, and an IOException leaves the result as "".
			String[] args = { "/system/bin/cat", "/proc/cpuinfo" };
			ProcessBuilder cmd = new ProcessBuilder(args);
			Process process = cmd.start();
			StringBuffer sb = new StringBuffer();
			String readLine = "";
			BufferedReader responseReader = new BufferedReader(new InputStreamReader(process.getInputStream(), "utf-8"));
			while ((readLine = responseReader.readLine()) != null) {
				sb.append(readLine);
			}
			responseReader.close();
			result = sb.toString().toLowerCase();
		} catch (IOException ex) {
		}
		return result;
	}

	public static String getHardwareName() {
		FileReader fr;
		String str = null;
		try {
			fr = new FileReader("/proc/cpuinfo");
			BufferedReader localBufferedReader = new BufferedReader(fr);
			String content;
			while ((content = localBufferedReader.readLine()) != null) {
				if (content.contains("Hardware")) {
					// Takes the first line containing "Hardware" and keeps everything after its
					// first colon, leading space included: "Hardware\t: Foo" gives " Foo". With no
					// such line the result is null.
					str = content.split(":")[1];
					break;
				}
			}
			localBufferedReader.close();
		} catch (IOException e) {
		}
		return str;
	}

	public static boolean isIntelOrAmdCpu(){
		// The raw Hardware value is used as read from /proc/cpuinfo; it is not lowercased.
		String hardware = SystemUtils.getHardwareName();
		SystemUtils.readCpuInfo();
		// Matching is case-sensitive against lower-case words; no Hardware line gives false.
		return hardware != null && (hardware.contains("intel")
				|| hardware.contains("amd"));
	}

	/**
	 * 移动数据设置
	 * 
	 * @param context
	 * @param enabled
	 */
	public static void setMobileDataEnabled(Context context,
			boolean enabled) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Calls a ConnectivityManager method by reflection with a boolean parameter. Errors
			// are printed and never rethrown, so the caller cannot tell whether the change took
			// effect.
			Method method = cm.getClass().getMethod("setMobileDataEnabled",
					boolean.class);
			method.invoke(cm, enabled);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("移动数据设置错误: " + e.toString());
		}
	}

	public static void vibrate(int milliseconds) {
		Vibrator vibrator = (Vibrator) WalkApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
		// Gets the vibrator from the application-level system service and runs it for the given
		// number of milliseconds.
		vibrator.vibrate(milliseconds);
	}

	/**
	 * 跳转到 vivo 和 oppo 的权限管理应用，都没有时跳转到本应用的应用详情设置界面
	 */
	public void openPermissionSettings(Activity activity, int requestcode) {
		try {
			Intent intent;
			PackageManager packageManager = activity.getPackageManager();
			// Tries the launch intents of two permission-manager packages in turn and stops at the
			// first one found. The result comes back to the activity's onActivityResult under
			// requestcode.
			intent = packageManager.getLaunchIntentForPackage("com.iqoo.secure"); // vivo
			if (intent != null) {
				activity.startActivityForResult(intent, requestcode);
				return;
			}
			intent = packageManager.getLaunchIntentForPackage("com.oppo.safe"); // oppo
			if (intent != null) {
				activity.startActivityForResult(intent, requestcode);
				return;
			}

			intent = new Intent();
			int sdkVersion = Build.VERSION.SDK_INT;

			// On GINGERBREAD and later, this app's details screen is opened with a package: URI.
			// Older releases use the explicit InstalledAppDetails component, whose extra key
			// differs on FROYO.
			if (sdkVersion >= Build.VERSION_CODES.GINGERBREAD) {
				intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
				intent.setData(Uri.fromParts("package", WalkApplication.getInstance().getPackageName(), null));
			} else {
				String appPkgName = sdkVersion == Build.VERSION_CODES.FROYO ? "pkg" : "com.android.settings.ApplicationPkgName";

				intent.setAction(Intent.ACTION_VIEW);
				intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
				intent.putExtra(appPkgName, WalkApplication.getInstance().getPackageName());
			}
			activity.startActivityForResult(intent, requestcode);
		} catch (Exception e) {
			// Any failure shows a toast telling the user to enable the permission manually in app
			// management.
			SnackbarUtils.showToast("打开权限设置界面错误！请到应用管理界面手动开启权限！");
		}
	}

}

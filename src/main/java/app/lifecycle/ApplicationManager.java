/*
 * Holds app-wide services behind a weakly referenced singleton: a shared observer notifier for
 * events, a weakly held ACache, and the video and disk cache directory paths. The notifier is
 * static, so observers outlive any one instance. The cache reference belongs to the instance and
 * is lost when the singleton is collected. release drops the notifier, the cache and the singleton
 * together.
 */
package app.lifecycle;

import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;

import app.observer.ObservableNotifier;
import app.util.ACache;
import app.util.StorageUtils;

import com.zallatro.walk.WalkApplication;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Observer;

/**
 * ApplicationManager : 应用全局管理，包括事件观察者、缓存和缓存路径
 */
@SuppressWarnings("all")
public class ApplicationManager {

    private static final String TAG = "ApplicationManager";

    // 全局事件监听器
    public static ObservableNotifier observable;
    // 单例弱引用
    private static WeakReference<ApplicationManager> instance;

    // 弱引用缓存类
    public WeakReference<ACache> cacheRef = null;

    /**
     * 初始化忽略文件Uri传递错误
     */
    public ApplicationManager() {

        // On API 24 and up, a fresh VmPolicy with no detections replaces the current one, so
        // passing file Uris to other apps is not flagged; this runs each time a new instance is
        // built.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();

            StrictMode.setVmPolicy(builder.build());
        }
    }

    /**
     * 弱单例模式
     *
     * @return 返回单例
     */
    public static ApplicationManager getInstance() {

        ApplicationManager appInstance;

        synchronized (ApplicationManager.class) {

            // Only a weak reference holds the singleton, so once callers drop it the collector may
            // clear it, and the next call builds a new instance and reruns the constructor.
            if (null == instance || null == instance.get()) {

                // 弱引用方式持有
                appInstance = new ApplicationManager();

                instance = new WeakReference<>(appInstance);

            } else {

                appInstance = instance.get();
            }
        }

        return appInstance;
    }

    /**
     * 应用监听器添加观察者
     *
     * @param o 观察者
     */
    public void addObserver(Observer o) {

        // The notifier is created lazily here, so until the first observer is added, postEvent and
        // the removal methods do nothing.
        if (null == observable) {

            observable = new ObservableNotifier();
        }

        observable.addObserver(o);
    }

    /**
     * 应用缓存
     *
     * @return 返回缓存
     */
    public ACache getCache() {

        // A cache that was never set or has been collected is fetched again through ACache.get
        // with the application context.
        if (null == cacheRef || null == cacheRef.get()) {

            ACache cache = ACache.get(WalkApplication.getInstance().getApplicationContext());

            cacheRef = new WeakReference<>(cache);
        }

        return cacheRef.get();
    }

    /**
     * 视频缓存文件夹路径
     *
     * @return 返回文件夹路径
     */
    public String getVideoCachePath() {

        String path = StorageUtils.getVideoCacheDirectory(WalkApplication.getInstance().getApplicationContext());

        // 获取外存卡路径
        if (null == path) {
            // When StorageUtils gives no video path, a folder under the external storage root is
            // created if needed; if storage is not mounted, the result stays null.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

                File sdDir = Environment.getExternalStorageDirectory().getAbsoluteFile();
                File videoDir = new File(sdDir + "/bubuZhuan/Cache/Video/");

                if (!videoDir.exists()) {

                    videoDir.mkdirs();
                }

                path = videoDir.getAbsolutePath();
            }
        }

        return path;
    }

    /**
     * 获取硬盘缓存路径
     *
     * @return 返回空或者磁盘标识路径
     */
    public String getDiskCachePath() {

        String diskPath = StorageUtils.getDiskCacheDirectory(WalkApplication.getInstance().getApplicationContext());

        if (null != diskPath) {

            return StorageUtils.getDiskCacheDirectory(WalkApplication.getInstance().getApplicationContext());
        } else {

            return null;
        }
    }

    /**
     * 事件广播到关于侦听器所有观察者
     *
     * @param object 承载数据对象
     */
    public void postEvent(Object object) {

        // ObservableNotifier marks itself changed before notifying, so each posted object reaches
        // all observers, even when the same object is posted twice.
        if (null != observable) {

            observable.notifyChanged(object);
        }
    }

    /**
     * 应用释放
     */
    public void release() {

        // 事件监听器
        clearObservers();

        if (null != cacheRef) {

            cacheRef.clear();
            cacheRef = null;
        }

        // After release, getInstance builds a new singleton and addObserver a new notifier, so
        // earlier observers must register again.
        if (null != instance) {

            instance.clear();
            instance = null;
        }

        observable = null;
    }

    /**
     * 事件监听器清理所有观察者
     */
    public void clearObservers() {

        if (null != observable) {

            observable.deleteObservers();
        }
    }

    /**
     * 事件监听器解除注册的观察者
     *
     * @param observer 观察者对象
     */
    public void removeObserver(Observer observer) {

        if (null != observable) {

            observable.deleteObserver(observer);
        }
    }

    /**
     * 应用设置新缓存
     *
     * @param aCache 弱引用缓存
     */
    public void setCache(ACache aCache) {

        // A live cache is kept, and the passed one is ignored; it is stored only when none is held
        // or the old one was collected.
        if (null == cacheRef || null == cacheRef.get()) {

            cacheRef = new WeakReference<>(aCache);
        }
    }
}

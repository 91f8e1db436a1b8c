/*
 * Runs the app-wide singletons in a Robolectric sandbox and checks what each keeps or returns.
 * AppManager is checked on start-up, its URL blacklist and asset reading. ApplicationManager is
 * checked on its cache, observer events and storage-dependent paths. PrefsHelper is checked on
 * typed and object values, and ActivityTracker with ActivityStack on a real activity's lifecycle.
 * The singletons survive from test to test, so prefs are cleared before each test, and the tracker
 * is checked against a count read first rather than an absolute one.
 */
package com.zallatro.walk.start.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import app.lifecycle.ActivityStack;
import app.lifecycle.ApplicationManager;
import app.session.ActivityTracker;
import app.util.ACache;
import app.util.PrefsHelper;

import com.zallatro.walk.stepcount.ui.AboutUsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Observer;

@RunWith(RobolectricTestRunner.class)
public class AppStateTest {

    @Before
    public void setUp() {
        PrefsHelper.getInstance().clear();
    }

    @Test
    public void startUpPreparesPrefsAndStoresTheStartTime() throws InterruptedException {
        // The time is read before start so that any stored value at or after it must have been
        // written by this start.
        long before = System.currentTimeMillis();
        AppManager.getInstance().start();
        PrefsHelper prefs = PrefsHelper.getInstance();
        // The start time may be stored off the calling thread, so this polls for it every 10 ms,
        // giving up after 100 tries, about one second.
        for (int i = 0; i < 100 && prefs.getLong("start_app_time") < before; i++) {
            Thread.sleep(10);
        }
        assertTrue(prefs.getLong("start_app_time") >= before);

        ACache cache = ApplicationManager.getInstance().getCache();
        // A cache built with ACache.get for the application is passed in, yet getCache must still
        // return the object it held before.
        ApplicationManager.getInstance().setCache(ACache.get(RuntimeEnvironment.getApplication()));
        assertSame(cache, ApplicationManager.getInstance().getCache());
    }

    @Test
    public void blacklistedUrlsAreBlockedBySubstring() {
        AppManager manager = AppManager.getInstance();
        // A null list must be accepted and block nothing.
        manager.setUrlBlackList(null);
        assertFalse(manager.isBlockedUrl("https://ads.example/banner"));

        manager.setUrlBlackList(Arrays.asList("ads.example", "track"));
        assertTrue(manager.isBlockedUrl("https://ads.example/banner"));
        // Matching is by substring anywhere in the URL, so "track" in the query string is enough
        // to block.
        assertTrue(manager.isBlockedUrl("https://docs.example/?track=1"));
        assertFalse(manager.isBlockedUrl("https://docs.example/terms.html"));
        // An empty URL contains neither entry, so it is not blocked.
        assertFalse(manager.isBlockedUrl(""));

        // Every string contains the empty string, so a single empty entry blocks every URL.
        manager.setUrlBlackList(Collections.singletonList(""));
        assertTrue(manager.isBlockedUrl("https://docs.example/terms.html"));
    }

    @Test
    public void assetsAreReadAsOneLine() {
        String readme = AppManager.getInstance().readAssetFile("geoid_map/README.md");
        assertFalse(readme.isEmpty());
        // The asset's lines come back joined with no line breaks, and a missing asset yields null
        // rather than an exception.
        assertFalse(readme.contains("\n"));
        assertNull(AppManager.getInstance().readAssetFile("missing.txt"));
    }

    @Test
    public void eventsReachTheObserversUntilRemoved() {
        ApplicationManager manager = ApplicationManager.getInstance();
        List<Object> events = new ArrayList<>();
        Observer observer = (observable, data) -> events.add(data);
        manager.addObserver(observer);

        manager.postEvent("steps:100");
        // Once removed, the observer must not see the next event, so only the first one is
        // recorded.
        manager.removeObserver(observer);
        manager.postEvent("steps:200");

        assertEquals(Collections.singletonList("steps:100"), events);
        // After release, postEvent must still return normally and deliver nothing.
        manager.release();
        manager.postEvent("steps:300");
        assertEquals(1, events.size());
    }

    @Test
    public void cachePathsFollowTheStorageState() {
        ApplicationManager manager = ApplicationManager.getInstance();
        // With no external storage, the disk cache falls back to the internal cache directory and
        // no video path is given.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertEquals(RuntimeEnvironment.getApplication().getCacheDir().getAbsolutePath(), manager.getDiskCachePath());
        assertNull(manager.getVideoCachePath());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String external = RuntimeEnvironment.getApplication().getExternalCacheDir().getAbsolutePath();
        assertEquals(external, manager.getDiskCachePath());
        // With storage mounted, the video path is the external cache directory plus "/video", and
        // it exists as a directory once asked for.
        assertEquals(external + "/video", manager.getVideoCachePath());
        assertTrue(new File(manager.getVideoCachePath()).isDirectory());
    }

    @Test
    public void prefsKeepTypedValuesAndObjects() {
        PrefsHelper prefs = PrefsHelper.getInstance();
        // On cleared prefs, the two getters give their own defaults for a missing key, 1 and 3,
        // and the second one returns the stored 2 once the key is set.
        assertEquals(1, prefs.getIntDefaultOne("mode"));
        assertEquals(3, prefs.getHomeBooksListShowMode("mode"));
        // Each put returns the helper itself, which lets the writes be chained.
        prefs.putInt("mode", 2).putFloat("km", 1.5f).putString("name", "walk")
                .putStringSet("days", new HashSet<>(Arrays.asList("mon", "tue")));
        assertEquals(2, prefs.getHomeBooksListShowMode("mode"));
        assertEquals(1.5f, prefs.getFloat("km"), 0);
        assertEquals("walk", prefs.getString("name"));
        assertEquals(2, prefs.getStringSet("days").size());

        prefs.putObject("history", new ArrayList<>(Arrays.asList(3000, 6500)));
        assertEquals(Arrays.asList(3000, 6500), prefs.getObject("history", ArrayList.class));
        // A Thread is not stored at all: the key stays absent and reading it back gives null.
        prefs.putObject("thread", new Thread());
        assertFalse(prefs.contains("thread"));
        assertNull(prefs.getObject("thread", Thread.class));

        prefs.remove("name");
        assertNull(prefs.getString("name"));
    }

    @Test
    public void trackerFollowsTheForegroundAndTheStackFinishesAll() {
        ActivityTracker tracker = ActivityTracker.getInstance();
        // The tracker keeps its count across tests, so later checks are made relative to this
        // value.
        int started = tracker.getStartedCount();
        ActivityController<AboutUsActivity> controller = Robolectric.buildActivity(AboutUsActivity.class).setup();

        assertTrue(tracker.isForeground());
        assertSame(controller.get(), tracker.getCurrentActivity());
        assertEquals(started + 1, tracker.getStartedCount());

        // After pause and stop, the activity stops being current and foreground but stays the last
        // resumed one, and the count drops back.
        controller.pause().stop();
        assertFalse(tracker.isForeground());
        assertNull(tracker.getCurrentActivity());
        assertSame(controller.get(), tracker.getLastResumedActivity());
        assertEquals(started, tracker.getStartedCount());

        AboutUsActivity other = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // finishAll must finish every activity still recorded, both the stopped one and the newly
        // set-up one.
        ActivityStack.finishAll();
        assertTrue(controller.get().isFinishing());
        assertTrue(other.isFinishing());
    }
}

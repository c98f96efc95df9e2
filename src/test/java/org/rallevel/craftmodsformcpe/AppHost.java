package org.rallevel.craftmodsformcpe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import app.browse.InterstitialAds;
import app.browse.ModRepository;
import app.browse.ModSiteScraper;

import com.android.billingclient.api.BillingClientImpl;
import com.google.android.gms.ads.MobileAds;

import modsite.ModSiteServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * Plays Android's part for the start and the tests: the site stand-in behind `site.url`, a Wi-Fi network,
 * the manifest's provider, and an activity stack that creates each activity the app starts.
 */
public final class AppHost extends ExternalResource {
    private static ModSiteServer site;
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Set<ActivityController<? extends Activity>> stopped = new HashSet<>();

    /** Starts the mods site stand-in once per JVM and points the app at it. */
    public static ModSiteServer site() throws IOException {
        // Kept in a static field and not stopped by reset(), so every test in the JVM shares one
        // server and port.
        if (site == null) {
            // Port 0 lets the system pick a free port.
            site = ModSiteServer.start(0);
            // BrowseTest swaps this property for its own servers and restores it afterwards.
            System.setProperty("site.url", site.url());
        }
        return site;
    }

    /** As a test rule: a fresh process with the site stand-in and the manifest's provider; all activities end after. */
    @Override
    protected void before() throws IOException {
        // reset comes first, so statics left by an earlier test in the same JVM do not reach this
        // start.
        reset();
        site();
        providers();
    }

    @Override
    protected void after() {
        close();
    }

    /** A fresh process: the app's and the stand-ins' static state as at a first start. */
    public static void reset() {
        // Every static the app keeps across activities belongs here; one left out carries over
        // into the next test.
        AdAppOpenManager.isFirstLaunch = true;
        AdAppOpenManager.isAdShowing = false;
        InterstitialAds.failedLoadCount = 0;
        InterstitialAds.interstitialAd = null;
        ContentDActivity.launchCount = ContentPagerActivity.adCounter = SearchActivity.launchCount = 0;
        EmptyActivity.instance = null;
        ModRepository.cache.evictAll();
        ModRepository.modsData = new MutableLiveData<>();
        ModRepository.detailData = new MutableLiveData<>();
        ModSiteScraper.CACHED_USER_AGENT = "";
        MobileAds.fill = false;
        BillingClientImpl.reset();
    }

    /** Destroys every activity, so that the process lifecycle sees the app stop. */
    public void close() {
        // finish only marks the activities; reap destroys them. The idle outlasts
        // ProcessLifecycleOwner's 700 ms delay before it reports the app stopped.
        for (ActivityController<? extends Activity> c : stack) c.get().finish();
        reap();
        idle(1000);
    }

    public static void wifi() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), capabilities);
    }

    public static void offline() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    /** What Android does before the application's activities run: the manifest's content provider. */
    public static void providers() {
        // The authority must match the manifest's provider, or ProcessLifecycleOwner receives no
        // activity callbacks.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class,
                "org.rallevel.craftmodsformcpe.lifecycle-process");
    }

    /** Lets {@code ms} of time pass on the main looper, giving background threads real time too. */
    public static void idle(long ms) {
        // Advances in 100 ms steps, rounding up: 250 ms gives three steps, 300 ms. Each step also
        // sleeps 20 ms of real time, so background threads can post their results.
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Runs whatever is already due without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app from the launcher and runs it until it rests. */
    public Activity start() {
        // Up to 20 s of looper time.
        return start(20000, null);
    }

    public Activity start(long maxMs, Consumer<Activity> onLeave) {
        launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName()));
        return run(maxMs, onLeave);
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Starts an activity on top of the stack, as Android does for an intent. */
    @SuppressWarnings("unchecked")
    public Activity launch(Intent intent) {
        // The previous top is paused before the new activity is created and stopped after it
        // resumes, as Android orders it. A finishing one is left to reap.
        ActivityController<? extends Activity> previous = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (previous != null && !previous.get().isFinishing()) previous.pause();
        int clearTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // As on Android, clear-task only holds together with new-task
        if ((intent.getFlags() & clearTask) == clearTask) {
            for (ActivityController<? extends Activity> c : stack) c.get().finish();
        }
        try {
            // Only explicit intents work here; a null component throws NullPointerException.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            stack.add(controller);
            // setup takes the new activity through create, start, resume and visible.
            controller.setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (previous != null && !previous.get().isFinishing()) {
            previous.stop();
            // Recorded as stopped, so reap neither stops it twice nor misses restarting it when it
            // comes back on top.
            stopped.add(previous);
        }
        reap();
        return top();
    }

    /** Destroys the activities that finished, bringing back the one that comes on top. */
    private void reap() {
        boolean removedTop = false;
        // Walks from the top down, so removing index i leaves the lower indices valid.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing()) {
                removedTop |= i == stack.size() - 1;
                // An activity that was never stopped still goes through pause and stop before
                // destroy.
                if (!stopped.remove(c)) c.pause().stop();
                c.destroy();
                stack.remove(i);
            }
        }
        // Only when the top itself went, and the new top had been stopped, does that top come back
        // through restart, start and resume.
        if (removedTop && !stack.isEmpty() && stopped.remove(stack.get(stack.size() - 1))) {
            stack.get(stack.size() - 1).restart().start().resume();
        }
    }

    /**
     * Runs the app for up to {@code maxMs}: lets time pass and creates each activity it starts, until it rests (no
     * activity left to start for two seconds). {@code onLeave} sees each top screen before another takes its place.
     */
    public Activity run(long maxMs, Consumer<Activity> onLeave) {
        long quiet = 0;
        // Steps of 200 ms. Resting means ten quiet steps in a row (2000 ms); a new intent resets
        // that count.
        for (long t = 0; t < maxMs && quiet < 2000; t += 200) {
            idle(200);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // An intent without a component has already been taken from the queue here and is
            // dropped.
            if (next != null && next.getComponent() != null) {
                if (onLeave != null && top() != null) onLeave.accept(top());
                launch(next);
                quiet = 0;
            } else {
                // Reaps even when nothing starts, because an activity can finish itself.
                reap();
                quiet += 200;
            }
        }
        return top();
    }
}

/*
 * Loads and shows an app-open ad, then sends the user to the billing screen or the main screen.
 * The constructor registers the instance for activity callbacks, which keep currentActivity
 * pointing at the activity in front. It also registers as a process lifecycle observer, whose
 * ON_START calls showAdIfAvailable. showAdIfAvailable either shows a held ad or calls loadAd, and
 * a load that succeeds on the first launch shows its ad at once. The static flags isFirstLaunch
 * and isAdShowing decide the route: the first launch ends in BillingActivity, while failures on
 * later launches restart ContentMainActivity.
 */
package org.rallevel.craftmodsformcpe;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.format.DateUtils;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.common.internal.Preconditions;

import kotlin.jvm.internal.Ref;

import h4.ag;
import h4.el;
import h4.em;
import h4.hl;
import h4.jl;
import h4.sw;
import h4.tk;
import h4.tn;
import h4.uk;
import h4.zk;

import java.util.Objects;

import org.rallevel.craftmodsformcpe.billing.BillingActivity;

import app.browse.ActionTask;
import app.browse.InterstitialAds;

import kotlin.Unit;

public final class AdAppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    public final Application application;
    /**
     * Null before a load completes and again after the ad is dismissed. loadTime holds the clock
     * time in milliseconds when the ad arrived, which isAdAvailable compares against its one-hour
     * limit.
     */
    public AppOpenAd appOpenAd;
    /**
     * Set by onActivityStarted and onActivityResumed, and cleared when that same activity is
     * destroyed. Every navigation and show call goes through it and is skipped while it is null.
     */
    public Activity currentActivity;
    public long loadTime;

    /**
     * Static, so it outlives the instance. It stays true until the first load failure, show
     * failure or dismissal, and it chooses between BillingActivity and a restarted
     * ContentMainActivity.
     */
    public static boolean isFirstLaunch = true;

    public AdAppOpenManager(final Application application) {
        this.application = application;
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Set when the ad reports it is on screen and cleared on dismissal, so showAdIfAvailable
     * neither shows a second ad nor starts a load in the meantime.
     */
    public static boolean isAdShowing = false;

    /**
     * A loaded ad counts as usable for one hour. After that it is treated as absent.
     */
    public final boolean isAdAvailable() {
        return appOpenAd != null && (System.currentTimeMillis() - loadTime) < DateUtils.HOUR_IN_MILLIS;
    }

    /**
     * Does nothing while a fresh ad is held. Otherwise it schedules an ActionTask and requests a
     * new ad for the ad_mob_app_open unit; success or failure arrives in the callback below.
     */
    public final void loadAd() {
        if (isAdAvailable())
            return;

        // Shared by the delayed ActionTask and the load callback. The callback clears it only
        // after a first-launch ad has loaded and been shown; in every other case it is still true
        // when the task runs.
        final Ref.BooleanRef isLoadPending = new Ref.BooleanRef();
        isLoadPending.element = true;

        // The task is posted to the main thread 6660 ms after the request starts, whether or not
        // the load has finished by then.
        new Handler(Looper.getMainLooper()).postDelayed(new ActionTask(isLoadPending, this), 6660);

        final AppOpenAd.AppOpenAdLoadCallback loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                // Storing the ad and its time first makes isAdAvailable true, which the
                // showAdIfAvailable call below needs.
                appOpenAd = ad;
                loadTime = System.currentTimeMillis();
                // Only the first launch shows the ad straight away. On later launches it is kept
                // until the next ON_START calls showAdIfAvailable.
                if (isFirstLaunch) {
                    showAdIfAvailable();
                    isLoadPending.element = false;
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // On the first launch with no ad, the user goes to BillingActivity when the
                // network is up and to a fresh ContentMainActivity when it is not. Later failures
                // always restart ContentMainActivity. Nothing happens when no activity is tracked.
                if (isFirstLaunch) {
                    final Activity activity = currentActivity;
                    if (activity != null) {
                        if (AppX.isNetworkAvailable(activity)) {
                            BillingActivity.start(activity);
                        } else {
                            ContentMainActivity.restart(activity);
                        }
                    }
                } else {
                    final Activity activity = currentActivity;
                    if (activity != null) {
                        ContentMainActivity.restart(activity);
                    }
                }
                // Cleared after any failure, so the next failure takes the ContentMainActivity
                // branch.
                isFirstLaunch = false;
            }
        };

        final String adUnitId = application.getString(R.string.ad_mob_app_open);
        final AdRequest request = InterstitialAds.buildAdRequest();
        // The context, unit id and request are each checked for null before any of them is used
        // below.
        Preconditions.checkNotNull(application, "Context cannot be null.");
        Preconditions.checkNotNull(adUnitId, "adUnitId cannot be null.");
        Preconditions.checkNotNull(request, "AdRequest cannot be null.");
        final tn requestData = request.a;
        final sw adapterCreator = new sw();
        final tk requestMapper = tk.a;
        try {
            if (false) {
                throw (RemoteException) null;
            }
            final uk adSize = uk.f();
            final hl clientFactory = jl.f.b;
            Objects.requireNonNull(clientFactory);
            final em adManager = (em) new el(clientFactory, application, adSize, adUnitId, adapterCreator, 1).d(application, false);
            final zk orientation = new zk(1);
            // When the cast result is null, none of the three calls runs and nothing further is
            // sent for this load.
            if (adManager != null) {
                adManager.c1(orientation);
                // The load callback above is passed here, together with the unit id.
                adManager.G1(new ag(loadCallback, adUnitId));
                adManager.b0(requestMapper.a(application, requestData));
            }
        } catch (RemoteException e) {
            // A RemoteException from any step above is only logged, and the method returns without
            // retrying.
            h.a_2.n("#007 Could not call remote method.", e);
        }
    }

    public final void showAdIfAvailable() {
        // A subscriber, marked by the billing_sub preference, gets no ad and is sent straight to a
        // restarted ContentMainActivity.
        final Activity activity = currentActivity;
        if (activity != null && androidx.preference.PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).getBoolean("billing_sub", false)) {
            ContentMainActivity.restart(activity);
            return;
        }

        // An ad loaded 30 minutes ago is shown. One loaded 61 minutes ago counts as absent, so a
        // new load starts instead, unless an ad is already on screen.
        if (!isAdShowing && isAdAvailable()) {
            // On the first launch the billing screen follows the ad
            final FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // The ad is single-use: dropping it makes isAdAvailable false, so the loadAd
                    // call below fetches a replacement, and with isFirstLaunch now false that
                    // replacement waits for the next ON_START.
                    appOpenAd = null;
                    if (currentActivity != null && isFirstLaunch)
                        BillingActivity.start(currentActivity);
                    isAdShowing = false;
                    isFirstLaunch = false;
                    loadAd();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // A show failure routes the way a load failure does, except that the network
                    // is not checked on the first launch.
                    if (isFirstLaunch) {
                        if (currentActivity != null)
                            BillingActivity.start(currentActivity);
                    } else {
                        if (currentActivity != null)
                            ContentMainActivity.restart(currentActivity);
                    }
                    isFirstLaunch = false;
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    isAdShowing = true;
                }
            };

            // The callback must be set before show so that the shown, dismissed and failed events
            // reach it.
            if (appOpenAd != null)
                appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            // Without a current activity nothing is shown, and the ad stays held for a later call.
            if (currentActivity != null)
                if (appOpenAd != null)
                    appOpenAd.show(currentActivity);
        } else if (!isAdShowing) {
            // Reached when no usable ad is held; while an ad is on screen nothing is done at all.
            loadAd();
        }
    }

    /**
     * Runs when the app as a whole comes to the foreground. It returns null rather than
     * Unit.INSTANCE when no activity is tracked yet.
     */
    @OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_START)
    public final Unit onStart() {
        final Activity activity = currentActivity;
        if (activity == null)
            return null;
        // The splash screen always calls showAdIfAvailable, even for subscribers, which that
        // method then routes to ContentMainActivity. Other activities skip the call when
        // billing_sub is set.
        if (activity instanceof SplashActivity || !androidx.preference.PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).getBoolean("billing_sub", false))
            showAdIfAvailable();
        return Unit.INSTANCE;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Both started and resumed update the reference, so it follows whichever activity came to
        // the front last.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only the tracked activity clears the reference; one that has started since stays.
        if (currentActivity == activity) currentActivity = null;
    }
}

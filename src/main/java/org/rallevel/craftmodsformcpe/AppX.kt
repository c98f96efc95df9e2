/*
 * Sets up process-wide services at startup and holds static helpers for connectivity and the
 * night-mode theme. onCreate first gives WebView a per-process data directory in secondary
 * processes. It then initializes mobile ads with a billing setup listener, creates the app-open ad
 * manager, reapplies the saved theme and activates analytics. Exceptions from the theme and
 * analytics steps are logged, not rethrown. The theme is stored in default shared preferences
 * under the key viewTheme: getViewTheme reads it, and setViewTheme writes it through
 * persistViewTheme.
 */
package org.rallevel.craftmodsformcpe

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.util.Log
import android.webkit.WebView

import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.PreferenceManager

import com.android.billingclient.api.BillingClient
import com.google.android.gms.ads.MobileAds
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig

import app.browse.BillingSetupListener

class AppX : Application() {

    companion object {
        @JvmField
        var billingClient: BillingClient? = null

        @JvmStatic
        fun isNetworkAvailable(context: Context): Boolean {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // From API 23 the active network's transports are checked. Older versions fall back to
            // the deprecated NetworkInfo connected flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val network = connectivityManager.activeNetwork ?: return false
                val capabilities =
                    connectivityManager.getNetworkCapabilities(network) ?: return false
                // Only Wi-Fi, cellular and Ethernet count. A network whose only transport is
                // something else, such as Bluetooth, reports false.
                return when {
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                    else -> false
                }
            } else {
                val networkInfo = connectivityManager.activeNetworkInfo ?: return false
                @Suppress("DEPRECATION")
                return networkInfo.isConnected
            }
        }

        /**
         * Returns the saved mode, or follow-system when nothing has been stored yet.
         */
        @JvmStatic
        fun getViewTheme(context: Context): Int =
            PreferenceManager.getDefaultSharedPreferences(context.applicationContext)
                .getInt("viewTheme", AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)

        /**
         * Any value other than MODE_NIGHT_NO or MODE_NIGHT_YES, for example
         * MODE_NIGHT_AUTO_BATTERY, is applied and saved as follow-system. A value saved through
         * this method is therefore one of these three modes.
         */
        @JvmStatic
        fun setViewTheme(context: Context, viewTheme: Int) = when (viewTheme) {
            AppCompatDelegate.MODE_NIGHT_NO -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                persistViewTheme(context, AppCompatDelegate.MODE_NIGHT_NO)
            }
            AppCompatDelegate.MODE_NIGHT_YES -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                persistViewTheme(context, AppCompatDelegate.MODE_NIGHT_YES)
            }
            else -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                persistViewTheme(context, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            }
        }

        @JvmStatic
        fun persistViewTheme(context: Context, viewTheme: Int) {
            PreferenceManager.getDefaultSharedPreferences(context.applicationContext).edit()
                .putInt("viewTheme", viewTheme).apply()
        }
    }

    lateinit var appOpenManager: AdAppOpenManager

    override fun onCreate() {
        super.onCreate()
        // From API 28, WebView cannot share one data directory across processes. Any process whose
        // name differs from the package name therefore gets its own directory suffix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = getProcessName()
            if (packageName != processName) WebView.setDataDirectorySuffix(processName)
        }
        MobileAds.initialize(this, BillingSetupListener(this))
        if (!this::appOpenManager.isInitialized) {
            appOpenManager = AdAppOpenManager(this)
        }
        try {
            // Applying the stored night mode during Application.onCreate lets the first activity
            // start in the saved theme.
            setViewTheme(this, getViewTheme(this))
            val metricaConfig =
                YandexMetricaConfig.newConfigBuilder(getString(R.string.yandex_key)).build()
            YandexMetrica.activate(applicationContext, metricaConfig)
            YandexMetrica.enableActivityAutoTracking(this)
        } catch (exception: Exception) {
            val message = exception.localizedMessage
            Log.e("AppX", message ?: "Some unknown error")
        }
    }
}

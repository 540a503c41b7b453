/*
 * Fetches Firebase Remote Config values, copies them into a FirebaseConfigBean and stores that
 * bean as JSON in shared preferences, where the rest of the code reads it back. initFireBaseConfig
 * starts the fetch. When the fetch succeeds, onFetchComplete builds and saves the bean, then runs
 * the caller's callback and logs the stored result. loadLocalConfig and applyTestDevices read only
 * the stored copy, so they see remote values only after a successful fetch has been saved; until
 * then they get a fresh bean.
 */
package com.pelveno.reader.viewer.editor.free.utils.firebase.remote

import android.content.Context
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.tasks.Task
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.google.gson.Gson
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.utils.GsonUtil
import com.pelveno.reader.viewer.editor.free.utils.NetworkUtils
import com.pelveno.reader.viewer.editor.free.utils.sputils.SharedPreferencesSava

object FirebaseConfigUtils {

    /** Last config passed to [saveConfig]. */
    @Volatile
    private var cachedConfig: FirebaseConfigBean = FirebaseConfigBean()

    /**
     * Returns at once, invoking onComplete, when there is no context or no network. Otherwise
     * onComplete runs later from onFetchComplete, after the fetch finishes with either outcome.
     * The lock covers only this setup, not the asynchronous callback.
     */
    @Synchronized
    fun initFireBaseConfig(context: Context?,  onComplete: (() -> Unit)? = null) {
        if (context == null) {
            onComplete?.invoke()
            return
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            onComplete?.invoke()
            return
        }
        val configSettings: FirebaseRemoteConfigSettings = remoteConfigSettings {
            // 60 * 60 gives 3600 seconds, so cached values are reused for one hour before a fetch
            // reaches the server again; a fetch gives up after 30 seconds.
            minimumFetchIntervalInSeconds = 60L * 60
            fetchTimeoutInSeconds = 30L
        }
        Firebase.remoteConfig.apply {
            setConfigSettingsAsync(configSettings)
            // In-app defaults from the XML resource supply any key the server does not provide.
            setDefaultsAsync(R.xml.config)
            // fetchAndActivate activates the fetched values before the listener runs, so the
            // getters in onFetchComplete read the new values.
            fetchAndActivate().addOnCompleteListener { task: Task<Boolean> ->
                onFetchComplete(onComplete, this, task)
            }
        }
    }

    private fun onFetchComplete(
        onComplete: (() -> Unit)?,
        remoteConfig: FirebaseRemoteConfig,
        task: Task<Boolean>
    ) {
        val success = task.isSuccessful
        // On failure nothing is saved, so the bean stored earlier stays in effect for
        // loadLocalConfig.
        if (success) {
            FirebaseConfigBean().apply {
                isGoogle_ads_enable = remoteConfig.getBoolean("google_ads_enable")
                isAppexitNativeAd = remoteConfig.getBoolean("isAppexitNativeAd")
                isOpen_interstitial = remoteConfig.getBoolean("open_interstitial")
                isFile_interstitial = remoteConfig.getBoolean("file_interstitial")
                isScanning_interstitial = remoteConfig.getBoolean("scanning_interstitial")
                open_interstitial_unitid = remoteConfig.getString("open_interstitial_unitid")
                file_interstitial_unitid = remoteConfig.getString("file_interstitial_unitid")
                scanning_interstitial_unitid = remoteConfig.getString("scanning_interstitial_unitid")
                appOpenUnitId = remoteConfig.getString("app_open_unit_id")
                appOpenDisplayIntervalTime =
                    remoteConfig.getLong("app_open_display_interval_time")
                // getLong also yields zero for a key with no value, and zero becomes 10: a remote
                // 0 gives 10, while a remote 30 stays 30.
                if (appOpenDisplayIntervalTime == 0L) {
                    appOpenDisplayIntervalTime = 10L
                }
                isPreloadAppOpenAd = remoteConfig.getBoolean("app_open_is_preload")
                banner_home_unitid = remoteConfig.getString("banner_home_unitid")
                banner_document_unitid = remoteConfig.getString("banner_document_unitid")
                banner_pdftools_unitid = remoteConfig.getString("banner_pdftools_unitid")
                banner_scan_unitid = remoteConfig.getString("banner_scan_unitid")
                banner_setup_unitid = remoteConfig.getString("banner_setup_unitid")
                banner_pdfaob_unitid = remoteConfig.getString("banner_pdfaob_unitid")
                native_appexit_unitid = remoteConfig.getString("native_appexit_unitid")
                ads_display_interval_time =
                    remoteConfig.getString("ads_display_interval_time")
                isClicked_interstitial_limitCount =
                    remoteConfig.getLong("litmit_clicked_count_interstitial")
                isClicked_banner_limitCount =
                    remoteConfig.getLong("litmit_clicked_count_banner")
                isClicked_interstitial_limitTime =
                    remoteConfig.getLong("litmit_clicked_time_interstitial")
                isClicked_banner_limitTime =
                    remoteConfig.getLong("litmit_clicked_time_banner")
                isAll_InterAds_limit_clicked =
                    remoteConfig.getBoolean("isAll_InterAds_limit_clicked")
                isSwitchShowPreAdByClose = remoteConfig.getBoolean("isSwitchShowPreAdByClose")
                is_switch_ads_points = remoteConfig.getBoolean("is_switch_ads_points")
                ispreloadinterads = remoteConfig.getBoolean("ispreloadinterads")
                ispreload_interstitial = remoteConfig.getBoolean("ispreload_interstitial")
                isevennumbereddisplay_scanning =
                    remoteConfig.getBoolean("isevennumbereddisplay_scanning")
                is_switch_evennumbered_show =
                    remoteConfig.getBoolean("is_switch_evennumbered_show")
                isSystemVolumeControl = remoteConfig.getBoolean("isSystemVolumeControl")
                isEnterToolsUI = remoteConfig.getBoolean("isEnterToolsUI")
                isOpen_update = remoteConfig.getBoolean("open_update")
                pro_versioncode =
                    remoteConfig.getLong("pro_versioncode").toInt()
                reward_video_unitid = remoteConfig.getString("reward_video_unitid")
                is_switch_reward_ads_show =
                    remoteConfig.getBoolean("is_switch_reward_ads_show")
                reward_ad_cycle_time = remoteConfig.getLong("reward_ad_cycle_time")
                reward_ad_reward_time = remoteConfig.getLong("reward_ad_reward_time")
                reward_ad_max_times = remoteConfig.getLong("reward_ad_max_times")
                reward_ad_load_max_time = remoteConfig.getLong("reward_ad_load_max_time")
                isPreLoadRewardAdByClose =
                    remoteConfig.getBoolean("is_reward_ad_pre_load_by_close")

                // Expected as a JSON string array: ["a","b"] yields two ids. An empty string or a
                // JSON null yields an empty array. Malformed JSON fails inside runCatching, so
                // testDevices keeps the bean's own default.
                val rawTestDevices = remoteConfig.getString("ad_test_devices")
                runCatching {
                    if (rawTestDevices.isNullOrEmpty()) {
                        emptyArray<String>()
                    } else {
                        Gson().fromJson(
                            rawTestDevices,
                            Array<String>::class.java
                        ) ?: emptyArray<String>()
                    }
                }.onSuccess {
                    testDevices = it
                }
                // Saved inside apply after every assignment, so the stored JSON holds all the
                // fields set above.
                saveConfig(this)
            }
        }
        // Runs after success and failure alike, and before the log call.
        onComplete?.invoke()
        logFetchResult(success, task.exception)
    }

    private fun logFetchResult(success: Boolean, e: Exception?) {
        runCatching {
            if (success) {
                // Reads the bean back from preferences, so the log shows what was stored rather
                // than the in-memory bean.
                log("remote config: " + loadLocalConfig().toJsonStr())
            } else {
                log("remote config fetchAndActivate failed: ${if (e == null) "" else e.message}")
            }
        }
    }

    /**
     * Uses the stored config. An empty list leaves the Mobile Ads request configuration untouched;
     * a non-empty list replaces it with a new configuration holding only these test device ids.
     */
    fun applyTestDevices() {
        val list = loadLocalConfig().testDevices.toList()
        if (list.isNotEmpty()) {
            MobileAds.setRequestConfiguration(
                RequestConfiguration.Builder().setTestDeviceIds(list.toList()).build()
            )
        }
    }

    private fun log(msg: String) {
    }
    /**
     * Never throws on read: a missing or empty entry, JSON that parses to null and any exception
     * each give a fresh FirebaseConfigBean.
     */
    fun loadLocalConfig(): FirebaseConfigBean {
        var cfg: FirebaseConfigBean
        try {
            val read = SharedPreferencesSava.getInstanceLazy()
                .getString(key = "firebaseConfigBeanLocal", defaultValue = "") ?: ""
           cfg = if (read.isNotEmpty()) {
                GsonUtil.jsonToBean(read, FirebaseConfigBean::class.java) ?: FirebaseConfigBean()
            } else {
                FirebaseConfigBean()
            }
        } catch (e: Exception) {
            cfg  =  FirebaseConfigBean()
        }
        log("firebase remote config local DB: ${cfg.toJsonStr()}")
        return cfg
    }

    /**
     * Writes under the same key that loadLocalConfig reads, so the two key strings must stay
     * identical. The in-memory copy is updated before serializing. Failures are printed and
     * swallowed, so callers get no signal that the write failed.
     */
    fun saveConfig(value: FirebaseConfigBean){
        try {
            cachedConfig = value
            val json = GsonUtil.objectToJson(value)
            SharedPreferencesSava.getInstanceLazy().putString(key = "firebaseConfigBeanLocal", value = json)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
}

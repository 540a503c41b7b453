/*
 * Decides whether an app-open ad may be loaded or shown, then passes the actual load and show to
 * the AdmobOpenAds singleton. Every public entry point reruns the same chain of checks, so network
 * state, purchase state, local remote config and the time since the last show are read fresh on
 * each call. loadAd turns the callback-based load into a suspending call with a time limit, and
 * yields UNKNOWN when ads are not allowed or time runs out. One lazily created instance is shared
 * by every accessor.
 */
package com.pelveno.reader.viewer.editor.free.utils.firebase.admob

import android.app.Activity
import android.content.Context
import com.pelveno.reader.viewer.editor.free.utils.NetworkUtils
import com.pelveno.reader.viewer.editor.free.utils.extension.isGooglePlayServicesAvailable2
import com.pelveno.reader.viewer.editor.free.utils.firebase.remote.FirebaseConfigUtils
import com.pelveno.reader.viewer.editor.free.utils.sputils.SpUtils
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

class AppOpenAds {

    companion object {
        /**
         * All four accessors below read this one Lazy, so they return the same object.
         */
        private val holder = lazy { AppOpenAds() }
        @get:JvmName("instanceValue")
        val instance: AppOpenAds by holder

        /** The same shared object under the other names callers use. */
        @JvmStatic
        fun getInstance(): AppOpenAds = holder.value

        @JvmStatic
        fun getInstanceLazy(): AppOpenAds = holder.value

        @get:JvmName("instanceLazyValue")
        val instanceLazy: AppOpenAds
            get() = holder.value
    }



    fun isReady(context: Context): Boolean {
        return isAdAllowed(context) && AdmobOpenAds.instance.isAdAvailable()
    }

    /**
     * Checks run in this order and stop at the first one that fails, so cheaper checks such as the
     * flag and the network come before the config and Play Services lookups.
     */
    private fun isAdAllowed(context: Context): Boolean {
        // 检查是否允许广告的逻辑
        if (!IntersAds.isGoogleAds) {
            return false
        }
        // 检查网络状态
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return false
        }
        //检查是否支付
        if(SpUtils.getInstance().isGoogleAllAccessPackPay()){
            return  false
        }


        // 检查配置：广告总开关
        val conf = FirebaseConfigUtils.loadLocalConfig()
        if (!conf.isGoogle_ads_enable) {
            return false
        }

        //检查设备是否有谷歌服务
        if (!context.isGooglePlayServicesAvailable2()) {
            return false
        }
        //检查广告id是否设置
        if (AdmobOpenAds.instance.getAppOpenUnitId().isNullOrEmpty()) {
            return false
        }



        //检查时间间隔
        val isIntervalReady = isIntervalElapsed()
        if (!isIntervalReady) {
            log("开屏广告","广告还在展示间隔时间内，不进行加载展示")
            return false
        }

        if (!SpUtils.getInstance().canShowAppOpenAds()){
            return false
        }
        return true
    }



    /**
     * Whole seconds since the last show are compared with the configured interval. For example, a
     * last show 90,500 ms ago gives 90, and 90 >= 60 passes. Integer division truncates, so 59,999
     * ms counts as 59.
     */
    fun isIntervalElapsed(): Boolean {
        val conf = FirebaseConfigUtils.loadLocalConfig()
        val displayInterval = conf.appOpenDisplayIntervalTime
        val lastShowTimeStamp = AdmobOpenAds.instance.getLastShowTime()
        val currentTimeMillis = System.currentTimeMillis()
        val elapsedSeconds = (currentTimeMillis - lastShowTimeStamp) / 1000
        return elapsedSeconds >= displayInterval
    }



    suspend fun loadAd(context: Context,timeout:Long):AdStates{
        val result = withTimeoutOrNull(timeout) {
            suspendCancellableCoroutine { continuation ->
                // 在这里处理广告加载的逻辑
                //检查时候允许广告
                val allow= isAdAllowed(context)
                if (!allow){
                    continuation.resume(AdStates.UNKNOWN)
                }else{
                    AdmobOpenAds.instance.loadAd(context, adLoadCallBack = { adStates ->
                        continuation.resume(adStates)
                    })
                }
            }
        }

        return result?:AdStates.UNKNOWN
    }

    /**
     * When ads are not allowed, this returns without invoking the callback, so callers get no
     * state at all.
     */
    fun preloadAd(context: Context, adLoadCallBack: (adStates: AdStates) -> Unit) {
        // 添加逻辑判断是否允许广告加载
        if (!isAdAllowed(context)) {
            return
        }
        AdmobOpenAds.instance.loadAd(context, adLoadCallBack = adLoadCallBack)
    }




    /**
     * Unlike preloadAd, a refusal here is reported to the caller as FAILURE.
     */
    fun showAd(activity: Activity,  adLoadCallBack: (adStates: AdStates) -> Unit) {
        // 添加逻辑判断是否允许展示广告
        if (!isAdAllowed(activity)) {
            adLoadCallBack(AdStates.FAILURE)
            return
        }
        AdmobOpenAds.instance.showAd(activity, adLoadCallBack)
    }
}

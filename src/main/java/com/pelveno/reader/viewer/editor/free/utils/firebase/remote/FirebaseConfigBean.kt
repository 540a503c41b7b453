/*
 * Holds the app's remote-configured ad, update and reward-ad settings in one mutable data class,
 * with a default for every value so an instance is usable before any remote values are applied.
 * Constructor properties take part in the generated equals, hashCode, toString and copy, while
 * testDevices, declared in the body, does not. toJsonStr hands the whole instance to GsonUtil, and
 * getAdsDisplayIntervalTime turns the pipe-separated interval string into one randomly chosen
 * number. The companion constants are key strings, and several differ from the property they sit
 * beside, so a key cannot be derived from a property name.
 */
package com.pelveno.reader.viewer.editor.free.utils.firebase.remote

import com.pelveno.reader.viewer.editor.free.utils.GsonUtil

/**
 * All properties are var and can be overwritten in place. The unit-id properties are nullable
 * Strings that default to an empty string, while appOpenUnitId is non-null, so callers must handle
 * null only for the former.
 */
data class FirebaseConfigBean(
    /*** 是否开启广告 */
    var isGoogle_ads_enable: Boolean = false,
    var isAppexitNativeAd: Boolean = false,
    /***openAppAd  */
    var isOpen_interstitial: Boolean = false,
    var isFile_interstitial: Boolean = false,

    /***是否开启 scan界面广告  */
    var isScanning_interstitial: Boolean = false,
    var open_interstitial_unitid: String? = "",
    var file_interstitial_unitid: String? = "",
    var scanning_interstitial_unitid: String? = "",


    /*** banner广告 au Id */
    var banner_home_unitid: String? = "",
    var banner_document_unitid: String? = "",
    var banner_scan_unitid: String? = "",
    var banner_setup_unitid: String? = "",
    var banner_pdftools_unitid: String? = "",
    var banner_pdfaob_unitid: String? = "",

    /*** appExit 自定义广告 */
    var native_appexit_unitid: String? = "",
    var isSwitchShowPreAdByClose: Boolean = false,
    var is_switch_ads_points: Boolean = false,

    /*** 预加载全部广告 */
    var ispreload_interstitial: Boolean = false,

    /*** 预加载插屏广告 */
    var ispreloadinterads: Boolean = true,

    /*** scanning 插屏广告 偶数显示 */
    var isevennumbereddisplay_scanning: Boolean = false,

    /*** 是否开启 广告跳转 偶数次显示广告开关 */
    var is_switch_evennumbered_show: Boolean = true,

    /*** 是否开启系统音量控制 */
    var isSystemVolumeControl: Boolean = false,

    /*** 广告间隔时间，以 | 分隔，随机取一个 */
    var ads_display_interval_time: String = "15|30|45",

    /*** 所有插屏广告点击次数限制 */
    var isClicked_interstitial_limitCount: Long = 1L,
    var isClicked_banner_limitCount: Long = 3L,

    /*** 所有插屏广告点击限制时间 */
    var isClicked_interstitial_limitTime: Long = 3L,
    var isClicked_banner_limitTime: Long = 1L,

    var isAll_InterAds_limit_clicked: Boolean = false,

    var isEnterToolsUI: Boolean = false,

    var isOpen_update: Boolean = false,
    var pro_versioncode: Int = 10419026,

    /*** 激励广告id */
    var reward_video_unitid: String? = "",

    /*** 激励广告是否展示 */
    var is_switch_reward_ads_show: Boolean = false,

    /*** 激励广告播放间隔时间 */
    var reward_ad_cycle_time: Long = 10,
    /*** 激励广告奖励时间 */
    var reward_ad_reward_time: Long = 5,

    /*** 激励广告 单日播放最大次数 */
    var reward_ad_max_times: Long = 8,

    /*** 激励广告 预加载超时时间 */
    var reward_ad_load_max_time: Long = 10,

    /*** 激励广告 关闭后是否预加载 */
    var isPreLoadRewardAdByClose: Boolean = false,

    var appOpenUnitId: String = "",

    var appOpenDisplayIntervalTime: Long = 60L,

    var isPreloadAppOpenAd: Boolean = true
) {
    /*** 需要广告进行测试的设备列表 */
    var testDevices: Array<String> = arrayOf()

    fun toJsonStr(): String {
        // Passes this instance to GsonUtil.objectToJson without filtering any fields, and the
        // companion key strings play no part in the output.
        val json = GsonUtil.objectToJson(this)
        return json
    }

    // Splits ads_display_interval_time on the literal '|' and parses one randomly chosen piece as
    // an Int. The default "15|30|45" yields 15, 30 or 45 with equal chance, and in "15|15|30" the
    // value 15 is twice as likely. A piece that is empty or not a plain integer, as with " 30" or
    // a trailing '|', makes toInt throw NumberFormatException. A string with no '|' always returns
    // itself, parsed.
    fun getAdsDisplayIntervalTime(): Int {
        return ads_display_interval_time.split("|").random().toInt()
    }

    companion object {
        const val F_NATIVE_APPEXIT_UNITID: String = "native_appexit_unitid"
        const val F_ISAPPEXITNATIVEAD: String = "isAppexitNativeAd"

        /***google 广告开关*/
        const val F_GOOGLE_ADS_ENABLE: String = "google_ads_enable"

        /***openAppAd  */
        const val F_OPEN_INTERSTITIAL: String = "open_interstitial"

        const val F_FILE_INTERSTITIAL: String = "file_interstitial"

        /***full-screen 广告  */
        const val F_SCANNING_INTERSTITIAL: String = "scanning_interstitial"

        /***openAppId  */
        const val F_OPEN_INTERSTITIAL_UNITID: String = "open_interstitial_unitid"
        const val F_FILE_INTERSTITIAL_UNITID: String = "file_interstitial_unitid"

        /***full-screen 广告Id  */
        const val F_SCANNING_INTERSTITIAL_UNITID: String = "scanning_interstitial_unitid"

        const val F_BANNER_HOME_UNITID: String = "banner_home_unitid"
        const val F_BANNER_DOCUMENT_UNITID: String = "banner_document_unitid"
        const val F_BANNER_SCAN_UNITID: String = "banner_scan_unitid"
        const val F_BANNER_SETUP_UNITID: String = "banner_setup_unitid"
        const val F_BANNER_PDFTOOLS_UNITID: String = "banner_pdftools_unitid"
        const val F_BANNER_PDFAOB_UNITID: String = "banner_pdfaob_unitid"

        const val F_ISPRELOAD_INTERSTITIAL: String = "ispreload_interstitial"
        const val F_ISPRELOADINTERADS: String = "ispreloadinterads"
        const val F_ISEVENNUMBEREDDISPLAY_SCANNING: String = "isevennumbereddisplay_scanning"
        const val F_ISSWITCHSHOWPREADBYCLOSE: String = "isSwitchShowPreAdByClose"
        const val F_IS_SWITCH_ADS_POINTS: String = "is_switch_ads_points"
        const val F_IS_SWITCH_EVENNUMBERED_SHOW: String = "is_switch_evennumbered_show"
        const val F_ISSYSTEMVOLUMECONTROL: String = "isSystemVolumeControl"
        const val F_ADS_DISPLAY_INTERVAL_TIME: String = "ads_display_interval_time"

        /**
         * These four keys pair by name with the isClicked_* count and time properties. Each string
         * is spelled "litmit", although the constant names mix LIMIT and LITMIT.
         */
        const val F_LIMIT_CLICKED_COUNT_INTERSTITIAL: String = "litmit_clicked_count_interstitial"
        const val F_LITMIT_CLICKED_COUNT_BANNER: String = "litmit_clicked_count_banner"
        const val F_LIMIT_CLICKED_TIME_INTERSTITIAL: String = "litmit_clicked_time_interstitial"
        const val F_LIMIT_CLICKED_TIME_BANNER: String = "litmit_clicked_time_banner"
        const val F_ISALL_INTERADS_LIMIT_CLICKED: String = "isAll_InterAds_limit_clicked"
        const val F_ISENTERTOOLSUI: String = "isEnterToolsUI"
        /**
         * The key drops the "is" prefix of isOpen_update, while pro_versioncode keeps its property
         * name.
         */
        const val F_FIREBASE_OPEN_UPDATE: String = "open_update"
        const val F_FIREBASE_PRO_VERSIONCODE: String = "pro_versioncode"

        const val F_REWARD_VIDEO_UNITID: String = "reward_video_unitid"
        const val F_IS_SWITCH_REWARD_AD_SHOW: String = "is_switch_reward_ads_show"
        const val F_REWARD_AD_CYCLE_TIME: String = "reward_ad_cycle_time"
        const val F_REWARD_AD_REWARD_TIME: String = "reward_ad_reward_time"
        const val F_REWARD_AD_MAX_TIMES: String = "reward_ad_max_times"
        const val F_REWARD_AD_LOAD_MAX_TIME: String = "reward_ad_load_max_time"
        /**
         * The key is snake_case, but the property is isPreLoadRewardAdByClose.
         */
        const val F_IS_REWARD_AD_PRE_LOAD_BY_CLOSE: String = "is_reward_ad_pre_load_by_close"
        /**
         * The key uses underscores, but the property is the camel-case appOpenUnitId.
         */
        const val F_AD_APP_OPEN_UNIT_ID: String = "app_open_unit_id"


        /**
         * Key for testDevices, a String array declared outside the constructor, so copy() does not
         * carry it over and equals ignores it.
         */
        const val F_AD_TEST_DEVICES: String = "ad_test_devices"
        /**
         * Keys for appOpenDisplayIntervalTime and isPreloadAppOpenAd, whose default values are 60
         * and true.
         */
        const val F_AD_APP_OPEN_DISPLAY_INTERVAL_TIME: String = "app_open_display_interval_time"
        const val F_AD_APP_OPEN_PRELOAD: String = "app_open_is_preload"


    }
}

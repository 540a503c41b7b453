/*
 * Keeps per-user app settings, purchase and prompt counters in a key-value store reached through
 * SharedPreferencesSava.getInstanceLazy(). Almost every key is built by putting the stored user
 * uuid in front of a fixed suffix, so each read or write first reads the uuid and then the value.
 * If the stored uuid changes, earlier values stay under the old prefix and reads fall back to
 * their defaults. Only the list-mode and app-open-ad flags use fixed keys shared by every uuid.
 * Each getter/setter pair must use the same suffix, and the properties at the end only forward to
 * these functions.
 */
package com.pelveno.reader.viewer.editor.free.utils.sputils

import com.pelveno.reader.viewer.editor.free.utils.firebase.admob.log
import com.pelveno.reader.viewer.editor.free.utils.firebase.admob.reward.PayStyle
import com.pelveno.reader.viewer.editor.free.utils.firebase.admob.reward.RewardAdModel

/**
 * Holds no fields of its own. All state lives in the preference store, so several SpUtils objects
 * would read and write the same keys.
 */
class SpUtils {

    /**
     * Offers one shared object under several Kotlin and Java names, so callers written in either
     * language reach it.
     */
    companion object{
        /**
         * Created on first access under a lock, so threads that race at start-up still get the
         * same object. The JvmName keeps this getter from clashing on the JVM with getInstance()
         * below.
         */
        @get:JvmName("instanceValue")
        val instance: SpUtils by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { SpUtils() }

        /** The same shared object under the other names callers use. */
        @JvmStatic
        fun getInstance(): SpUtils = instance

        /**
         * The JvmName is needed because the default getter name, getLazyInstance, is already taken
         * by the function below.
         */
        @get:JvmName("lazyInstanceValue")
        val lazyInstance: SpUtils
            get() = instance

        /**
         * Returns the same object as instance. It is not a second lazy value.
         */
        @JvmStatic
        fun getLazyInstance(): SpUtils = instance

        /**
         * Kotlin allows this function next to the property of the same name, since functions and
         * properties are looked up separately.
         */
        @JvmStatic
        fun lazyInstance(): SpUtils = instance
    }

    /**
     * The key has no format specifiers, so format() leaves it as it is. When no uuid is stored,
     * this returns "pdf_reader_pro", and every prefixed key then begins with that, for example
     * "pdf_reader_pro_lastUpdate_time".
     */
    fun getUserUuid(): String =
        "koso_useruuid".format().let { uuidKey ->
            SharedPreferencesSava.getInstanceLazy().getString(key = uuidKey, defaultValue = "pdf_reader_pro")
        }

    /**
     * Writes the same uuid-prefixed key that isGoogleAllAccessPackPay() reads, so the flag is kept
     * separately for each stored uuid.
     */
    fun setIsGoogleAllAccessPackPayValue(value: Boolean) {
        "%s_GoogleAllAccessPackPay".format(instance.getUserUuid()).let { key ->
            SharedPreferencesSava.getInstanceLazy().putBoolean2(key = key, value = value)
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 首页是否显示设置
    ///////////////////////////////////////////////////////////////////////////
    fun getIsSettingFirstClick(): Boolean = "%s_home_isSettingFirstClick".format(instance.getUserUuid()).let { key ->
        SharedPreferencesSava.getInstanceLazy().getBoolean(key = key, defaultValue = true)
    }


    /**
     * The getter defaults to true, so it reports true until this has stored false once. Nothing in
     * this class sets it back to true.
     */
    fun resetSettingFirstClick() = "%s_home_isSettingFirstClick".format(instance.getUserUuid()).let { key ->
        SharedPreferencesSava.getInstanceLazy().putBoolean2(key = key, value = false)
    }

    ///////////////////////////////////////////////////////////////////////////
    // 首次点击文件夹更多按钮
    ///////////////////////////////////////////////////////////////////////////
    fun resetFirstDocMore() = "%s_reader_firstDocMore".format(instance.getUserUuid()).let { key ->
        SharedPreferencesSava.getInstanceLazy().putBoolean2(key = key, value = false)
    }


    ///////////////////////////////////////////////////////////////////////////
    // pdf转图页面大小的选择
    ///////////////////////////////////////////////////////////////////////////
    fun getPdfToImagePageSize(): String = "%s_pdf_to_image_page_size".format(instance.getUserUuid()).let { key ->
        SharedPreferencesSava.getInstanceLazy().getString(key = key, defaultValue = "A4")
    }

    /**
     * Stores the string unchecked, and getPdfToImagePageSize() returns it as it was given. "A4" is
     * returned only when no value has been stored.
     */
    fun setPdfToImagePageSize(size: String) = "%s_pdf_to_image_page_size".format(instance.getUserUuid()).let { key ->
        SharedPreferencesSava.getInstanceLazy().putString2(key = key, value = size)
    }

    ///////////////////////////////////////////////////////////////////////////
    // 上次更新的时间
    ///////////////////////////////////////////////////////////////////////////
    fun getLastUpdateTime(): Long = "%s_lastUpdate_time".format(instance.getUserUuid()).let { key ->
        SharedPreferencesSava.getInstanceLazy().getLong(key = key, defaultValue = 0L)
    }

    /**
     * Declared with a block body, so it returns Unit, unlike most setters here, which return
     * whatever putLong2 returns.
     */
    fun setLastUpdateTime(time: Long) { "%s_lastUpdate_time".format(instance.getUserUuid()).let { key ->
        SharedPreferencesSava.getInstanceLazy().putLong2(key = key, value = time)}
    }


    ///////////////////////////////////////////////////////////////////////////
    // 首页的列表类型, 是否显示列表
    ///////////////////////////////////////////////////////////////////////////
    fun isFileListListMode(): Boolean = SharedPreferencesSava.getInstanceLazy().getBoolean(key = "file_list_is_list_mode", defaultValue = true)

    /**
     * Uses a fixed key without the uuid prefix, so the list-mode choice stays the same when the
     * stored uuid changes.
     */
    fun setFileListListMode(isList: Boolean) = SharedPreferencesSava.getInstanceLazy().putBoolean2(key = "file_list_is_list_mode", value = isList)

    /**
     * Only ever sets the flag to true. Until this runs once, canShowAppOpenAds() returns false.
     * The flag is not tied to a uuid.
     */
    fun enableAppOpenAds() { // 可以展示开屏广告了
        log("广告", "更新开屏广告标记")
        SharedPreferencesSava.getInstanceLazy().putBoolean2(key = "can_show_app_open_ads", value = true)
    }

    /**
     * apply logs the value it has read and returns it unchanged.
     */
    fun canShowAppOpenAds(): Boolean = SharedPreferencesSava.getInstanceLazy().getBoolean(key = "can_show_app_open_ads", defaultValue = false)
        .apply { log("广告", if (this) "可以展示开屏广告" else "不可以展示开屏广告") }

    ///////////////////////////////////////////////////////////////////////////
    // 新建文档的页面大小
    ///////////////////////////////////////////////////////////////////////////
    fun getInsertPdfPageSize(): String = "%s_insert_pdf_page_size".format(instance.getUserUuid()).let { key ->
        SharedPreferencesSava.getInstanceLazy().getString(key = key, defaultValue = "A4")
    }

    /**
     * Pairs with getInsertPdfPageSize(), which returns "A4" until a size has been stored.
     */
    fun setInsertPdfPageSize(size: String) = "%s_insert_pdf_page_size".format(instance.getUserUuid()).let { key ->
        SharedPreferencesSava.getInstanceLazy().putString2(key = key, value = size)
    }

    ///////////////////////////////////////////////////////////////////////////
    // 切换裁剪的位置的标记
    ///////////////////////////////////////////////////////////////////////////
    fun getIsCropCorrect(): Boolean = "%s_setting_isCropCorrect".format(instance.getUserUuid()).let { key ->
        SharedPreferencesSava.getInstanceLazy().getBoolean(key = key, defaultValue = true)
    }

    /**
     * Overwrites the flag that getIsCropCorrect() reads. That getter returns true until a value is
     * stored.
     */
    fun setIsCropCorrect(isCorrect: Boolean) = "%s_setting_isCropCorrect".format(instance.getUserUuid()).let { key ->
        SharedPreferencesSava.getInstanceLazy().putBoolean2(key = key, value = isCorrect)
    }

    ///////////////////////////////////////////////////////////////////////////
    // 本地文件的方向 true:降序, false:升序
    ///////////////////////////////////////////////////////////////////////////
    fun isLocalFileDesc(): Boolean = "%s_LocalFileDesc".format(instance.getUserUuid()).let { key ->
        SharedPreferencesSava.getInstanceLazy().getBoolean(key = key, defaultValue = true)
    }

    /**
     * true sorts in descending order, false in ascending, and the getter defaults to true.
     */
    fun setIsLocalFileDesc(isDesc: Boolean) = "%s_LocalFileDesc".format(instance.getUserUuid()).let { key ->
        SharedPreferencesSava.getInstanceLazy().putBoolean2(key = key, value = isDesc)
    }

    ///////////////////////////////////////////////////////////////////////////
    // 本地文件的排序类型getLocalFileSortType
    ///////////////////////////////////////////////////////////////////////////
    fun setLocalFileSortType(sortType:Int) = "%s_local_file_sort_type".format(instance.getUserUuid()).let { key ->
        SharedPreferencesSava.getInstanceLazy().putInt2(key = key, value = sortType)
    }

    /**
     * Returns 4099 when no sort type has been stored. The value is passed through as it was saved
     * and is not checked here.
     */
    fun getLocalFileSortType(): Int = "%s_local_file_sort_type".format(instance.getUserUuid()).let { key ->
        SharedPreferencesSava.getInstanceLazy().getInt(key = key, defaultValue = 4099)
    }

    ///////////////////////////////////////////////////////////////////////////
    // 是否同意工具使用服务协议getAgreeServerAgreement
    ///////////////////////////////////////////////////////////////////////////
    fun setAgreeServerAgreement() = "%s_reader_AgreeServerAgreement".format(instance.getUserUuid()).let { key ->
        SharedPreferencesSava.getInstanceLazy().putBoolean2(key = key, value = true)
    }

    /**
     * Only setAgreeServerAgreement() writes this key, and it always writes true, so once agreed
     * the answer stays true for that uuid.
     */
    fun getIsAgreeServerAgreement(): Boolean = "%s_reader_AgreeServerAgreement".format(instance.getUserUuid()).let { key ->
        SharedPreferencesSava.getInstanceLazy().getBoolean(key = key, defaultValue = false)
    }

    ///////////////////////////////////////////////////////////////////////////
    // 是否购买了全部功能包
    ///////////////////////////////////////////////////////////////////////////
    fun isGoogleAllAccessPackPay(): Boolean = "%s_GoogleAllAccessPackPay".format(instance.getUserUuid()).let { key ->
        SharedPreferencesSava.getInstanceLazy().getBoolean(key = key, defaultValue = false)
    }

    ///////////////////////////////////////////////////////////////////////////
    // 是否已购买或已解锁对应功能
    ///////////////////////////////////////////////////////////////////////////
    fun isPaidFor(payStyle: PayStyle): Boolean = isGoogleAllAccessPackPay() || RewardAdModel.getInstanceLazy().canShowRewardAd(payStyle = payStyle)

    ///////////////////////////////////////////////////////////////////////////
    // 打开评分弹窗的次数
    ///////////////////////////////////////////////////////////////////////////
    fun openRateUsTimes(): Int = "%s_openRateUs_times".format(instance.getUserUuid()).let { key ->
        SharedPreferencesSava.getInstanceLazy().getInt(key = key, defaultValue = 0)
    }

    /**
     * Overwrites the count with the value it is given. Counting up is left to callers, which read
     * openRateUsTimes() and then write the new total.
     */
    fun setOpenRateUsTimes(times: Int) = "%s_openRateUs_times".format(instance.getUserUuid()).let { key ->
        SharedPreferencesSava.getInstanceLazy().putInt2(key = key, value = times)
    }

    /**
     * 距离上次打开Rate周期
     */
    fun openRateUsLastCycleTimes(): Long = "%s_openRateUs_lastCycleTimes".format(instance.getUserUuid()).let { key ->
        SharedPreferencesSava.getInstanceLazy().getLong(key = key, defaultValue = 0L)
    }

    /**
     * Stores the Long as it is given. The matching getter returns 0 until this has been called.
     */
    fun setOpenRateUsLastCycleTimes(time: Long) = "%s_openRateUs_lastCycleTimes".format(instance.getUserUuid()).let { key ->
        SharedPreferencesSava.getInstanceLazy().putLong2(key = key, value = time)
    }

    /**
     * 上次打开的时间距离间隔时间
     */
    fun openRateUsLastOpenTimes(): Long = "%s_openRateUs_lastOpenTimes".format(instance.getUserUuid()).let { key ->
        SharedPreferencesSava.getInstanceLazy().getLong(key = key, defaultValue = 0L)
    }

    /**
     * Kept under a separate key from the cycle value above. Both default to 0L.
     */
    fun setOpenRateUsLastOpenTimes(time: Long) = "%s_openRateUs_lastOpenTimes".format(instance.getUserUuid()).let { key ->
        SharedPreferencesSava.getInstanceLazy().putLong2(key = key, value = time)
    }

    /**
     * 是否延迟过
     */
    fun isRateUs(): Boolean = "%s_isRateUs".format(getUserUuid()).let { key ->
        SharedPreferencesSava.getInstanceLazy().getBoolean(key = key, defaultValue = false)
    }

    /**
     * Uses this object's getUserUuid() rather than instance's. Both read the same stored uuid, so
     * the key is the same.
     */
    fun setIsRateUs(isDelay: Boolean) = "%s_isRateUs".format(getUserUuid()).let { key ->
        SharedPreferencesSava.getInstanceLazy().putBoolean2(key = key, value = isDelay)
    }

    /**
     * openPDf打开页数加更多项目
     */
    fun setOpenPdfTimesMoreProject(times: Int) =
        "%s_openPDF_times_moreProject".format(instance.getUserUuid()).let { key ->
            SharedPreferencesSava.getInstanceLazy().putInt2(key = key, value = times)
        }

    /**
     * openPDf打开页数加更多项目
     */
    fun openPdfTimesMoreProject(): Int =
        "%s_openPDF_times_moreProject".format(instance.getUserUuid()).let { key ->
            SharedPreferencesSava.getInstanceLazy().getInt(key = key, defaultValue = 0)
        }

    /**
     * 打开页面加评价项目
     */
    fun setOpenDocTimesOpenRate(times: Int) =
        "%s_openDoc_times_openRate".format(instance.getUserUuid()).let { key ->
            SharedPreferencesSava.getInstanceLazy().putInt2(key = key, value = times)
        }

    /**
     * 打开页面加评价项目
     */
    fun openDocTimesOpenRate(): Int =
        "%s_openDoc_times_openRate".format(instance.getUserUuid()).let { key ->
            SharedPreferencesSava.getInstanceLazy().getInt(key = key, defaultValue = 0)
        }

    ///////////////////////////////////////////////////////////////////////////
    // Property forms of the accessors above, as callers read and write them
    ///////////////////////////////////////////////////////////////////////////
    val userUuid: String
        /**
         * Renamed on the JVM because the default getter, getUserUuid, would have the same
         * signature as the function above.
         */
        @JvmName("userUuidValue") get() = getUserUuid()

    /**
     * isPaidFor() reads the function, not this property. Both give the same result.
     */
    val isGoogleAllAccessPackPay: Boolean
        @JvmName("isGoogleAllAccessPackPayValue") get() = isGoogleAllAccessPackPay()

    /**
     * The default JVM getter is isSettingFirstClick, which does not clash with
     * getIsSettingFirstClick, so no rename is needed.
     */
    val isSettingFirstClick: Boolean
        get() = getIsSettingFirstClick()

    /**
     * Both accessors are renamed because their default names, isFileListListMode and
     * setFileListListMode, match the functions above.
     */
    var isFileListListMode: Boolean
        @JvmName("isFileListListModeValue") get() = isFileListListMode()
        @JvmName("setFileListListModeValue") set(value) {
            setFileListListMode(value)
        }

    /**
     * Only the getter needs a JvmName. The default setter name, setLocalFileDesc, differs from
     * setIsLocalFileDesc.
     */
    var isLocalFileDesc: Boolean
        @JvmName("isLocalFileDescValue") get() = isLocalFileDesc()
        set(value) {
            setIsLocalFileDesc(value)
        }

    /**
     * Neither accessor clashes: the defaults are isCropCorrect and setCropCorrect, while the
     * functions are getIsCropCorrect and setIsCropCorrect.
     */
    var isCropCorrect: Boolean
        get() = getIsCropCorrect()
        set(value) {
            setIsCropCorrect(value)
        }

    /**
     * Reading this property calls getPdfToImagePageSize() each time, so it always reflects what is
     * currently stored.
     */
    var pdfToImagePageSize: String
        @JvmName("pdfToImagePageSizeValue") get() = getPdfToImagePageSize()
        @JvmName("setPdfToImagePageSizeValue") set(value) {
            setPdfToImagePageSize(value)
        }

    var insertPdfPageSize: String
        @JvmName("insertPdfPageSizeValue") get() = getInsertPdfPageSize()
        @JvmName("setInsertPdfPageSizeValue") set(value) {
            setInsertPdfPageSize(value)
        }

    /**
     * Returns 4099 when no sort type has been stored, just like the function it forwards to.
     */
    var localFileSortType: Int
        @JvmName("localFileSortTypeValue") get() = getLocalFileSortType()
        @JvmName("setLocalFileSortTypeValue") set(value) {
            setLocalFileSortType(value)
        }

    /**
     * Each read fetches the stored value again. Nothing is cached in this object.
     */
    var lastUpdateTime: Long
        @JvmName("lastUpdateTimeValue") get() = getLastUpdateTime()
        @JvmName("setLastUpdateTimeValue") set(value) {
            setLastUpdateTime(value)
        }

    /**
     * Only the setter is renamed: the default getter name, getOpenPdfTimesMoreProject, differs
     * from openPdfTimesMoreProject().
     */
    var openPdfTimesMoreProject: Int
        get() = openPdfTimesMoreProject()
        @JvmName("setOpenPdfTimesMoreProjectValue") set(value) {
            setOpenPdfTimesMoreProject(value)
        }
}

/*
 * Reads and writes the reader's user settings in shared preferences through SharedPreferencesSava,
 * with one getter and one setter per setting and keys prefixed by the current user's UUID so each
 * user keeps a separate set. Stamp and signature lists are stored as Gson JSON strings. Setters
 * also copy the value into a private field, while every getter reads storage with a fixed default,
 * so getters see values saved in earlier sessions.
 */
package app.prefs

import android.graphics.Color
import com.google.gson.reflect.TypeToken
import com.briribex.kmpdfreader.proxy.attach.IInkDrawCallback
import com.pelveno.reader.viewer.editor.free.utils.GsonUtil
import com.pelveno.reader.viewer.editor.free.utils.sputils.SharedPreferencesSava
import com.pelveno.reader.viewer.editor.free.utils.sputils.SpUtils
import app.document.ImageItem
import app.document.TextStampItem
import java.io.File

object ReaderPreferences {
    /**
     * Gson needs these reified list types to deserialize generic lists; the sign and stamp tokens
     * describe the same List<ImageItem> type but are used for different keys.
     */
    private val textStampType = object : TypeToken<List<TextStampItem>>() {}.type
    private val imageStampType = object : TypeToken<List<ImageItem>>() {}.type
    private val imageSignType = object : TypeToken<List<ImageItem>>() {}.type

    private const val twoDotLeader = 0x2025
    private const val oneDotLeader = 0x2024
    private const val bulletDisc = 0x2022
    private const val bulletTriangle = 0x2023
    private const val animationDuration = 300L

    /**
     * These fields only receive the values passed to setters; no getter reads them, so they do not
     * act as a cache.
     */
    private var trim = false
    private var fullscreen = false
    private var firstInit = true
    private var brightnessLock = true
    private var withPage = true
    private var pageTurning: String? = "Vertical_Continuous"
    private var brightness = 0.6f
    private var defaultBullet = oneDotLeader
    private var readerMode = "Day"
    private var searchContent: String? = ""
    private var shapeAnnotType: String? = "SQUARE"
    private var aobTabIndex = 0
    private var stampTabIndex = 0
    private var screenRotate: String? = "AUTO"
    private var screenRotateDegree = -1
    private var displayPageMode: String? = "SIGNAL"
    private var inkPenMode: String? = IInkDrawCallback.Effect.PENSTROKE.name
    private var viewBgColor = Color.WHITE

    /**
     * Parses the saved signature list and drops entries whose filePath no longer points to an
     * existing file; a null parse result or any exception while reading or parsing gives an empty
     * mutable list.
     */
    fun getImageSigns(): List<ImageItem> = try {
        GsonUtil.jsonToList<ImageItem>(
            SharedPreferencesSava.getInstanceLazy().getString(key = imageSignKey(), defaultValue = ""),
            imageSignType
        )?.filter {
            File(it.filePath).exists()
        } ?: mutableListOf()
    } catch (e: Exception) {
        mutableListOf()
    }

    /**
     * Same flow as getImageSigns but for image stamps under their own key, filtered by file
     * existence in the same way.
     */
    fun getImageStamps(): List<ImageItem> = try {
        GsonUtil.jsonToList<ImageItem>(
            SharedPreferencesSava.getInstanceLazy().getString(key = imageStampKey(), defaultValue = ""),
            imageStampType
        )?.filter {
            File(it.filePath).exists()
        } ?: mutableListOf()
    } catch (e: Exception) {
        mutableListOf()
    }

    /**
     * Text stamps have no backing file, so the parsed list is returned without filtering; failures
     * still give an empty list.
     */
    fun getTextStamps(): List<TextStampItem> = try {
         GsonUtil.jsonToList<TextStampItem>(
            SharedPreferencesSava.getInstanceLazy().getString(key = textStampKey(), defaultValue = ""),
            textStampType
        ) ?: mutableListOf()
    } catch (e: Exception) {
        mutableListOf()
    }

    /**
     * Reads as true until setFirstInit(false) stores otherwise for this user.
     */
    fun isFirstInit(): Boolean =
        SharedPreferencesSava.getInstanceLazy().getBoolean(key = firstInitKey(), defaultValue = true)

    fun isWithPage(): Boolean =
        SharedPreferencesSava.getInstanceLazy().getBoolean(key = withPageKey(), defaultValue = true)

    /**
     * The default "Vertical_Continuous" matches the initial value of the pageTurning field.
     */
    fun getPageTurning(): String =
        SharedPreferencesSava.getInstanceLazy().getString(key = pageTurningKey(), defaultValue = "Vertical_Continuous")

    /**
     * Brightness defaults to 0.6f when nothing is stored for this user.
     */
    fun getBrightness(): Float =
        SharedPreferencesSava.getInstanceLazy().getFloat(key = brightnessKey(), defaultValue = 0.6f)

    fun getViewBgColor(): Int =
        SharedPreferencesSava.getInstanceLazy().getInt(key = viewBgColorKey(), defaultValue = Color.WHITE)

    fun getReaderMode(): String =
        SharedPreferencesSava.getInstanceLazy().getString(
            key = readerModeKey(), defaultValue = "Day"
        )

    fun getScreenRotate(): String =
        SharedPreferencesSava.getInstanceLazy().getString(
            key = screenRotateKey(), defaultValue = "AUTO"
        )

    /**
     * No default is passed here, unlike the other getters, so SharedPreferencesSava's own default
     * applies.
     */
    fun getScreenRotateDegree(): Int =
        SharedPreferencesSava.getInstanceLazy().getInt(key = screenRotateDegreeKey())

    /**
     * This getter and the stamp and aob tab index accessors name the "pdf_reader_pro.pref" file
     * explicitly, as do their setters; if a getter stopped naming that file it would no longer
     * read where the setter writes.
     */
    fun getShapeAnnotType(): String =
        SharedPreferencesSava.getInstanceLazy().getString(
            "pdf_reader_pro.pref",
            shapeAnnotTypeKey(),
            "SQUARE"
        )

    fun getStampTabIndex(): Int =
        SharedPreferencesSava.getInstanceLazy().getInt(
            "pdf_reader_pro.pref", stampTabIndexKey(), 0
        )

    fun getAobTabIndex(): Int =
        SharedPreferencesSava.getInstanceLazy().getInt(
            "pdf_reader_pro.pref", aobTabIndexKey(), 0
        )

    fun isBrightnessLock(): Boolean =
        SharedPreferencesSava.getInstanceLazy().getBoolean(key = brightnessLockKey(), defaultValue = true)

    /**
     * The stored mode is a free string; "SIGNAL" is returned when nothing is stored.
     */
    fun getDisplayPageMode(): String =
        SharedPreferencesSava.getInstanceLazy().getString(
            key = displayPageModeKey(), defaultValue = "SIGNAL"
        )

    /**
     * Stored as the enum constant's name, defaulting to the name of PENSTROKE.
     */
    fun getInkPenMode(): String =
        SharedPreferencesSava.getInstanceLazy().getString(
            key = inkPenModeKey(), defaultValue = IInkDrawCallback.Effect.PENSTROKE.name
        )

    fun isFullscreen(): Boolean =
        SharedPreferencesSava.getInstanceLazy().getBoolean(key = fullscreenKey(), defaultValue = false)

    fun isTrim(): Boolean =
        SharedPreferencesSava.getInstanceLazy().getBoolean(key = trimKey(), defaultValue = false)

    /**
     * Each setter first records the value in its field and then writes it under the same per-user
     * key its getter reads.
     */
    fun setAobTabIndex(index: Int) {
        aobTabIndex = index
        // Writes to "pdf_reader_pro.pref", the same file getAobTabIndex reads.
        SharedPreferencesSava.getInstanceLazy().putInt("pdf_reader_pro.pref", aobTabIndexKey(), index)
    }

    fun setBrightnessLock(locked: Boolean) {
        brightnessLock = locked
        SharedPreferencesSava.getInstanceLazy().putBoolean(key = brightnessLockKey(), value = locked)
    }

    /**
     * A null mode is passed straight to putString; how it is stored depends on
     * SharedPreferencesSava.
     */
    fun setDisplayPageMode(mode: String?) {
        displayPageMode = mode
        SharedPreferencesSava.getInstanceLazy().putString(key = displayPageModeKey(), value = mode)
    }

    fun setInkPenMode(mode: String?) {
        inkPenMode = mode
        SharedPreferencesSava.getInstanceLazy().putString(key = inkPenModeKey(), value = mode)
    }

    fun setFullscreen(enabled: Boolean) {
        fullscreen = enabled
        SharedPreferencesSava.getInstanceLazy().putBoolean(key = fullscreenKey(), value = enabled)
    }

    fun setTrim(enabled: Boolean) {
        trim = enabled
        SharedPreferencesSava.getInstanceLazy().putBoolean(key = trimKey(), value = enabled)
    }

    fun setFirstInit(value: Boolean) {
        firstInit = value
        SharedPreferencesSava.getInstanceLazy().putBoolean(key = firstInitKey(), value = value)
    }

    fun setWithPage(enabled: Boolean) {
        withPage = enabled
        SharedPreferencesSava.getInstanceLazy().putBoolean(key = withPageKey(), value = enabled)
    }

    /**
     * Serializes with imageSignType; if Gson throws, the stack trace is printed, nothing is
     * written and the previously saved list stays in place.
     */
    fun setImageSigns(value: List<ImageItem>) {
        try {
            val json = GsonUtil.objectToJson(value, imageSignType)
            SharedPreferencesSava.getInstanceLazy().putString(key = imageSignKey(), value = json)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Items whose files are later deleted stay in the stored JSON but are dropped by
     * getImageStamps when read.
     */
    fun setImageStamps(value: List<ImageItem>) {
        try {
            val json = GsonUtil.objectToJson(value, imageStampType)
            SharedPreferencesSava.getInstanceLazy().putString(key = imageStampKey(), value = json)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setPageTurning(mode: String?) {
        pageTurning = mode
        SharedPreferencesSava.getInstanceLazy().putString(key = pageTurningKey(), value = mode)
    }

    fun setBrightness(value: Float) {
        brightness = value
        SharedPreferencesSava.getInstanceLazy().putFloat(key = brightnessKey(), value = value)
    }

    /**
     * The color int is stored as is; getViewBgColor falls back to Color.WHITE.
     */
    fun setViewBgColor(color: Int) {
        viewBgColor = color
        SharedPreferencesSava.getInstanceLazy().putInt(key = viewBgColorKey(), value = color)
    }

    fun setReaderMode(value: String) {
        readerMode = value
        SharedPreferencesSava.getInstanceLazy().putString(key = readerModeKey(), value = value)
    }

    fun setScreenRotate(mode: String?) {
        screenRotate = mode
        SharedPreferencesSava.getInstanceLazy().putString(key = screenRotateKey(), value = mode)
    }

    /**
     * Stored as given; the field's initial value is -1.
     */
    fun setScreenRotateDegree(degree: Int) {
        screenRotateDegree = degree
        SharedPreferencesSava.getInstanceLazy().putInt(key = screenRotateDegreeKey(), value = degree)
    }

    fun setSearchContent(content: String?) {
        searchContent = content
        SharedPreferencesSava.getInstanceLazy().putString(key = searchContentKey(), value = content)
    }

    fun setShapeAnnotType(type: String?) {
        shapeAnnotType = type
        // Uses the named file so that getShapeAnnotType, which reads the same file, sees this
        // value.
        SharedPreferencesSava.getInstanceLazy().putString("pdf_reader_pro.pref", shapeAnnotTypeKey(), type)
    }

    fun setStampTabIndex(index: Int) {
        stampTabIndex = index
        SharedPreferencesSava.getInstanceLazy().putInt("pdf_reader_pro.pref", stampTabIndexKey(), index)
    }

    /**
     * Serialization failures are printed and leave the stored text stamps unchanged.
     */
    fun setTextStamps(value: List<TextStampItem>) {
        try {
            val json = GsonUtil.objectToJson(value, textStampType)
            SharedPreferencesSava.getInstanceLazy().putString(key = textStampKey(), value = json)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Every key is rebuilt on each call from SpUtils' current userUuid, so after the user changes,
     * all reads and writes switch to that user's keys; e.g. uuid "abc" gives
     * "abc_reader_aob_tab_index".
     */
    private fun aobTabIndexKey(): String {
        return "${SpUtils.getInstance().userUuid}_reader_aob_tab_index"
    }

    private fun brightnessLockKey(): String {
        return "${SpUtils.getInstance().userUuid}_reader_brightnessLock"
    }

    private fun displayPageModeKey(): String {
        return "${SpUtils.getInstance().userUuid}_display_page_mode"
    }

    private fun firstInitKey(): String {
        return "${SpUtils.getInstance().userUuid}_reader_first_init_attr"
    }

    private fun fullscreenKey(): String {
        return "${SpUtils.getInstance().userUuid}_reader_fullscreen"
    }

    /**
     * Signature and stamp lists live under separate keys even though they share the ImageItem
     * type.
     */
    private fun imageSignKey(): String {
        return "${SpUtils.getInstance().userUuid}_imageSign"
    }

    private fun imageStampKey(): String {
        return "${SpUtils.getInstance().userUuid}_imageStamp"
    }

    private fun inkPenModeKey(): String {
        return "${SpUtils.getInstance().userUuid}_ink_pen_mode"
    }

    private fun withPageKey(): String {
        return "${SpUtils.getInstance().userUuid}_reader_withPage"
    }

    private fun pageTurningKey(): String {
        return "${SpUtils.getInstance().userUuid}_page_turning"
    }

    private fun brightnessKey(): String {
        return "${SpUtils.getInstance().userUuid}_reader_brightness"
    }

    private fun viewBgColorKey(): String {
        return "${SpUtils.getInstance().userUuid}_reader_view_set_bg_color"
    }

    private fun readerModeKey(): String {
        return "${SpUtils.getInstance().userUuid}_reader_readermode"
    }

    private fun screenRotateKey(): String {
        return "${SpUtils.getInstance().userUuid}_screen_rotate"
    }

    private fun screenRotateDegreeKey(): String {
        return "${SpUtils.getInstance().userUuid}_screen_rotate_degree"
    }

    private fun searchContentKey(): String {
        return "${SpUtils.getInstance().userUuid}_search_content"
    }

    private fun shapeAnnotTypeKey(): String {
        return "${SpUtils.getInstance().userUuid}_shape_annot_type"
    }

    private fun stampTabIndexKey(): String {
        return "${SpUtils.getInstance().userUuid}_reader_stamp_tab_index"
    }

    /**
     * Text stamp JSON key, read by getTextStamps and written by setTextStamps.
     */
    private fun textStampKey(): String {
        return "${SpUtils.getInstance().userUuid}_textStamp"
    }

    private fun trimKey(): String {
        return "${SpUtils.getInstance().userUuid}_reader_trim"
    }
}

/*
 * Holds the txt reader's page-turn mode, text size, text color, background color and brightness,
 * writing each value to shared preferences in its setter and reading it back in its getter. Every
 * key is prefixed with the current user's UUID, so each user keeps separate settings. Getters read
 * preferences rather than the in-memory fields, returning defaults that match the fields' initial
 * values when nothing is stored.
 */
package com.pelveno.reader.viewer.editor.free.screenui.document.utils

import android.graphics.Color
import com.bifan.txtreaderlib.main.TxtConfig
import com.pelveno.reader.viewer.editor.free.utils.sputils.SharedPreferencesSava
import com.pelveno.reader.viewer.editor.free.utils.sputils.SpUtils

/**
 * Persisted, per-user settings of the txt reader.
 */
object TxtReaderSettings {
    private var pageTurn: String = "Horizontal"
    private var textSize:Int = TxtConfig.MIN_TEXT_SIZE
    private var textColor:Int = Color.BLACK
    private var textBgColor:Int = Color.WHITE


    /**
     * Updates the field and persists the value under the user-scoped key; the other setters follow
     * the same pattern.
     */
    fun setTextBgColor(textBgColor:Int){
        this.textBgColor = textBgColor
        SharedPreferencesSava.getInstanceLazy()
            .putInt2(key = keyTextBgColor(), value = textBgColor)
    }
    private var brightness:Float = 0.6f

    fun setBrightness(brightness:Float){
        this.brightness = brightness
        SharedPreferencesSava.getInstanceLazy()
            .putFloat2(key = keyBrightness(), value = brightness)
    }

    fun setPageTurn(pageTurn:String){
        this.pageTurn = pageTurn
        SharedPreferencesSava.getInstanceLazy()
            .putString2(key = keyPageTurn(), value = pageTurn)
    }

    fun setTextSize(textSize:Int){
        this.textSize = textSize
        SharedPreferencesSava.getInstanceLazy()
            .putInt2(key = keyTextSize(), value = textSize)
    }

    fun setTextColor(textColor:Int){
        this.textColor = textColor
        SharedPreferencesSava.getInstanceLazy()
            .putInt2(key = keyTextColor(), value = textColor)
    }

    /**
     * Built on each call from the current UUID, so switching users changes which stored value is
     * read; with UUID "abc" the key is "abc_txt_reader_text_bg_color".
     */
    private fun keyTextBgColor():String{
        return SpUtils.instance.getUserUuid() + "_txt_reader_text_bg_color"
    }

    private fun keyBrightness():String{
        return SpUtils.instance.getUserUuid() + "_txt_reader_brightness"
    }

    private fun keyPageTurn():String{
        return SpUtils.instance.getUserUuid() + "_txt_reader_page_turn"
    }

    private fun keyTextSize():String{
        return SpUtils.instance.getUserUuid() + "_txt_reader_text_size"
    }

    private fun keyTextColor():String{
        return SpUtils.instance.getUserUuid() + "_txt_reader_text_word_color"
    }

    /**
     * Falls back to white when no value is stored for this user.
     */
    fun getTextBgColor():Int{
        return SharedPreferencesSava.getInstanceLazy()
            .getInt(key = keyTextBgColor(), defaultValue = Color.WHITE)
    }

    fun getBrightness():Float{
        return SharedPreferencesSava.getInstanceLazy()
            .getFloat(key = keyBrightness(), defaultValue = 0.6f)
    }

    fun getPageTurn():String{
        return SharedPreferencesSava.getInstanceLazy()
            .getString(key = keyPageTurn(), defaultValue = "Horizontal")
    }

    /**
     * Defaults to the reader library's minimum text size.
     */
    fun getTextSize():Int{
        return SharedPreferencesSava.getInstanceLazy()
            .getInt(key = keyTextSize(), defaultValue = TxtConfig.MIN_TEXT_SIZE)
    }

    fun getTextColor():Int{
        return SharedPreferencesSava.getInstanceLazy()
            .getInt(key = keyTextColor(), defaultValue = Color.BLACK)
    }

}

/*
 * Holds two colour streams, both seeded lazily on first access from
 * ReaderPreferences.getViewBgColor(). The post methods use postValue, so they can be called from
 * any thread; observers receive the value later on the main thread, and rapid posts may collapse
 * to the latest one.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.widget.setcolor

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.prefs.ReaderPreferences

class SetColorModel : ViewModel() {
    private val setColorData = lazy {
        val dd = MutableLiveData(ReaderPreferences.getViewBgColor())
        return@lazy dd
    }
    private val slideColorData = lazy {
        val dd = MutableLiveData(ReaderPreferences.getViewBgColor())
        return@lazy dd
    }


    val setColor: MutableLiveData<Int>
        get() {
            return setColorData.value
        }

    val slideColor: MutableLiveData<Int>
        get() {
            return slideColorData.value
        }

    fun postSetColor(color: Int) {
        this.setColor.postValue(color)
    }

    fun postSlideColor(color: Int) {
        this.slideColor.postValue(color)
    }


}

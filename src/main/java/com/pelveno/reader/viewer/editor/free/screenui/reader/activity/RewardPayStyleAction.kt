/*
 * Carries out what a reward was for: two styles post event-bus messages, any other opens page
 * editing if the document is editable.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.activity

import com.pelveno.reader.viewer.editor.free.utils.firebase.admob.reward.PayStyle
import eventbus.EventBusUtils

internal fun PdfReaderActivity.rewardPayStyleAction(payStyle: PayStyle) {
    when (payStyle) {
        PayStyle.Passcode -> {
            EventBusUtils.post("set pdf password", "")
        }

        PayStyle.PdfToJpg -> {
            EventBusUtils.post("right menu pdf to JPG", "")
        }

        else -> {
            if (logicPresenter.isCanEditable(readerView.kmpdfDocument)) {
                switchFragment(PdfReaderActivity.FragmentType.EditPage)
            }
        }
    }
    // The reward sheet is dismissed for every style, even after state was saved.
    rewardSheet?.dismissAllowingStateLoss()
}

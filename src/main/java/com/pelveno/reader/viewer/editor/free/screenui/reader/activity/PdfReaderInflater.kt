/*
 * Exposes the generated binding's inflate method as a plain function from layout inflater to
 * binding.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.activity

import android.view.LayoutInflater
import com.pelveno.reader.viewer.editor.free.databinding.ActivityPdfReaderBinding

internal val pdfReaderInflater: (LayoutInflater) -> ActivityPdfReaderBinding =
    ActivityPdfReaderBinding::inflate

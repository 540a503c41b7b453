package a1;

import com.briribex.kmpdfkit.annotation.KMPDFAnnotation;

/** Told which annotation type the reader's focused tool or selection now has (UNKNOWN for none). */
public interface OnFocusedTypeChangedListener {
    void onFocusedTypeChanged(KMPDFAnnotation.Type type);
}

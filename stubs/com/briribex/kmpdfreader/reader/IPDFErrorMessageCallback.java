// Stand-in for the PDF SDK reader module (com.briribex.kmpdfreader); plain Android code.
package com.briribex.kmpdfreader.reader;

/** Receives the reader's user-facing errors. */
public interface IPDFErrorMessageCallback {

    enum ErrorId {
        CANNOT_EDIT, INVALID_LINK, NO_BROWSE_APP, NO_CONTENT_TO_PASTE, NO_EMAIL_APP, NO_TEXT_ON_PAGE
    }

    void onError(ErrorId errorId);
}

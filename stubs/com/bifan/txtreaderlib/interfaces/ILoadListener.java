// Stand-in for TxtReaderLib (com.github.bifan-wei:TxtReader, JitPack only, not served here): the result of loadTxtFile.
package com.bifan.txtreaderlib.interfaces;

import com.bifan.txtreaderlib.bean.TxtMsg;

/** Result of loading a text file; called on the main thread. */
public interface ILoadListener {
    void onSuccess();

    void onFail(TxtMsg txtMsg);

    void onMessage(String message);
}

// Stand-in for TxtReaderLib (com.github.bifan-wei:TxtReader, JitPack only, not served here): a load result message.
package com.bifan.txtreaderlib.bean;

/**
 * Why a text file could not be loaded.
 */
public class TxtMsg {

    public static final TxtMsg FileNoExist = new TxtMsg(1, "file does not exist");
    public static final TxtMsg FileReadError = new TxtMsg(2, "file cannot be read");
    public static final TxtMsg FileEmpty = new TxtMsg(3, "file is empty");

    public final int code;
    public final String msg;

    public TxtMsg(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "TxtMsg{" + code + ", " + msg + "}";
    }
}

/*
 * Holds the built-in stamp catalogue and the colour constants used with stamps. A singleton
 * instance returns, through getStandardStamps, a fixed array that lists every enum constant in
 * declaration order. Each constant pairs a name string with a drawable resource id, which the
 * adapter passes to setImageResource. The colours are parsed once, at class load, with
 * Color.parseColor into ARGB ints.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.bean;

import android.graphics.Color;

public final class StandardStampConfig {

    /**
     * Created eagerly at class load; the private constructor leaves this the only instance.
     */
    public static final StandardStampConfig instance = new StandardStampConfig();

    /**
     * This order is the display order: adapter position i shows element i. It holds the same 21
     * constants in the same order as the enum declaration.
     */
    private final static STANDARD_STAMP_RES[] standardStamps = {
            STANDARD_STAMP_RES.PDF_STAMP_APPROVED,
            STANDARD_STAMP_RES.PDF_STAMP_NOTAPPROVED,
            STANDARD_STAMP_RES.PDF_STAMP_DRAFT,
            STANDARD_STAMP_RES.PDF_STAMP_FINAL,
            STANDARD_STAMP_RES.PDF_STAMP_COMPLETED,
            STANDARD_STAMP_RES.PDF_STAMP_CONFIDENTIAL,
            STANDARD_STAMP_RES.PDF_STAMP_FORPUBLICRELEASE,
            STANDARD_STAMP_RES.PDF_STAMP_NOTFORPUBLICRELEASE,
            STANDARD_STAMP_RES.PDF_STAMP_FORCOMMENT,
            STANDARD_STAMP_RES.PDF_STAMP_VOID,
            STANDARD_STAMP_RES.PDF_STAMP_PRELIMINARYRESULTS,
            STANDARD_STAMP_RES.PDF_STAMP_INFORMATIONONLY,
            STANDARD_STAMP_RES.PDF_STAMP_WITNESS,
            STANDARD_STAMP_RES.PDF_STAMP_INITIALHERE,
            STANDARD_STAMP_RES.PDF_STAMP_SIGNHERE,
            STANDARD_STAMP_RES.PDF_STAMP_REVISED,
            STANDARD_STAMP_RES.PDF_STAMP_ACCEPTED,
            STANDARD_STAMP_RES.PDF_STAMP_REJECTED,
            STANDARD_STAMP_RES.PDF_STAMP_PRIVATEACCEPTED,
            STANDARD_STAMP_RES.PDF_STAMP_PRIVATEREJECTED,
            STANDARD_STAMP_RES.PDF_STAMP_PRIVATERADIOMARK
    };
    /**
     * Eight-digit strings are AARRGGBB, so alpha 00 makes this fully transparent white,
     * 0x00FFFFFF.
     */
    public static final int TRANSPARENT_WHITE =Color.parseColor("#00ffffff");

    /**
     * The leading ff alpha makes these opaque; for example "#ffCFE0C7" parses to 0xFFCFE0C7.
     */
    public static final int LIGHT_GREEN = Color.parseColor("#ffCFE0C7");
    public static final int LIGHT_RED = Color.parseColor("#ffFEC7C7");
    public static final int LIGHT_BLUE = Color.parseColor("#ffCBCFE2");

    public static final int BLACK = Color.BLACK;
    /**
     * parseColor gives six-digit strings full alpha, so "#325413" becomes 0xFF325413.
     */
    public static final int DARK_GREEN = Color.parseColor("#325413");
    public static final int NAVY = Color.parseColor("#09144a");
    public static final int DARK_RED = Color.parseColor("#77140b");

    /**
     * Parses to the same int as TRANSPARENT_WHITE, 0x00FFFFFF.
     */
    public static final int TRANSPARENT = Color.parseColor("#00ffffff");
    public static final int GREEN = Color.parseColor("#567335");
    public static final int SLATE_BLUE = Color.parseColor("#313968");
    public static final int BROWN_RED = Color.parseColor("#8c3022");

    private StandardStampConfig() {};

    /**
     * Returns the shared static array itself rather than a copy, so writing into it changes what
     * every later caller and adapter sees.
     */
    public final STANDARD_STAMP_RES[] getStandardStamps() {
            return standardStamps;
    }

    /**
     * Each constant carries a name string and an image resource id; the adapter binds getResId to
     * an ImageView.
     */
    public enum STANDARD_STAMP_RES {
        PDF_STAMP_APPROVED("Approved", 2131231370),
        PDF_STAMP_NOTAPPROVED("NotApproved", 2131231371),
        PDF_STAMP_DRAFT("Draft", 2131231372),
        PDF_STAMP_FINAL("Final", 2131231373),
        PDF_STAMP_COMPLETED("Completed", 2131231374),
        PDF_STAMP_CONFIDENTIAL("Confidential", 2131231375),
        PDF_STAMP_FORPUBLICRELEASE("ForPublicRelease", 2131231376),
        PDF_STAMP_NOTFORPUBLICRELEASE("NotForPublicRelease", 2131231377),
        PDF_STAMP_FORCOMMENT("ForComment", 2131231378),
        PDF_STAMP_VOID("Void", 2131231379),
        PDF_STAMP_PRELIMINARYRESULTS("PreliminaryResults", 2131231380),
        PDF_STAMP_INFORMATIONONLY("InformationOnly", 2131231381),
        PDF_STAMP_WITNESS("Witness", 2131231382),
        PDF_STAMP_INITIALHERE("InitialHere", 2131231383),
        PDF_STAMP_SIGNHERE("SignHere", 2131231384),
        PDF_STAMP_REVISED("revised", 2131231385),
        PDF_STAMP_ACCEPTED("Accepted", 2131231387),
        PDF_STAMP_REJECTED("Rejected", 2131231386),
        PDF_STAMP_PRIVATEACCEPTED("PrivateMark#1", 2131231388),
        PDF_STAMP_PRIVATEREJECTED("PrivateMark#2", 2131231390),
        PDF_STAMP_PRIVATERADIOMARK("PrivateMark#3", 2131231389)
        ;

        private final String resName;
        private final int resId;
        /**
         * Enum constructors are implicitly private, so both fields are fixed when the constants
         * are created.
         */
        STANDARD_STAMP_RES(String resName, int resId) {
            this.resName = resName;
            this.resId = resId;
        }

        public final int getResId() {
            return resId;
        }
        public final String getResName() {
            return resName;
        }

    }
}

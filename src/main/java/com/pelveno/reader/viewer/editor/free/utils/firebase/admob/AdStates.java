/*
 * Lists the states an ad can be in, from LOADING through CLOSED, plus ADIMPR and UNKNOWN.
 */
package com.pelveno.reader.viewer.editor.free.utils.firebase.admob;

public enum AdStates {
    LOADING,LOADED,FAILURE,OPENED,CLOSED, ADIMPR, UNKNOWN;
}

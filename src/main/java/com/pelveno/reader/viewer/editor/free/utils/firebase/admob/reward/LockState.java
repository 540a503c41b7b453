/*
 * Enumerates four lock states: Lock, UnLock, Limit and None.
 */
package com.pelveno.reader.viewer.editor.free.utils.firebase.admob.reward;

public enum LockState {
    Lock, UnLock, Limit, None
}

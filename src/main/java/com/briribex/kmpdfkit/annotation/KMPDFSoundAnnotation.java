/*
 * Tracks whether the sound annotation has a sound attached. The flag starts from the native
 * hasSoundSource check and turns true only after setSoundPath succeeds.
 */
package com.briribex.kmpdfkit.annotation;

/**
 * Pdf Sound Annotation
 */

public class KMPDFSoundAnnotation extends KMPDFAnnotation {

    private boolean isRecorded;

    private KMPDFSoundAnnotation(long ptr) {
        super(ptr, Type.SOUND);
        isRecorded = super.hasSoundSource();
    }

    @Override
    public boolean setSoundPath(String soundPath) {
        boolean succeeded = super.setSoundPath(soundPath);
        if (succeeded) {
            isRecorded = true;
        }
        return succeeded;
    }

    public boolean isRecorded() {
        return isRecorded;
    }

    @Override
    public String loadSoundSource(String soundDir, String soundName) {
        return super.loadSoundSource(soundDir, soundName);
    }
}

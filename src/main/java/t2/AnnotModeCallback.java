package t2;

/**
 * Receives the photo source chosen in the photo popup: -1 camera, 4096 gallery, 4112 imported.
 */
public interface AnnotModeCallback extends PopupCallback {
    void onTakeOrPickPhoto(int requestCode);
}

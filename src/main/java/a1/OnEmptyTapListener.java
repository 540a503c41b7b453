package a1;

/**
 * Reader events for the host screen: taps on empty page space, page changes and the start and
 * end of scroll gestures (which drive the page slide bar).
 */
public interface OnEmptyTapListener {
    /** A scroll or zoom gesture started. */
    void onSlideStart();

    /** The gesture ended. */
    void onSlideEnd();

    /** The current page changed (scroll or jump); the slide bar follows it. */
    void onSlideSeek(int progress);

    /** A tap hit no annotation, link or text. */
    void onEmptyTap();

    /** After a jump: the page the reader left (for "back to previous page"). */
    void onPageChanged(int index);
}

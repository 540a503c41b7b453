package t2;

/**
 * What a reader popup reports its choice to; each popup casts it to the callback type it needs.
 */
public interface PopupCallback {
}

package t2;

/**
 * A popup that takes the callback it reports to.
 */
public interface ViewCallbackSetter {
    ViewCallbackSetter setCallback(PopupCallback popupCallback);
}

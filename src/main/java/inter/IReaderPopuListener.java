package inter;

import t2.ViewCallbackSetter;

/**
 * A popup handed out by ReaderAnnotAttrsPopuManager: it takes a callback and can be dismissed.
 */
public interface IReaderPopuListener extends ViewCallbackSetter {
    void dismiss();

    boolean isShowing();
}

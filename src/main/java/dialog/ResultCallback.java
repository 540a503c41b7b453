package dialog;

/**
 * Callback that receives the result of a dialog (the clicked button, or a yes/no answer).
 */
public interface ResultCallback<T> {
    void onResult(T result);
}

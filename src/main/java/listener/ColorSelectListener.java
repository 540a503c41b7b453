package listener;

/**
 * Told which entry of the theme colour list was picked.
 */
public interface ColorSelectListener {
    void onColorSelected(int position);
}

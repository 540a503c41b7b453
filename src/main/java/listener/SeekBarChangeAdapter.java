package listener;

import android.widget.SeekBar;

/**
 * SeekBar listener with every callback doing nothing, so a subclass overrides only the ones it
 * needs (usually onProgressChanged).
 */
public class SeekBarChangeAdapter implements SeekBar.OnSeekBarChangeListener {

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}

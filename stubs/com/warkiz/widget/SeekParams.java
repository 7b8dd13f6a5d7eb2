/* Stand-in for IndicatorSeekBar's SeekParams (AAR not served here): the state passed to OnSeekChangeListener.onSeeking. */
package com.warkiz.widget;

public class SeekParams {

    public IndicatorSeekBar seekBar;
    public int progress;
    public float progressFloat;
    public boolean fromUser;

    public SeekParams(IndicatorSeekBar seekBar) {
        this.seekBar = seekBar;
    }
}

// Stand-in for the IndicatorSeekBar widget library: a plain SeekBar with the members the app calls,
// under the names the app's callers use.
package com.warkiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class IndicatorSeekBar extends SeekBar {

    /** Seek listener: a = start tracking, b = progress changed, c = stop tracking, d = thumb on a tick. */
    public interface a_2 {
        void a(IndicatorSeekBar seekBar, int thumbPosOnTick);

        void b(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUserTouch);

        void c(IndicatorSeekBar seekBar);

        void d(IndicatorSeekBar seekBar, int thumbPosOnTick, String textBelowTick, boolean fromUserTouch);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(float progress) {
        setProgress(Math.round(progress));
    }

    public void setOnSeekChangeListener(final a_2 l) {
        if (l == null) {
            setOnSeekBarChangeListener(null);
            return;
        }
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                l.b(IndicatorSeekBar.this, progress, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                l.a(IndicatorSeekBar.this, getProgress());
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                l.c(IndicatorSeekBar.this);
            }
        });
    }
}

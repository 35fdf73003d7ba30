/*
 * A Chronometer whose every start begins counting again from zero instead of going on from an
 * earlier base.
 */
package call.ruixun.com.zytcalllib.ui;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Chronometer;

/**
 * Shows the call duration, counted from 00:00 at each start.
 */
public class DigitalTimer extends Chronometer {
    public DigitalTimer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void start() {
        // Moving the base to now before starting makes the shown time begin at 00:00.
        setBase(SystemClock.elapsedRealtime());
        super.start();
    }
}

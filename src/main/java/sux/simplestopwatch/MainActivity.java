/*
 * Hosts the stopwatch screen by returning a new StopWatchFragment.
 */
package sux.simplestopwatch;

import android.support.v4.app.Fragment;

public class MainActivity extends SingleFragmentActivity{

    @Override
    protected Fragment createFragment() {
        return new StopWatchFragment();
    }
}

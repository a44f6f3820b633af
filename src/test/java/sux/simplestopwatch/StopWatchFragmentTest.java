package sux.simplestopwatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StopWatchFragmentTest {

    MainActivity mActivity;
    StopWatchFragment mFragment;

    private void launch() {
        mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
        mFragment = (StopWatchFragment) mActivity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private View view(int id) {
        return mActivity.findViewById(id);
    }

    @Test
    public void launchShowsRoundClockAtZeroWithPanelHidden() {
        launch();
        View clock = view(R.id.flClock);
        assertEquals(clock.getWidth(), clock.getHeight());
        assertEquals("0:00.00", mFragment.mTime.getText().toString());
        assertEquals(view(R.id.tvTimeInconsolata), mFragment.mTime);
        assertEquals(View.VISIBLE, mFragment.mTime.getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.tvTimeCutive).getVisibility());
        assertEquals(mActivity.getColor(R.color.stopwatch_white), mFragment.mTime.getCurrentTextColor());
        assertEquals(R.drawable.stopwatch_circle, shadowOf(clock.getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, view(R.id.llSettingsContainer).getVisibility());
    }

    @Test
    public void backFinishesTheActivity() {
        launch();
        view(R.id.btnStopwatchBack).performClick();
        assertTrue(mActivity.isFinishing());
    }
}

package sux.simplestopwatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import sux.simplestopwatch.views.AutoResizeTextView2;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
    public void timeTextFitsTheClock() {
        launch();
        AutoResizeTextView2 time = mFragment.mTime;
        float shortSize = time.getTextSize();
        int width = time.getWidth() - time.getPaddingLeft() - time.getPaddingRight();
        assertTrue(time.getPaint().measureText("0:00.00") <= width);
        assertTrue(time.getPaint().measureText("0:00.00") > width * 0.9f);
        time.setText("12:34.56");
        assertTrue(time.getTextSize() < shortSize);
        assertTrue(time.getPaint().measureText("12:34.56") <= width);
    }

    @Test
    public void backFinishesTheActivity() {
        launch();
        view(R.id.btnStopwatchBack).performClick();
        assertTrue(mActivity.isFinishing());
    }
}

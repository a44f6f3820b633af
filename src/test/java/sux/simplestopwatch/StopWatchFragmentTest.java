/*
 * Drives the stopwatch screen under Robolectric. Each test launches MainActivity, finds the
 * StopWatchFragment in the content area, then clicks views and advances the main looper's
 * simulated clock. It then checks the shown time, the keep-screen-on flag, panel visibility, font,
 * colours and stored preferences. The helpers read the fields that launch sets, so launch must run
 * first in each test.
 */
package sux.simplestopwatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import sux.simplestopwatch.views.AutoResizeTextView2;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StopWatchFragmentTest {

    /**
     * Set by launch and replaced on each call, so a second launch points every helper at the fresh
     * activity.
     */
    ActivityController<MainActivity> mController;
    MainActivity mActivity;
    StopWatchFragment mFragment;

    private void launch() {
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        mActivity = mController.get();
        mFragment = (StopWatchFragment) mActivity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private View view(int id) {
        return mActivity.findViewById(id);
    }

    private String shownTime() {
        return mFragment.mTime.getText().toString();
    }

    /**
     * The test expects this flag only while the stopwatch runs.
     */
    private boolean keepsScreenOn() {
        return (mActivity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    private SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(mActivity);
    }

    /**
     * Runs due main-looper tasks while moving the simulated clock forward by ms, which is what
     * lets the fragment's timer updates happen.
     */
    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    @Test
    public void launchShowsRoundClockAtZeroWithPanelHidden() {
        launch();
        View clock = view(R.id.flClock);
        // Equal width and height mean the clock area is laid out square.
        assertEquals(clock.getWidth(), clock.getHeight());
        assertEquals("0:00.00", shownTime());
        // With no stored choice, the Inconsolata view is the one mTime points at.
        assertEquals(view(R.id.tvTimeInconsolata), mFragment.mTime);
        assertEquals(View.VISIBLE, mFragment.mTime.getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.tvTimeCutive).getVisibility());
        assertEquals(mActivity.getColor(R.color.stopwatch_white), mFragment.mTime.getCurrentTextColor());
        assertEquals(R.drawable.stopwatch_circle, shadowOf(clock.getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, view(R.id.llSettingsContainer).getVisibility());
    }

    @Test
    public void tapsStartStopAndResumeTheTime() {
        launch();
        View clock = view(R.id.flClock);
        clock.performClick();
        assertTrue(keepsScreenOn());
        // 75432 ms is 1 min 15.432 s, so only the prefix 1:15.4 is checked.
        idle(75432);
        assertTrue(shownTime(), shownTime().startsWith("1:15.4"));
        clock.performClick();
        assertFalse(keepsScreenOn());
        String stopped = shownTime();
        idle(5000);
        assertEquals(stopped, shownTime());
        clock.performClick();
        idle(1000);
        // Resuming adds to the time already counted: 1000 ms more takes 1:15.4 to 1:16.4.
        assertTrue(shownTime(), shownTime().startsWith("1:16.4"));
        // Deep sleep advances elapsed realtime but not uptime. The minute jump shows the count
        // follows elapsed realtime.
        ShadowSystemClock.simulateDeepSleep(Duration.ofMinutes(1));
        idle(10);
        assertTrue(shownTime(), shownTime().startsWith("2:16.4"));
        mController.pause().stop().destroy();
        // After destroy, no update callback may stay queued on the fragment's handler.
        assertFalse(mFragment.handler.hasCallbacks(mFragment.updateTimer));
    }

    @Test
    public void longPressResetsOnlyWhileStopped() {
        launch();
        View clock = view(R.id.flClock);
        clock.performClick();
        idle(2000);
        clock.performLongClick();
        clock.performClick();
        idle(1000);
        // Reaching 3 s after one more second shows that the long press while running did not clear
        // the 2 s already counted.
        assertTrue(shownTime(), shownTime().startsWith("0:03"));
        clock.performClick();
        // Once stopped, a long press brings the count back to zero.
        clock.performLongClick();
        assertEquals("0:00.00", shownTime());
    }

    @Test
    public void settingsButtonShowsAndHidesThePanel() {
        launch();
        View panel = view(R.id.llSettingsContainer);
        view(R.id.ibStopwatchSettings).performClick();
        // Idling runs posted main-looper work before visibility is read.
        idle(1000);
        assertEquals(View.VISIBLE, panel.getVisibility());
        view(R.id.ibStopwatchSettings).performClick();
        idle(1000);
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void fontChoiceShowsItsViewKeepsTheTimeAndIsStored() {
        launch();
        view(R.id.flClock).performClick();
        idle(1234);
        view(R.id.flClock).performClick();
        String stopped = shownTime();
        RadioButton vt323 = (RadioButton) view(R.id.rbVT323);
        // Switching font while stopped must carry the shown time over to the newly visible view.
        vt323.performClick();
        assertEquals(view(R.id.tvTimeVT323), mFragment.mTime);
        assertEquals(View.VISIBLE, mFragment.mTime.getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.tvTimeInconsolata).getVisibility());
        assertEquals(stopped, shownTime());
        assertTrue(vt323.isChecked());
        assertEquals(mFragment.mTime.getTypeface(), ((RadioButton) view(R.id.rbWhite)).getTypeface());
        // Choices are stored as ints in the default shared preferences. Each expected number ties
        // one button to the value stored for it.
        assertEquals(3, preferences().getInt("stopWatchFont", 0));
    }

    @Test
    public void textColourChoiceColoursEveryTimeViewAndIsStored() {
        launch();
        view(R.id.rbRed).performClick();
        int red = mActivity.getColor(R.color.stopwatch_red);
        assertEquals(red, mFragment.mTime.getCurrentTextColor());
        // tvTimeRobotoMono is not the shown view, yet it must be red too, so every time view gets
        // the colour.
        assertEquals(red, ((TextView) view(R.id.tvTimeRobotoMono)).getCurrentTextColor());
        assertEquals(4, preferences().getInt("stopWatchTextColor", 0));
    }

    @Test
    public void circleColourChoiceSetsTheClockBackgroundAndIsStored() {
        launch();
        view(R.id.rbCircleBlue).performClick();
        // shadowOf reports the drawable resource the background was created from.
        assertEquals(R.drawable.stopwtach_circle_big_blue, shadowOf(view(R.id.flClock).getBackground()).getCreatedFromResId());
        assertEquals(3, preferences().getInt("stopWatchCircleColor", 0));
    }

    @Test
    public void newLaunchShowsTheStoredChoices() {
        launch();
        view(R.id.rbCutive).performClick();
        view(R.id.rbYellow).performClick();
        view(R.id.rbCircleGreen).performClick();
        // The second launch builds a new activity that must read the preferences written by the
        // first.
        launch();
        assertEquals(view(R.id.tvTimeCutive), mFragment.mTime);
        assertEquals(View.VISIBLE, mFragment.mTime.getVisibility());
        assertEquals(mActivity.getColor(R.color.stopwatch_yellow), mFragment.mTime.getCurrentTextColor());
        assertEquals(R.drawable.stopwtach_circle_big_green, shadowOf(view(R.id.flClock).getBackground()).getCreatedFromResId());
        assertTrue(((RadioButton) view(R.id.rbCutive)).isChecked());
        assertTrue(((RadioButton) view(R.id.rbYellow)).isChecked());
        assertTrue(((RadioButton) view(R.id.rbCircleGreen)).isChecked());
    }

    @Test
    public void timeTextFitsTheClock() {
        launch();
        AutoResizeTextView2 time = mFragment.mTime;
        float shortSize = time.getTextSize();
        int width = time.getWidth() - time.getPaddingLeft() - time.getPaddingRight();
        // The text must fit within the padded width and fill more than 90% of it, so it was sized
        // up and not only shrunk.
        assertTrue(time.getPaint().measureText("0:00.00") <= width);
        assertTrue(time.getPaint().measureText("0:00.00") > width * 0.9f);
        time.setText("12:34.56");
        // A longer string must lower the size and still fit the same width.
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

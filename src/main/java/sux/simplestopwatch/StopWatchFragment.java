/*
 * Runs a stopwatch that starts and stops on a tap of the clock face and resets on a long press
 * while stopped, showing minutes, seconds and hundredths. A self-reposting Runnable on a Handler
 * recomputes the elapsed time from SystemClock.elapsedRealtime every 10 ms and writes it into
 * whichever of five stacked text views matches the chosen font. A settings panel, opened and
 * closed through chained animations, lets the user pick the font, the text colour and the circle
 * colour. Each choice is stored as a small integer code in the default SharedPreferences and then
 * re-applied by the matching update method, which also checks the radio button for it.
 */
package sux.simplestopwatch;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import sux.simplestopwatch.views.AutoResizeTextView2;

public class StopWatchFragment extends Fragment {

    /**
     * True while the stopwatch is stopped, so the next tap starts it; startStop flips it and reset
     * only acts while it is true.
     */
    boolean startMode = true;
    /**
     * Last text shown, kept so updateFont can copy it onto a newly shown font view when the font
     * changes while stopped.
     */
    String mCurrentTime = "0:00.00";
    /**
     * starttime is the elapsedRealtime of the last start; timeSwapBuff holds the total of all
     * finished runs.
     */
    long starttime = 0, timeInMilliseconds = 0, timeSwapBuff = 0, updatedtime = 0;
    /**
     * Scratch values recomputed on every tick; milliseconds ends up holding hundredths of a second
     * after updateTimer divides it by 10.
     */
    int secs = 0, mins = 0, milliseconds = 0;
    /**
     * Created with no looper argument, so updateTimer runs on the looper of the thread that
     * constructs the fragment, where touching views is allowed.
     */
    Handler handler = new Handler();
    /**
     * Set by every long press so that startStop swallows the click that follows it, then cleared
     * by that click.
     */
    boolean mOnLongClick = false;
    /**
     * Loaded in onCreate so they exist before onCreateView attaches listeners to mSpinning and
     * mUp.
     */
    Animation mDown, mUp, mSpinning;

    FrameLayout mClock;
    /**
     * mTime points to the one font view that updateFont last picked; the other four stay in the
     * layout but invisible.
     */
    AutoResizeTextView2 mTime, mTimeInconsolata, mTimeCutive, mTimeVT323, mTimeSourceCode, mTimeRobotoMono;
    Button mButtonBack;
    ImageButton mSettings;
    LinearLayout mSettingsContainer;
    RadioButton mInconsolataRegular, mCutiveMono, mVT323Regular, mSourceCodePro, mRobotoMono, mWhite, mGreen, mBlue, mRed, mYellow, mCircleWhite, mCircleGreen, mCircleBlue, mCircleRed, mCircleYellow;
    Typeface inconsolataRegular, cutiveMono, vT323Regular, sourceCodePro, robotoMono;
    RelativeLayout mTitle;

    /**
     * Preference keys whose stored values are the integer codes below; the text colour and circle
     * colour keys share the same colour codes.
     */
    private static final String KEY_TEXT_COLOR = "stopWatchTextColor";
    private static final String KEY_FONT = "stopWatchFont";
    private static final String KEY_CIRCLE_COLOR = "stopWatchCircleColor";

    /**
     * A default of 1 means Inconsolata for the font and white for both colours when nothing has
     * been stored yet.
     */
    private static final int KEY_CIRCLE_COLOR_DEFAULT = 1;
    private static final int KEY_TEXT_COLOR_DEFAULT = 1;
    private static final int KEY_FONT_DEFAULT = 1;

    /**
     * Font codes stored under KEY_FONT; updateFont maps each to one text view and one typeface.
     */
    private static final int INCONSOLATA = 1;
    private static final int CUTIVE = 2;
    private static final int VT323 = 3;
    private static final int SOURCE_CODE = 4;
    private static final int ROBOTO_MONO = 5;

    /**
     * Colour codes shared by KEY_TEXT_COLOR and KEY_CIRCLE_COLOR.
     */
    private static final int WHITE = 1;
    private static final int GREEN = 2;
    private static final int BLUE = 3;
    private static final int RED = 4;
    private static final int YELLOW = 5;

    SharedPreferences pref;



    /**
     * Fetches the preferences and the three animations once per fragment instance, ahead of view
     * creation.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        mDown = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
        mUp = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
        mSpinning = AnimationUtils.loadAnimation(getActivity(), R.anim.spinning);
    }

    /**
     * Inflates the layout, wires every view and listener, then applies the stored font and
     * colours; the update calls come last because they touch radio buttons found earlier in this
     * method.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_main, container, false);



        mClock = v.findViewById(R.id.flClock);
        // Posted so it runs after layout, when getWidth returns the measured width rather than 0;
        // the clock frame's height is then set equal to its width, making it square. The cast
        // requires the frame's parent to be a LinearLayout.
        mClock.post(new Runnable() {

            public void run() {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mClock.getLayoutParams();
                params.height = mClock.getWidth();
                mClock.setLayoutParams(params);
                mClock.postInvalidate();
            }

        });
        // A tap starts or stops the timer and a long press resets it; both land on the same view,
        // which is why the two listeners coordinate through mOnLongClick.
        mClock.setOnClickListener(startStop);
        mClock.setOnLongClickListener(reset);
        // Five overlapping time views, one per font; updateFont shows exactly one of them.
        mTimeInconsolata = v.findViewById(R.id.tvTimeInconsolata);
        mTimeCutive = v.findViewById(R.id.tvTimeCutive);
        mTimeVT323 = v.findViewById(R.id.tvTimeVT323);
        mTimeSourceCode = v.findViewById(R.id.tvTimeSourceCode);
        mTimeRobotoMono = v.findViewById(R.id.tvTimeRobotoMono);
        mButtonBack = v.findViewById(R.id.btnStopwatchBack);
        mButtonBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // The settings button only starts the spin; opening or closing the panel happens in
        // mSpinning's end listener.
        mSettings = v.findViewById(R.id.ibStopwatchSettings);
        mSettings.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mSettings.startAnimation(mSpinning);
            }
        });
        mSettingsContainer = v.findViewById(R.id.llSettingsContainer);

        // Each typeface is loaded from assets once and reused for its time view and its font radio
        // button, so each button previews its own font.
        inconsolataRegular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Inconsolata-Regular.ttf");
        cutiveMono = Typeface.createFromAsset(getActivity().getAssets(), "fonts/CutiveMono-Regular.ttf");
        vT323Regular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/VT323-Regular.ttf");
        sourceCodePro = Typeface.createFromAsset(getActivity().getAssets(), "fonts/SourceCodePro-Light.ttf");
        robotoMono = Typeface.createFromAsset(getActivity().getAssets(), "fonts/RobotoMono-Regular.ttf");

        mTimeInconsolata.setTypeface(inconsolataRegular);
        mTimeCutive.setTypeface(cutiveMono);
        mTimeVT323.setTypeface(vT323Regular);
        mTimeSourceCode.setTypeface(sourceCodePro);
        mTimeRobotoMono.setTypeface(robotoMono);

        mInconsolataRegular = v.findViewById(R.id.rbInconsolata);
        mInconsolataRegular.setTypeface(inconsolataRegular);

        mCutiveMono = v.findViewById(R.id.rbCutive);
        mCutiveMono.setTypeface(cutiveMono);

        mVT323Regular = v.findViewById(R.id.rbVT323);
        mVT323Regular.setTypeface(vT323Regular);

        mSourceCodePro = v.findViewById(R.id.rbSourceCode);
        mSourceCodePro.setTypeface(sourceCodePro);

        mRobotoMono = v.findViewById(R.id.rbRobotoMono);
        mRobotoMono.setTypeface(robotoMono);

        // One shared listener serves all five font buttons and tells them apart by view id; the
        // same pattern is used for text colours and circle colours.
        mInconsolataRegular.setOnClickListener(changeFont);
        mCutiveMono.setOnClickListener(changeFont);
        mVT323Regular.setOnClickListener(changeFont);
        mSourceCodePro.setOnClickListener(changeFont);
        mRobotoMono.setOnClickListener(changeFont);

        mWhite = v.findViewById(R.id.rbWhite);
        mGreen = v.findViewById(R.id.rbGreen);
        mBlue = v.findViewById(R.id.rbBlue);
        mRed = v.findViewById(R.id.rbRed);
        mYellow = v.findViewById(R.id.rbYellow);
        mWhite.setOnClickListener(selectColor);
        mGreen.setOnClickListener(selectColor);
        mBlue.setOnClickListener(selectColor);
        mRed.setOnClickListener(selectColor);
        mYellow.setOnClickListener(selectColor);

        mCircleWhite = v.findViewById(R.id.rbCircleWhite);
        mCircleGreen = v.findViewById(R.id.rbCircleGreen);
        mCircleBlue = v.findViewById(R.id.rbCircleBlue);
        mCircleRed = v.findViewById(R.id.rbCircleRed);
        mCircleYellow = v.findViewById(R.id.rbCircleYellow);

        mCircleWhite.setOnClickListener(selectCircleColor);
        mCircleGreen.setOnClickListener(selectCircleColor);
        mCircleBlue.setOnClickListener(selectCircleColor);
        mCircleRed.setOnClickListener(selectCircleColor);
        mCircleYellow.setOnClickListener(selectCircleColor);

        mSpinning.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                // Toggles the panel: if hidden it is made visible before sliding down, otherwise
                // it slides up and mUp's end listener hides it afterwards, so it stays visible
                // while the up animation plays.
                if (mSettingsContainer.getVisibility() == View.GONE) {
                    mSettingsContainer.setVisibility(View.VISIBLE);
                    mSettingsContainer.startAnimation(mDown);
                } else {
                    mSettingsContainer.startAnimation(mUp);
                }
                // Clears the finished spin from the button so the next tap can start it again.
                mSettings.clearAnimation();
            }
        });

        mUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationRepeat(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding only after the slide-up ends keeps the panel drawn for the whole
                // animation; the next spin then sees GONE and opens it.
                mSettingsContainer.setVisibility(View.GONE);
            }
        });

        // Font first, because it sets mTime and restores the displayed text; the colour updates
        // then style all five views and the circle.
        updateFont();
        updateTextColor();
        updateCircleColor();

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A running updateTimer reposts itself; remove it so it stops with the fragment.
        handler.removeCallbacks(updateTimer);
    }

    /**
     * Computes the total elapsed time and renders it as minutes:seconds.hundredths into the
     * current font view.
     */
    public Runnable updateTimer = new Runnable() {
        public void run() {
            // Elapsed time is the banked time from earlier runs plus the current run.
            // elapsedRealtime keeps advancing during deep sleep, so such time is counted.
            timeInMilliseconds = SystemClock.elapsedRealtime() - starttime;
            updatedtime = timeSwapBuff + timeInMilliseconds;

            // Worked example: updatedtime 75,432 ms gives secs 75, then mins 1 and secs 15; 75,432
            // % 1000 is 432, which becomes 43, so the text is "1:15.43". Minutes have no upper
            // limit, so 3,600,000 ms shows as "60:00.00".
            secs = (int) (updatedtime / 1000);
            mins = secs / 60;
            secs = secs % 60;
            milliseconds = (int) (updatedtime % 1000);
            milliseconds /= 10;

            // Seconds and hundredths are zero-padded to two digits while minutes are not, so 5,070
            // ms reads "0:05.07".
            mCurrentTime = "" + mins + ":" + String.format("%02d", secs) + "." + String.format("%02d", milliseconds);
            mTime.setText(mCurrentTime);

            // Reschedules itself every 10 ms, matching the hundredths display, until stop, reset
            // or onDestroy removes it.
            handler.postDelayed(this, 10);
        }

    };

    /**
     * Reads the stored circle colour code and sets the matching background drawable on the clock
     * frame, checking the matching radio button too; a code outside 1 to 5 matches no case and
     * changes nothing.
     */
    private void updateCircleColor() {
        int c = pref.getInt(KEY_CIRCLE_COLOR, KEY_CIRCLE_COLOR_DEFAULT);
        switch (c) {
            case WHITE:
                // From Lollipop on, the overload that takes the activity theme is used; older
                // versions fall back to the overload without a theme.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    mClock.setBackground(getResources().getDrawable(R.drawable.stopwatch_circle, getActivity().getTheme()));
                } else {
                    mClock.setBackground(getResources().getDrawable(R.drawable.stopwatch_circle));
                }
                mCircleWhite.setChecked(true);
                break;
            case GREEN:
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    mClock.setBackground(getResources().getDrawable(R.drawable.stopwtach_circle_big_green, getActivity().getTheme()));
                } else {
                    mClock.setBackground(getResources().getDrawable(R.drawable.stopwtach_circle_big_green));
                }
                mCircleGreen.setChecked(true);
                break;
            case BLUE:
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    mClock.setBackground(getResources().getDrawable(R.drawable.stopwtach_circle_big_blue, getActivity().getTheme()));
                } else {
                    mClock.setBackground(getResources().getDrawable(R.drawable.stopwtach_circle_big_blue));
                }
                mCircleBlue.setChecked(true);
                break;
            case RED:
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    mClock.setBackground(getResources().getDrawable(R.drawable.stopwtach_circle_big_red, getActivity().getTheme()));
                } else {
                    mClock.setBackground(getResources().getDrawable(R.drawable.stopwtach_circle_big_red));
                }
                mCircleRed.setChecked(true);
                break;
            case YELLOW:
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    mClock.setBackground(getResources().getDrawable(R.drawable.stopwtach_circle_big_yellow, getActivity().getTheme()));
                } else {
                    mClock.setBackground(getResources().getDrawable(R.drawable.stopwtach_circle_big_yellow));
                }
                mCircleYellow.setChecked(true);
                break;
        }
    }

    /**
     * Stores the code for the tapped circle-colour button and re-applies it at once; apply updates
     * the in-memory preferences before returning, so updateCircleColor already reads the new
     * value.
     */
    OnClickListener selectCircleColor = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.rbCircleWhite) {
                pref.edit().putInt(KEY_CIRCLE_COLOR, WHITE).apply();
            } else if (v.getId() == R.id.rbCircleGreen) {
                pref.edit().putInt(KEY_CIRCLE_COLOR, GREEN).apply();
            } else if (v.getId() == R.id.rbCircleBlue) {
                pref.edit().putInt(KEY_CIRCLE_COLOR, BLUE).apply();
            } else if (v.getId() == R.id.rbCircleRed) {
                pref.edit().putInt(KEY_CIRCLE_COLOR, RED).apply();
            } else if (v.getId() == R.id.rbCircleYellow) {
                pref.edit().putInt(KEY_CIRCLE_COLOR, YELLOW).apply();
            }
            updateCircleColor();
        }
    };

    /**
     * Reads the stored text colour code, resolves the colour resource and applies it to all five
     * time views, checking the matching radio button; an unknown code leaves the colours as they
     * are.
     */
    private void updateTextColor() {
        int sdk = android.os.Build.VERSION.SDK_INT;

        int c = pref.getInt(KEY_TEXT_COLOR, KEY_TEXT_COLOR_DEFAULT);
        switch (c) {
            case WHITE:
                // On Marshmallow and later the colour is resolved through ContextCompat; earlier
                // versions use the Resources call without a theme.
                if (sdk >= android.os.Build.VERSION_CODES.M) {
                    changeTextColor(ContextCompat.getColor(getActivity(), R.color.stopwatch_white));
                } else {
                    changeTextColor(getResources().getColor(R.color.stopwatch_white));
                }
                mWhite.setChecked(true);
                break;
            case GREEN:
                if (sdk >= android.os.Build.VERSION_CODES.M) {
                    changeTextColor(ContextCompat.getColor(getActivity(), R.color.stopwatch_green));
                } else {
                    changeTextColor(getResources().getColor(R.color.stopwatch_green));
                }
                mGreen.setChecked(true);
                break;
            case BLUE:
                if (sdk >= android.os.Build.VERSION_CODES.M) {
                    changeTextColor(ContextCompat.getColor(getActivity(), R.color.stopwatch_blue));
                } else {
                    changeTextColor(getResources().getColor(R.color.stopwatch_blue));
                }
                mBlue.setChecked(true);
                break;
            case RED:
                if (sdk >= android.os.Build.VERSION_CODES.M) {
                    changeTextColor(ContextCompat.getColor(getActivity(), R.color.stopwatch_red));
                } else {
                    changeTextColor(getResources().getColor(R.color.stopwatch_red));
                }
                mRed.setChecked(true);
                break;
            case YELLOW:
                if (sdk >= android.os.Build.VERSION_CODES.M) {
                    changeTextColor(ContextCompat.getColor(getActivity(), R.color.stopwatch_yellow));
                } else {
                    changeTextColor(getResources().getColor(R.color.stopwatch_yellow));
                }
                mYellow.setChecked(true);
                break;
        }
    }

    /**
     * Colours every font view, not only the visible one, so a later font change shows the current
     * colour straight away.
     */
    private void changeTextColor(int color) {
        mTimeInconsolata.setTextColor(color);
        mTimeCutive.setTextColor(color);
        mTimeVT323.setTextColor(color);
        mTimeSourceCode.setTextColor(color);
        mTimeRobotoMono.setTextColor(color);
    }

    /**
     * Same store-then-reapply pattern as selectCircleColor, for the text colour.
     */
    OnClickListener selectColor = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.rbWhite) {
                pref.edit().putInt(KEY_TEXT_COLOR, WHITE).apply();
            } else if (v.getId() == R.id.rbGreen) {
                pref.edit().putInt(KEY_TEXT_COLOR, GREEN).apply();
            } else if (v.getId() == R.id.rbBlue) {
                pref.edit().putInt(KEY_TEXT_COLOR, BLUE).apply();
            } else if (v.getId() == R.id.rbRed) {
                pref.edit().putInt(KEY_TEXT_COLOR, RED).apply();
            } else if (v.getId() == R.id.rbYellow) {
                pref.edit().putInt(KEY_TEXT_COLOR, YELLOW).apply();
            }
            updateTextColor();
        }
    };

    /**
     * Picks the time view and typeface for the stored font code, restyles the text-colour buttons
     * in that font and checks the font's radio button. It then hides all five time views, shows
     * the chosen one and copies mCurrentTime into it. A running timer keeps going because
     * updateTimer reads mTime on every tick.
     */
    private void updateFont() {
        int f = pref.getInt(KEY_FONT,KEY_FONT_DEFAULT);

        switch (f) {
            case INCONSOLATA:
                mTime = mTimeInconsolata;
                mTime.setTypeface(inconsolataRegular);
                setColorPickerTextFont(inconsolataRegular);
                mInconsolataRegular.setChecked(true);
                break;
            case CUTIVE:
                mTime = mTimeCutive;
                mTime.setTypeface(cutiveMono);
                setColorPickerTextFont(cutiveMono);
                mCutiveMono.setChecked(true);
                break;
            case VT323:
                mTime = mTimeVT323;
                mTime.setTypeface(vT323Regular);
                setColorPickerTextFont(vT323Regular);
                mVT323Regular.setChecked(true);
                break;
            case SOURCE_CODE:
                mTime = mTimeSourceCode;
                mTime.setTypeface(sourceCodePro);
                setColorPickerTextFont(sourceCodePro);
                mSourceCodePro.setChecked(true);
                break;
            case ROBOTO_MONO:
                mTime = mTimeRobotoMono;
                mTime.setTypeface(robotoMono);
                setColorPickerTextFont(robotoMono);
                mRobotoMono.setChecked(true);
                break;
        }
        // Hiding all five views and then showing the chosen one means the order of these calls
        // matters: mTime must be set first.
        mTimeInconsolata.setVisibility(View.INVISIBLE);
        mTimeCutive.setVisibility(View.INVISIBLE);
        mTimeVT323.setVisibility(View.INVISIBLE);
        mTimeSourceCode.setVisibility(View.INVISIBLE);
        mTimeRobotoMono.setVisibility(View.INVISIBLE);
        mTime.setVisibility(View.VISIBLE);
        // Without this the newly shown view would keep its stale text until the next tick, or
        // until the next start if stopped.
        mTime.setText(mCurrentTime);
    }

    /**
     * Same store-then-reapply pattern, for the font.
     */
    OnClickListener changeFont = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.rbInconsolata) {
                pref.edit().putInt(KEY_FONT, INCONSOLATA).apply();
            } else if (v.getId() == R.id.rbCutive) {
                pref.edit().putInt(KEY_FONT, CUTIVE).apply();
            } else if (v.getId() == R.id.rbVT323) {
                pref.edit().putInt(KEY_FONT, VT323).apply();
            } else if (v.getId() == R.id.rbSourceCode) {
                pref.edit().putInt(KEY_FONT, SOURCE_CODE).apply();
            } else if (v.getId() == R.id.rbRobotoMono) {
                pref.edit().putInt(KEY_FONT, ROBOTO_MONO).apply();
            }
            updateFont();
        }
    };

    /**
     * Only the five text-colour buttons follow the chosen font; the circle-colour buttons keep
     * their own styling.
     */
    private void setColorPickerTextFont(Typeface font) {
        mWhite.setTypeface(font);
        mGreen.setTypeface(font);
        mBlue.setTypeface(font);
        mRed.setTypeface(font);
        mYellow.setTypeface(font);
    }

    /**
     * Toggles between running and stopped, ignoring the click that comes right after a long press.
     */
    OnClickListener startStop = new OnClickListener() {
        @SuppressWarnings("deprecation")
        @Override
        public void onClick(View v) {
            // A long press also produces a click, because reset returns false; the flag turns that
            // click into a no-op, so a long press neither starts nor stops the timer.
            if (!mOnLongClick) {
                if (startMode) {
                    startMode = false;
                    //Keep the screen on
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    // Only the start of the current run is recorded; time from earlier runs is
                    // already held in timeSwapBuff.
                    starttime = SystemClock.elapsedRealtime();
                    handler.postDelayed(updateTimer, 0);
                } else {
                    startMode = true;
                    //Stop keeping the screen on
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    // Banks the run length computed by the last tick, so the stored total matches
                    // what was on screen. Example: stop after 2,000 ms, start again, and after
                    // another 500 ms the display shows 2,500 ms, "0:02.50".
                    timeSwapBuff += timeInMilliseconds;
                    handler.removeCallbacks(updateTimer);
                }
            } else {
                // Clears the flag so the next ordinary tap is handled again.
                mOnLongClick = false;
            }
        }
    };

    /**
     * Zeroes the stopwatch on a long press, but only while stopped; while running it just sets the
     * flag so the following click is ignored.
     */
    OnLongClickListener reset = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (startMode) {
                starttime = 0;
                timeInMilliseconds = 0;
                timeSwapBuff = 0;
                updatedtime = 0;
                secs = 0;
                mins = 0;
                milliseconds = 0;
                handler.removeCallbacks(updateTimer);
                // Both the view and mCurrentTime are reset, so a later font change does not bring
                // back the old time.
                mTime.setText("0:00.00");
                mCurrentTime = "0:00.00";
            }
            mOnLongClick = true;
            // Returning false lets the click fire as well; startStop relies on mOnLongClick to
            // discard it.
            return false;
        }
    };
}

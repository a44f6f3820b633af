/*
 * Keeps one fragment filling the window's content area: on first creation it asks the subclass for
 * that fragment and adds it under android.R.id.content.
 */
package sux.simplestopwatch;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

public abstract class SingleFragmentActivity extends FragmentActivity {

    /**
     * Called only when the content area holds no fragment yet.
     */
    protected abstract Fragment createFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a restore the FragmentManager already holds the fragment, so none is added again.
        FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentById(android.R.id.content) == null) {
            fm.beginTransaction().add(android.R.id.content, createFragment()).commit();
        }
    }
}

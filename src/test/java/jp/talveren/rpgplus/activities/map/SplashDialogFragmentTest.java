/*
 * Shows a splash dialog fragment inside a bare Robolectric activity, then sets a higher and a
 * lower progress value and checks that neither the fragment's recorded progress nor its progress
 * bar drops back.
 */
package jp.talveren.rpgplus.activities.map;

import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.talveren.rpgplus.R;

import static org.robolectric.Shadows.shadowOf;

/** The splash shows its progress bar, which only moves forward. */
@RunWith(RobolectricTestRunner.class)
public class SplashDialogFragmentTest {

    @Test
    public void splashShowsProgressThatNeverGoesBack() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SplashDialogFragment splash = new SplashDialogFragment();
        splash.show(activity.getSupportFragmentManager(), "splash");
        // show() only queues a fragment transaction, so it is run here; without this, getView()
        // below could still be null.
        activity.getSupportFragmentManager().executePendingTransactions();
        // Runs the tasks posted to the main looper so the dialog's view is built before the
        // progress bar is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        ProgressBar bar = (ProgressBar) splash.getView().findViewById(R.id.progressbar);
        splash.setProgress(65);
        // A lower value after 65 is the case under test: both the static getter and the bar must
        // still read 65 or more.
        splash.setProgress(50);
        assertTrue(SplashDialogFragment.getProgress(splash) >= 65);
        assertTrue(bar.getProgress() >= 65);

        splash.dismiss();
    }
}

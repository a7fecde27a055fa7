/*
 * Advances a splash fragment's progress in the background toward 80, one increment every half
 * second. It pushes each value to the fragment until progress reaches 80 or the task is cancelled.
 */
package unnamed;

import android.os.AsyncTask;

import jp.talveren.rpgplus.activities.map.SplashDialogFragment;

public class SplashProgressTask extends AsyncTask<Void, Integer, Void>
{
    final SplashDialogFragment fragment;

    private SplashProgressTask(SplashDialogFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    public SplashProgressTask(SplashDialogFragment fragment, SplashDialogFragment.AccessMarker accessMarker)
    {
        this(fragment);
    }

    @Override
    protected Void doInBackground(Void... params)
    {
        while (SplashDialogFragment.getProgress(fragment) < 80 && !isCancelled())
        {
            try
            {
                Thread.sleep(500);
            }
            catch (InterruptedException e)
            {
                // An interrupt is only logged; the loop still increments and carries on.
                e.printStackTrace();
            }

            // Advance the progress while waiting, up to 80
            SplashDialogFragment.incrementProgress(fragment);
            onProgressUpdate(SplashDialogFragment.getProgress(fragment));
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values)
    {
        // Ignores values and rereads the fragment's current progress.
        fragment.setProgress(SplashDialogFragment.getProgress(fragment));
    }
}

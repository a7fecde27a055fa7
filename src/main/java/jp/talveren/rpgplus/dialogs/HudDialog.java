/*
 * Inflates hud_main as a dialog. It then hands the fragment, the application's database agent and
 * the new view to a LevelTextTask, and starts that task before returning the view. It ignores
 * every event passed to handleEvent.
 */
package jp.talveren.rpgplus.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.fragments.units.event.FZEvent;

import unnamed.LevelTextTask;

/*
 * Dialog to display the HUD.
 */
public class HudDialog extends RPGPlusDialogFragment {

    public HudDialog() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.hud_main, container, false);
        // A new task is created on each onCreateView, so a recreated view starts its own task.
        LevelTextTask levelTextTask = new LevelTextTask(this, RPGPlusApplication.getDatabaseAgent(), view);
        levelTextTask.execute();
        return view;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * jp.talveren.rpgplus.fragments.units.event.FZEventListener#handleEvent(jp.talveren.rpgplus.fragments
     * .units.event.FZEvent)
     */
    @Override
    public boolean handleEvent(FZEvent event) {
        return false;
    }
}

/*
 * Tutorial step on the map that shows the mascot's loot hint, marks dropped loot with a tutorial
 * icon and counts pickups. Each drop gets the icon, and each activation removes it and bumps a
 * counter; the second activation calls notifyComplete. Item loot seen in either callback is kept.
 * When the section is deactivated with the map activity, it looks up that item's unit skill in a
 * background database task and then opens a non-cancelable loot dialog. cleanUp hides the mascot
 * and reactivates the accelerometer.
 */
package jp.talveren.rpgplus.controllers.tutorial.sections;

import com.funzio.pure2D.containers.DisplayGroup;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.activities.map.MapViewActivity;
import jp.talveren.rpgplus.data.databaserow.UnitSkill;
import jp.talveren.rpgplus.data.databaserow.UnitSkillCarrier;
import jp.talveren.rpgplus.dialogs.LootDialogFragment;
import jp.talveren.rpgplus.displays.loot.ItemMapLoot;
import jp.talveren.rpgplus.displays.loot.MapLoot;
import jp.talveren.rpgplus.fragments.tutorial.MascotBubblePopup;

/**
 * Lets the player know where to actually pick up their item loot
 * 
 */
public class SectionIntroPickUpLoot extends Section {

    private static final String       logTag      = SectionIntroPickUpLoot.class.getSimpleName();

    private MascotBubblePopup         mascotPopup;

    /**
     * Last item loot seen by onLootDrop or onLootActivate. It stays null if only non-item loot
     * appeared, and then deactivateSection opens no dialog.
     */
    ItemMapLoot                       itemLoot;

    /**
     * Counts loot activations while this section runs; the only change to it is the increment in
     * onLootActivate.
     */
    private int                       lootCount   = 0;

    protected SectionIntroPickUpLoot( int index ) {
        super( index );
    }

    @Override
    public void activateSection( Object object ) {
        // Only a map activity gets the mascot popup; any other activating object does nothing
        // here.
        if ( object instanceof MapViewActivity ) {
            // show the mascot popup
            MapViewActivity activity = (MapViewActivity) object;

            mascotPopup = new MascotBubblePopup( activity, 3, getMascotImageResource() );
            showMascot( mascotPopup, activity.getString( R.string.tutorial_text_dragon_loot ) );
        }
    }

    @Override
    public boolean onLootDrop( MapLoot loot ) {
        super.onLootDrop( loot );

        if ( loot instanceof ItemMapLoot ) {
            itemLoot = (ItemMapLoot) loot;
        }

        // Applied to every drop, item or not, so each piece of loot stays marked until it is
        // activated.
        loot.showTutorialIcon();

        return true;
    }

    @Override
    public boolean onLootActivate( MapLoot loot, MapViewActivity activity ) {
        super.onLootActivate( loot, activity );

        if ( loot instanceof ItemMapLoot ) {
            itemLoot = (ItemMapLoot) loot;
        }

        loot.hideTutorialIcon();

        // Pre-increment: the first activation makes the count 1, and the second makes it 2 and
        // completes the section.
        if ( ++lootCount >= 2 ) {
            notifyComplete( activity );

        }

        return true;
    }

    @Override
    public boolean userCanInteractWith( DisplayGroup object ) {
        // Only map loot accepts taps while this section runs; every other display group is
        // blocked.
        return object instanceof MapLoot;
    }

    @Override
    public void deactivateSection( Object object ) {

        if ( itemLoot != null && object instanceof MapViewActivity ) {
            // get the unit skill if there is one
            final MapViewActivity activity = (MapViewActivity) object;
            // The lookups run in doInBackground with the adapter the task supplies. The dialog is
            // built in onPostExecute, after the lookup, so unitSkill is already set, or still null
            // when the item has no carrier row.
            RPGPlusApplication.getDatabaseAgent().new DatabaseTask() {

                UnitSkill unitSkill;

                @Override
                protected void doInBackground( DatabaseAdapter adapter ) {
                    UnitSkillCarrier usc = RPGPlusApplication.database().getUnitSkillCarrier( adapter, itemLoot.mLootItem.mId );
                    if ( usc != null ) {
                        unitSkill = RPGPlusApplication.database().getUnitSkill( adapter, usc.mUnitSkillId );
                    }
                }

                @Override
                protected void onPostExecute() {
                    LootDialogFragment dialog = LootDialogFragment.newInstance( itemLoot.mLootItem, unitSkill );
                    dialog.setCancelable( false );
                    dialog.show( activity.getSupportFragmentManager() );
                }

            }.execute();
        }

        // The super call comes right after the task is started, so the dialog appears later, once
        // the task posts its result.
        super.deactivateSection( object );
    }

    @Override
    protected void cleanUp() {
        hideMascot( mascotPopup );
        mascotPopup = null;

        RPGPlusApplication.device().accelerometer().activate();
        super.cleanUp();
    }

    @Override
    public String getName() {
        return "dragon_loot";
    }

    @Override
    public String getLogMessage() {
        return logTag;
    }
}

package jp.talveren.rpgplus.fragments.mapmenu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.activities.map.MapViewActivity;
import jp.talveren.rpgplus.data.databaserow.Area;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.fragments.guild.dialogs.GuildJoinGuildDialog;
import jp.talveren.rpgplus.models.ActivePlayer;

import unnamed.MapAreaLoadTask;

/**
 * Dialog that pages through the map areas of one type, npc or guild. Closing it sets mReturnIntent
 * before dismissing.
 */
public class MapMenuDialog extends RPGPlusDialogFragment {
    private static final String TAG = MapMenuDialog.class.getSimpleName();

    Button guildButton;
    Button npcButton;

    /*
     * The views.
     */
    private View view;

    /**
     * The map type currently shown, "npc" or "guild". The type buttons compare against it to avoid
     * reloading the list that is already shown.
     */
    String mapType;

    private MapAreaAdapter adapter;

    /*
     * The back button.
     */
    private final View.OnClickListener backClickListener = new BackClickListener(this);

    /*
     * On map area clicked. Opens the area if the player's level is high enough.
     */
    public View.OnClickListener onMapAreaClickListener = new AreaClickListener(this);

    /*
     * Click listener for when the user switches map type in the area menu
     * I.e. from guild to npc or vice versa
     */
    public View.OnClickListener mMapTypeClickListener = new MapTypeClickListener(this);

    /**
     * Create the dialog and inflate its views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // create adapter for page:
        adapter = new MapAreaAdapter(getActivity(), this);

        view = inflater.inflate(R.layout.fragment_map_menu_dialog, container, false);

        // back button
        View back = view.findViewById(R.id.map_menu_back_button);
        back.setOnClickListener(backClickListener);

        // add listeners to the map menu buttons
        npcButton = (Button) view.findViewById(R.id.map_menu_button_npc);
        npcButton.setOnClickListener(mMapTypeClickListener);
        guildButton = (Button) view.findViewById(R.id.map_menu_button_guild);
        guildButton.setOnClickListener(mMapTypeClickListener);

        //We need to initialize the view pager margin and the page margin. 
        ViewPager pager = (ViewPager) view.findViewById(R.id.view_pager_map_areas);
        pager.setPageMargin((int) getResources().getDimension(R.dimen.horizontal_page_margin));
        // keep two pages on each side of the current page
        pager.setOffscreenPageLimit(2);

        // The dialog opens on npc areas. The selected button must match mapType, because the type
        // listener checks mapType, not the buttons.
        mapType = "npc";
        loadAreas(mapType);
        setSelectedButton(npcButton, guildButton);

        return view;
    }

    /*
     * When the dialog starts.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    /*
     * Given the type, loads the areas (npc or guild) into the pager.
     */
    final void loadAreas(String type) {

        ViewPager pager = (ViewPager) view.findViewById(R.id.view_pager_map_areas);
        // Every call starts a new load task, including each type switch.
        MapAreaLoadTask task = new MapAreaLoadTask(this, adapter, pager, type, null);
        task.execute();
    }

    /*
     * Sets the selected button and other button.
     */
    final void setSelectedButton(Button selectedButton, Button nonSelectedButton) {
        selectedButton.setSelected(true);
        nonSelectedButton.setSelected(false);
    }

    public static class BackClickListener
            implements android.view.View.OnClickListener
    {

        final MapMenuDialog dialog;

        @Override
        public void onClick(View v)
        {
            // The back button dismisses with a result of type INTENT_TYPE_TRAVEL_TO_HOOD. An area tap uses
            // type INTENT_TYPE_TRAVEL_AREA plus the area's name.
            Intent i = new Intent();
            i.putExtra(MapViewActivity.INTENT_EXTRA_TYPE, MapViewActivity.INTENT_TYPE_TRAVEL_TO_HOOD);
            dialog.mReturnIntent = i;
            dialog.dismiss();
        }

        BackClickListener(MapMenuDialog mapmenudialog)
        {
            dialog = mapmenudialog;
        }
    }

    static class AreaClickListener
            implements android.view.View.OnClickListener
    {

        final MapMenuDialog dialog;

        @Override
        public void onClick(View v)
        {
            ActivePlayer player = RPGPlusApplication.gameModel().mActivePlayer;
            Area a = (Area)v.getTag();
            // Rows whose mastery task has not finished have no tag yet and are ignored. Only the level is
            // checked here, not the unlock goals that bindArea also uses.
            if(a != null && player.getLevel() >= a.mUnlockLevel)
            {
                Intent i = new Intent();
                i.putExtra(MapViewActivity.INTENT_EXTRA_TYPE, MapViewActivity.INTENT_TYPE_TRAVEL_AREA);
                i.putExtra(MapViewActivity.INTENT_EXTRA_AREA_NAME, a.mName);
                dialog.mReturnIntent = i;
                dialog.dismiss();
            }
        }

        AreaClickListener(MapMenuDialog mapmenudialog)
        {
            dialog = mapmenudialog;
        }
    }

    static class MapTypeClickListener
            implements android.view.View.OnClickListener
    {

        final MapMenuDialog dialog;

        @Override
        public void onClick(View v)
        {
            switch(v.getId())
            {
                case R.id.map_menu_button_npc:
                    // check if we are already displaying the npc list or not
                    if(!dialog.mapType.equals("npc"))
                    {
                        dialog.mapType = "npc";
                        // mapType is set before loadAreas, which receives it as the type to load.
                        dialog.setSelectedButton(dialog.npcButton, dialog.guildButton);
                        dialog.loadAreas(dialog.mapType);
                    }
                    break;
                case R.id.map_menu_button_guild:
                    // if the player has not joined a guild, then we should show the "join guild" dialog
                    if(RPGPlusApplication.gameModel().mGuild == null)
                    {
                        new GuildJoinGuildDialog().show(dialog.getFragmentManager());
                        break;
                    }
                    // check if we are already displaying the guild list or not
                    if(!dialog.mapType.equals("guild"))
                    {
                        dialog.mapType = "guild";
                        dialog.setSelectedButton(dialog.guildButton, dialog.npcButton);
                        dialog.loadAreas(dialog.mapType);
                    }
                    break;
                default:
                    break;
            }
        }

        MapTypeClickListener(MapMenuDialog mapmenudialog)
        {
            dialog = mapmenudialog;
        }
    }
}

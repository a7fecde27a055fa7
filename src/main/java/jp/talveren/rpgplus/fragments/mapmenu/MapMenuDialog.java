package jp.talveren.rpgplus.fragments.mapmenu;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;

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
    private final View.OnClickListener backClickListener = new MapMenuDialog$1(this);

    /*
     * On map area clicked. Opens the area if the player's level is high enough.
     */
    public View.OnClickListener onMapAreaClickListener = new MapMenuDialog$2(this);

    /*
     * Click listener for when the user switches map type in the area menu
     * I.e. from guild to npc or vice versa
     */
    public View.OnClickListener mMapTypeClickListener = new MapMenuDialog$3(this);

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
}

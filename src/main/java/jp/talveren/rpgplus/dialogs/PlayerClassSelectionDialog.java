/*
 * Lists the character classes from the database as selectable cards in a title-less dialog.
 * onCreateView starts a background task that loads the classes, sorts them by display order, and
 * records whether the active player's current class id is among them. The cards are built on the
 * main thread afterwards, so createClassView can rely on both results. Each card shows a name,
 * description and icon, plus a Selected label, a free select label or a price. Every card except
 * the already selected one gets a ClassSelectClickListener carrying the price to charge.
 */
package jp.talveren.rpgplus.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.CharacterClass;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.fragments.units.event.FZEvent;

import unnamed.ClassSelectClickListener;

public class PlayerClassSelectionDialog extends RPGPlusDialogFragment {
    private static final String TAG = PlayerClassSelectionDialog.class.getName();

    /**
     * Icons keyed by class id. Ids 1 to 4 have entries, and createClassView looks up
     * playerClass.mId here.
     */
    private static final HashMap<Integer, Integer> classIconResources = new HashMap<Integer, Integer>() {
        {
            put(1, R.drawable.big_player_icon);
            put(2, R.drawable.big_player_icon_warrior);
            put(3, R.drawable.big_player_icon_mage);
            put(4, R.drawable.big_player_icon_rogue);
        }
    };

    /**
     * Set through setOnPlayerClassSelectedListener and read only through the static accessor
     * below.
     */
    private OnPlayerClassSelectedListener listener;
    private CharacterClass selectedClass;
    List<CharacterClass> characterClasses;
    /**
     * Written by the background task and read when the cards are built. It stays false unless the
     * player's class id is found among the loaded classes.
     */
    boolean playerHasClass = false;

    public PlayerClassSelectionDialog() {
    }

    /**
     * Static accessor for the private listener of the given dialog.
     */
    public static OnPlayerClassSelectedListener getOnPlayerClassSelectedListener(PlayerClassSelectionDialog dialog) {
        return dialog.listener;
    }

    /**
     * The given class is matched by mName in createClassView to mark the current choice; null
     * marks none.
     */
    public static final PlayerClassSelectionDialog newInstance(CharacterClass chooseedClass) {
        final PlayerClassSelectionDialog instance = new PlayerClassSelectionDialog();
        instance.setSelectedClass(chooseedClass);
        return instance;
    }

    private void setSelectedClass(CharacterClass selectedClass) {
        this.selectedClass = selectedClass;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 2131296286);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.class_selection_dialog, container, false);

        RPGPlusApplication.getDatabaseAgent().new DatabaseTask() {
            @Override
            protected void doInBackground(DatabaseAdapter adapter) {
                characterClasses = RPGPlusApplication.database().getCharacterClasss(adapter);
                Collections.sort(characterClasses, new Comparator<CharacterClass>() {
                    @Override
                    public int compare(CharacterClass lhs, CharacterClass rhs) {
                        // Ascending display order: orders 3 and 1 put the class with order 1
                        // first.
                        return lhs.mDisplayOrder - rhs.mDisplayOrder;
                    }
                });

                // The player's class id is matched against the id of every loaded class.
                int playerClassId = RPGPlusApplication.gameModel().mActivePlayer.getCharacterClassId();
                for (CharacterClass cc : characterClasses) {
                    if (cc.mId == playerClassId) {
                        playerHasClass = true;
                        break;
                    }

                }
            }

            @Override
            protected void onPostExecute() {
                // Cards are appended in the sorted order.
                ViewGroup classes = (ViewGroup) view.findViewById(R.id.classes);
                for (CharacterClass cc : characterClasses) {
                    classes.addView(createClassView(inflater, classes, cc));
                }
            };
        }.execute();

        return view;
    }

    public void setOnPlayerClassSelectedListener(OnPlayerClassSelectedListener listener) {
        this.listener = listener;
    }

    final View createClassView(LayoutInflater inflater, ViewGroup classes, final CharacterClass playerClass) {
        View classView = inflater.inflate(R.layout.player_class_layout, classes, false);
        ImageView icon = (ImageView) classView.findViewById(R.id.class_icon);
        TextView name = (TextView) classView.findViewById(R.id.class_name);
        TextView description = (TextView) classView.findViewById(R.id.class_description);
        name.setText(playerClass.mDisplayName);
        description.setText(playerClass.mDescription);
        icon.setImageResource(classIconResources.get(playerClass.mId));

        TextView select = (TextView) classView.findViewById(R.id.class_select);
        // The cost arrives as a string and is parsed here. The value handed to the click listener
        // is reset to 0 in the first two branches.
        int cost = Integer.parseInt(playerClass.mHardCurrencyCost);
        // The currently selected class shows the Selected label and no price.
        if (selectedClass != null && selectedClass.mName.equals(playerClass.mName)) {
            classView.findViewById(R.id.cost).setVisibility(View.GONE);
            select.setVisibility(View.VISIBLE);
            select.setText(R.string.selected);
            cost = 0; // maybe we should say "0" instead of "Selected"?
        } else if ((!playerHasClass || cost <= 0) && !playerClass.mIsUpgrade) {
            classView.findViewById(R.id.cost).setVisibility(View.GONE);
            select.setVisibility(View.VISIBLE);
            cost = 0;
        } else {
            classView.findViewById(R.id.cost).setVisibility(View.VISIBLE);
            classView.findViewById(R.id.class_select).setVisibility(View.GONE);
            ((TextView) classView.findViewById(R.id.class_cost)).setText(playerClass.mHardCurrencyCost);
        }

        // Upgrade classes get the highlighted background, header and purple name whichever branch
        // above was taken.
        if (playerClass.mIsUpgrade) {
            classView.setBackgroundResource(R.drawable.class_selection_background_selected);
            name.setBackgroundResource(R.drawable.class_select_header_selected);
            name.setTextColor(this.getContext().getResources().getColor(R.color.RoyalPurple));
        }

        // The selected card gets no click listener, so tapping it does nothing.
        if (selectedClass == null || !selectedClass.mName.equals(playerClass.mName)) {
            classView.setOnClickListener(new ClassSelectClickListener(this, this.getActivity(), playerClass, cost));
        }
        return classView;

    }

    /**
     * Callback for a chosen class; this dialog only stores it.
     */
    public interface OnPlayerClassSelectedListener {
        public void onPlayerClassSelected(CharacterClass newClass);
    }

    @Override
    public boolean handleEvent(FZEvent event) {
        return false;
    }
}

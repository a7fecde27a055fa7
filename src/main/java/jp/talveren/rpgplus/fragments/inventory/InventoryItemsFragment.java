/*
 * Lets the player browse item sets by category, using three toggle buttons that act as a
 * single-choice group above a list. Checking a toggle maps its "on" text to an item-set key and
 * shows that category. Item sets are loaded once on a database background task and kept in
 * itemSets for later switches. Tapping a row opens a detail dialog for that set.
 */
package jp.talveren.rpgplus.fragments.inventory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.ToggleButton;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent.DatabaseTask;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.fragments.RPGPlusFragment;
import jp.talveren.rpgplus.models.LocalInventoryItemSet;

public class InventoryItemsFragment extends RPGPlusFragment implements AdapterView.OnItemClickListener,
		CompoundButton.OnCheckedChangeListener {

	/**
	 * Keys are the toggles' "on" texts and values are the keys of the loaded item-set map. A label
	 * not listed here shows nothing.
	 */
	private static final HashMap<String, String> toggleKeys = new HashMap<String, String>() {
		{
			put("Equipment", "weapons");
			put("Potions & More", "recipe_items");
			put("Extras", "extras");
		}
	};

	private ListView listView;
	/**
	 * Stays null until the first background load finishes, which is how loadItemSets decides
	 * whether to query the database.
	 */
	HashMap<String, List<LocalInventoryItemSet>> itemSets;
	private InventoryItemsAdapter adapter;
	/**
	 * The toggle currently shown. onCheckedChanged keeps it checked so that one category is always
	 * selected.
	 */
	private CompoundButton selectedToggle;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.inventory_items_layout, container, false);
		// Hook up the category toggles
		CompoundButton toggle = (CompoundButton) view.findViewById(R.id.equipment_toggle_button);
		// The listeners are attached before the equipment toggle is checked by default, so that
		// default check runs onCheckedChanged and triggers the first load.
		toggle.setOnCheckedChangeListener(this);
		((CompoundButton) view.findViewById(R.id.potions_toggle_button)).setOnCheckedChangeListener(this);
		((CompoundButton) view.findViewById(R.id.extra_items_toggle_button)).setOnCheckedChangeListener(this);
		adapter = new InventoryItemsAdapter(getActivity());
		listView = (ListView) view.findViewById(android.R.id.list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		// Set defaults
		toggle.setChecked(true);

		return view;
	}

	/**
	 * On the first call the query runs in the background and the list is filled in onPostExecute.
	 * Later calls switch categories straight away from the cached map.
	 */
	private void loadItemSets(final String toggleKey) {
		if (itemSets == null) {
			// No item sets loaded yet
			Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()).new DatabaseTask() {

				@Override
				protected void doInBackground(DatabaseAdapter database) {
					// Load all item sets for player
					itemSets = LocalInventoryItemSet.getPlayerItemSets(database);
				}

				@Override
				protected void onPostExecute() {
					showItemSets(toggleKey);
				}
			}.execute();

		} else {
			// Already have item sets we can use
			showItemSets(toggleKey);
		}
	}

	/**
	 * When the loaded map has no entry for the key, a null list reaches the adapter, which then
	 * shows an empty list.
	 */
	final void showItemSets(String toggleKey) {

		String itemSetKey = toggleKeys.get(toggleKey);

		if (itemSetKey != null) {
			adapter.setList(itemSets.get(itemSetKey));
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * selectedToggle is updated before the old toggle is unchecked. The old toggle's uncheck
	 * callback then sees a button other than selectedToggle and does not re-check itself, while
	 * unchecking the current toggle is undone immediately.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			// Are we checking a new toggle or unchecking our current toggle?
			if (buttonView != selectedToggle) {
				// Move the old selected toggle out
				final CompoundButton lastSelectedToggle = selectedToggle;
				// Add 'us'
				selectedToggle = buttonView;

				if (lastSelectedToggle != null) {
					lastSelectedToggle.setChecked(false);
				}

				// The toggle's "on" text is the lookup key, and the list is scrolled back to the
				// top for the new category.
				loadItemSets(((ToggleButton) buttonView).getTextOn().toString());
				listView.setSelection(0);
			}

		} else {
			// Unchecking current toggle
			if (buttonView == selectedToggle) {
				// Don't allow NO toggles to be checked
				selectedToggle.setChecked(true);
			}
		}
	}

	/**
	 * The dialog is shown with the child fragment manager, so it is tied to this fragment.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		LocalInventoryItemSet item = adapter.getItem(position);
		new ItemSetDetailDialog(item).show(getChildFragmentManager());
	}
}

/*
 * Builds the front face of a flippable loot card: item name, description, skill name and skill
 * description, with a tap on the root layout calling flipCard. The skill description comes from
 * the owning LootDialogFragment rather than from the item, so the front depends on the fragment
 * passed to the constructor.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.dialogs.LootDialogFragment;
import jp.talveren.rpgplus.fragments.flip.FlipableFragment;
import jp.talveren.uilib.text.CustomTextView;
import jp.talveren.rpgplus.R;

/**
 * Takes constructor arguments; a card that the framework recreates through the no-argument
 * constructor has no item and stays blank.
 */
@SuppressLint("ValidFragment")
public class ItemFrontFragment extends FlipableFragment {
    private final Item item;
    final LootDialogFragment fragment;

    public ItemFrontFragment(LootDialogFragment lootDialogFragment, Item item1) {
        fragment = lootDialogFragment;
        item = item1;
    }

    public ItemFrontFragment() {
        this(null, null);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_loot_item_front, container, false);
        // Without an item, the blank layout is returned and no flip listener is attached.
        if (item == null) {
            return view;
        }

        CustomTextView itemName = (CustomTextView) view.findViewById(2131427531);
        itemName.setText(item.mDisplayName);

        CustomTextView itemdescription = (CustomTextView) view.findViewById(R.id.item_description);
        itemdescription.setText(item.mDescription);

        CustomTextView skillName = (CustomTextView) view.findViewById(R.id.skill_name);
        skillName.setText(item.mSkill);

        CustomTextView skillDescription = (CustomTextView) view.findViewById(R.id.skill_description);
        // This line is reached only with an item, so only through the two-argument constructor,
        // and fragment is the one passed in. A unit skill whose mId is 0 counts the same as no
        // skill and shows this_unit_doesnt_have_a_skill.
        if (LootDialogFragment.getUnitSkill(fragment) != null && LootDialogFragment.getUnitSkill(fragment).mId != 0) {
            skillDescription.setText(LootDialogFragment.getUnitSkill(fragment).mDescription);
        } else {
            skillDescription.setText(getString(R.string.this_unit_doesnt_have_a_skill));
        }

        // The entire root layout serves as the button that flips the card.
        View flipCardButton = view.findViewById(R.id.loot_root_layout);
        flipCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flipCard();
            }
        });

        return view;
    }
}

/*
 * Renders the back face of a unit card from a LocalItemInterface: name, description, the item's
 * skill display text and a list of skill descriptions. The info button calls flipCard() from
 * FlipableFragment, which hands the flip to the parent fragment.
 */
package jp.talveren.rpgplus.fragments.flip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.databaserow.UnitSkill;
import jp.talveren.rpgplus.models.LocalItemInterface;
import jp.talveren.uilib.button.ThrottleOnClickListener;
import jp.talveren.uilib.text.CustomTextView;

/**
 * Back face of a unit card showing name, description and skills. The item is held only in a field,
 * so a card that the system recreates without setData() stays blank.
 */
public class CardBackFragment extends FlipableFragment {

    private LocalItemInterface item;
    private CustomTextView nameText;
    private CustomTextView descriptionText;
    private CustomTextView skillDisplayText;
    private CustomTextView skillsText;

    /**
     * The item is set right after construction so onCreateView sees it; setData() has to run
     * before the view is created for the item to be drawn.
     */
    public static CardBackFragment newInstance(LocalItemInterface item) {
        CardBackFragment bf = new CardBackFragment();
        bf.setData(item);
        return bf;
    }

    public LocalItemInterface getData() {
        return item;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_card_back, container, false);
        // With no item the bare layout is returned: the view fields stay null and the info button
        // gets no listener, so this face cannot flip.
        if (item == null) {
            return view;
        }

        nameText = (CustomTextView) view.findViewById(R.id.card_name);
        descriptionText = (CustomTextView) view.findViewById(R.id.description);
        skillDisplayText = (CustomTextView) view.findViewById(R.id.skill_display_text);
        skillsText = (CustomTextView) view.findViewById(R.id.skills_text);

        nameText.setText(item.getItem().mDisplayName);
        descriptionText.setText(item.getItem().mDescription);
        List<UnitSkill> skillDisplayList = item.getUnitSkills();

        StringBuilder builder = new StringBuilder();
        // A null or empty skill list shows the "none" string; otherwise each description is
        // followed by a newline and trim() drops the last one, so skills "A" and "B" give "A\nB".
        if (skillDisplayList == null || skillDisplayList.isEmpty()) {
            skillsText.setText(getString(R.string.none));
        } else {
            for (UnitSkill skill : skillDisplayList) {
                builder.append(skill.mDescription);
                builder.append("\n");
            }
            skillsText.setText(builder.toString().trim());
        }

        skillDisplayText.setText(item.getSkillDisplayText());

        view.findViewById(R.id.infoButton).setOnClickListener(new ThrottleOnClickListener() {

            @Override
            public void doOnClick(final View v) {
                flipCard();
            }
        });

        return view;
    }

    public void setData(LocalItemInterface item) {
        this.item = item;
    }
}

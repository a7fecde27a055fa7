/*
 * Holds the views of one rival row: name and level text, attack and challenge buttons, and an info
 * button. The fields start null, the creator assigns them, and the public constructor ignores its
 * second argument.
 */
package unnamed;

import android.widget.ImageButton;
import android.widget.TextView;

import jp.talveren.rpgplus.fragments.rivals.RivalsListAdapter;
import jp.talveren.uilib.button.StyleableButton;

public class RivalsViewHolder {
    final RivalsListAdapter     adapter;
    public TextView             nameText;
    public TextView             levelText;
    public StyleableButton      attackButton;
    public StyleableButton      challengeButton;
    public ImageButton          infoButton;

    private RivalsViewHolder (RivalsListAdapter adapter) {
        this.adapter = adapter;
    }

    public RivalsViewHolder (RivalsListAdapter adapter, Object anon1) {
        this(adapter);
    }
}

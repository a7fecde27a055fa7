/*
 * Keeps the views of one lockbox reward row, found once in the constructor, and fills them in bind
 * from an event entry and its reward item. The token picture comes from the adapter's token item,
 * which all rows share. Tokens required, attack, defence, picture and name come from the entry and
 * its item.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.json.LockboxEventItem;
import jp.talveren.rpgplus.dialogs.LockBoxAdapter;
import jp.talveren.rpgplus.utils.AssetUtils;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;
import jp.talveren.uilib.text.CustomTextView;
import jp.talveren.rpgplus.R;

public class LockboxRewardViewHolder {
    final LockBoxAdapter adapter;
    private final TextView tokensText;
    private final CustomTextView defenseText;
    private final CustomTextView attackText;
    private final RPGPlusAsyncImageView itemImage;
    private final RPGPlusAsyncImageView rewardImage;
    private final TextView nameText;

    public LockboxRewardViewHolder(LockBoxAdapter adapter, View container) {
        this.adapter = adapter;
        itemImage = (RPGPlusAsyncImageView) container.findViewById(R.id.left_item);
        tokensText = (TextView) container.findViewById(R.id.token_amount);
        defenseText = (CustomTextView) container.findViewById(2131428072);
        attackText = (CustomTextView) container.findViewById(2131428071);
        rewardImage = (RPGPlusAsyncImageView) container.findViewById(2131428070);
        nameText = (TextView) container.findViewById(2131428069);
    }

    public void bind(LockboxEventItem eventItem, Item rewardItem) {
        // The token picture loads only when the adapter has a token item with a nonzero id;
        // otherwise itemImage is left as it was.
        if (LockBoxAdapter.getTokenItem(adapter) != null && LockBoxAdapter.getTokenItem(adapter).mId != 0) {
            itemImage.loadPath(AssetUtils.getItemImagePath(LockBoxAdapter.getTokenItem(adapter)));
        }
        // Numbers become text through String.valueOf; for example, 25 tokens required shows as
        // "25", with no digit grouping.
        tokensText.setText(String.valueOf(eventItem.mTokensRequired));
        defenseText.setText(String.valueOf(rewardItem.mDefense));
        attackText.setText(String.valueOf(rewardItem.mAttack));
        // Uses the one-argument getItemImagePath, unlike the loot cards and avatar tiles, which
        // pass true.
        rewardImage.loadPath(AssetUtils.getItemImagePath(rewardItem));
        nameText.setText(rewardItem.mDisplayName);
    }
}

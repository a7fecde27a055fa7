/*
 * Shows the player's guild welcome message with a list of guild news, or a prompt to find a guild
 * when the game model has no guild. The news list is bound from the game model's guild news, which
 * is the same list a background database task walks. That task runs only when some entry reports
 * its item as not loaded. It attaches an Item to each item-type entry and then refreshes the
 * adapter so those tiles are redrawn with item names and rarity colours.
 */
package jp.talveren.rpgplus.fragments.welcome;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.dialogs.DialogHelper;
import jp.talveren.rpgplus.fragments.RPGPlusFragment;
import jp.talveren.rpgplus.models.Feed;
import jp.talveren.uilib.button.ThrottleOnClickListener;

public class WelcomeNewsFragment extends RPGPlusFragment {

    private TextView messageView;
    /**
     * Package-private and assigned before the database task starts, so the task's onPostExecute
     * always finds it set.
     */
    WelcomeNewsAdapter adapter;
    private ListView listView;

    public WelcomeNewsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.welcome_news_view, container, false);
        messageView = (TextView) v.findViewById(R.id.guild_welcome_message);
        if (RPGPlusApplication.gameModel().mGuild != null) {
            messageView.setTextColor(Color.WHITE);
            v.findViewById(R.id.guild_not_joined).setVisibility(View.GONE);
            if (RPGPlusApplication.gameModel().mGuildWelcomeMessage != null) {
                messageView.setText(RPGPlusApplication.gameModel().mGuildWelcomeMessage.mMessage);
            } else {
                messageView.setText("");
            }
            listView = (ListView) v.findViewById(R.id.guild_news_list);
            listView.setVisibility(View.VISIBLE);
            adapter = new WelcomeNewsAdapter(getActivity());
            // The adapter is given the game model's news list, and the background task below walks
            // that same list.
            adapter.setList(RPGPlusApplication.gameModel().mGuildNews);
            listView.setAdapter(adapter);

            // get the items of all items received from guild members
            if (!areItemsLoaded()) {
                // doInBackground writes each looked-up Item onto its Feed with setItem.
                // onPostExecute then asks the adapter to rebind, which is how the new item data
                // reaches the visible tiles.
                RPGPlusApplication.getDatabaseAgent().new DatabaseTask() {
                    @Override
                    protected void doInBackground(DatabaseAdapter databaseAdapter) {
                        for (Feed feed : RPGPlusApplication.gameModel().mGuildNews) {
                            // Only the two item-obtained types are looked up. getTypeString must
                            // be non-null here, because equals is called on it.
                            if (feed.getTypeString().equals(Feed.GUILD_MEMBER_OBTAINED_ITEM) || feed.getTypeString().equals(Feed.GUILD_OBTAINED_ITEM)) {
                                feed.setItem(RPGPlusApplication.database().getItem(databaseAdapter, feed.getItemId()));
                            }
                        }

                    }

                    @Override
                    protected void onPostExecute() {
                        // Rebinding makes WelcomeNewsAdapter read the items just set on the feeds.
                        adapter.notifyDataSetChanged();
                    }
                }.execute();
            }
        }
        else
            {
            messageView.setTextColor(Color.RED);
            messageView.setText(getActivity().getResources().getString(
                    R.string.guild_welcome_messaegs_assign_guild));
            // This local variable shadows the field, so the listView field stays null when the
            // player has no guild.
            ListView listView = (ListView) v.findViewById(R.id.guild_news_list);
            listView.setVisibility(View.GONE);
            v.findViewById(R.id.guild_not_joined).setVisibility(View.VISIBLE);
            v.findViewById(R.id.guild_list).setOnClickListener(new ThrottleOnClickListener() {

                @Override
                public void doOnClick(View v) {
                    DialogHelper.showGuildDialog(getContext(), getFragmentManager());
                }
            });
            // Opens the same guild dialog as the guild_list button. The only difference is the
            // bundle carrying the starting tab extra.
            v.findViewById(R.id.browse_guild).setOnClickListener(new ThrottleOnClickListener() {

                @Override
                public void doOnClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("jp.talveren.rpgplus.extras.startingTab", 1);
                    DialogHelper.showGuildDialog(getContext(), bundle, getFragmentManager());
                }
            });
        }

        return v;
    }

    /**
     * Returns false at the first entry that reports its item as not loaded. An empty news list
     * returns true, so no database task is started.
     */
    private boolean areItemsLoaded() {
        for (Feed feed : RPGPlusApplication.gameModel().mGuildNews) {
            if (!feed.isGuildMemberObtainedItemLoaded()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}

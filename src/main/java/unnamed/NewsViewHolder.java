/*
 * Looks up one news row's title, body, date, icon and container views once, in the constructor, so
 * the adapter can reuse them when the row is recycled. findViewById returns null for an id the
 * view lacks, leaving that field null.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.talveren.rpgplus.fragments.welcome.WelcomeNewsAdapter;
import jp.talveren.rpgplus.R;

public class NewsViewHolder {
    final WelcomeNewsAdapter adapter;
    public TextView titleText;
    public TextView bodyText;
    public TextView dateText;
    public ImageView imageView;
    public RelativeLayout container;

    public NewsViewHolder(WelcomeNewsAdapter adapter, View view) {
        this.adapter = adapter;
        this.titleText = ((TextView) view.findViewById(R.id.newsTitle));
        this.container = ((RelativeLayout) view.findViewById(R.id.newsItem));
        this.imageView = ((ImageView) view.findViewById(R.id.newsIcon));
        this.dateText = ((TextView) view.findViewById(R.id.newsDate));
        this.bodyText = ((TextView) view.findViewById(R.id.newsbody));
    }
}

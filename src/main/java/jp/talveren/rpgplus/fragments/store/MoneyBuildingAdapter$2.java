package jp.talveren.rpgplus.fragments.store;

import android.view.View;

/**
 * A single instance is shared by every tile. It forwards the clicked root view without resolving
 * which item it belongs to.
 */
class MoneyBuildingAdapter$2
        implements View.OnClickListener
{
    final MoneyBuildingAdapter adapter;

    MoneyBuildingAdapter$2(MoneyBuildingAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View targetView)
    {
        this.adapter.clickListener.onMoneyBuildingItemClick(targetView);
    }
}

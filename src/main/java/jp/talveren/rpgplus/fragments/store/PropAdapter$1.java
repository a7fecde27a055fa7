package jp.talveren.rpgplus.fragments.store;

import android.view.View;

/**
 * Created once per new tile view. It forwards the clicked root view to onPropItemClick.
 */
class PropAdapter$1
        implements View.OnClickListener
{
    PropAdapter$1(PropAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View targetView) {
        adapter.clickListener.onPropItemClick(targetView);
    }

    final PropAdapter adapter;
}

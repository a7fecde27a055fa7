package jp.talveren.rpgplus.fragments.store;

/**
 * Posted once per bind. It changes only the name text's gravity, and only after the 100 ms delay.
 */
class MoneyBuildingAdapter$1 implements Runnable {
    final MoneyBuildingAdapter adapter;
    final MoneyBuildingAdapter$MoneyBuildingViewHolder holder;

    MoneyBuildingAdapter$1(MoneyBuildingAdapter adapter, MoneyBuildingAdapter$MoneyBuildingViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void run() {
        this.holder.nameText.setGravity(1);
    }
}

/*
 * Shows an inventory item's new quantity as "x" followed by the count in one text view, e.g.
 * quantity 5 shows "x5".
 */
package unnamed;

import android.os.Handler;
import android.widget.TextView;

import jp.talveren.rpgplus.fragments.inventory.CratesAdapter;
import jp.talveren.rpgplus.models.LocalPlayerInventory;

public class CrateQuantityListener implements LocalPlayerInventory.OnQuantityChangedListener {
    final CratesAdapter adapter;
    final TextView quantityText;
    private final Handler handler;

    public CrateQuantityListener(CratesAdapter adapter, TextView quantityText, Handler handler) {
        this.adapter = adapter;
        this.quantityText = quantityText;
        this.handler = handler;
    }

    @Override
    public void onQuantityChanged(final LocalPlayerInventory invItem) {
        // The text is set inside a posted Runnable, so the view changes on the handler's thread
        // whatever thread reports the change.
        handler.post(new Runnable() {
            public void run() {
                quantityText.setText("x" + invItem.getQuantity());
            }
        });
    }
}

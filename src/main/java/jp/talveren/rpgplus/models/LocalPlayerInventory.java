package jp.talveren.rpgplus.models;

import java.lang.ref.WeakReference;

import jp.talveren.networksdk.serverlog.ServerLog;
import jp.talveren.rpgplus.data.json.PlayerInventory;

/**
 * This abstract class is the superclass of any local representation of a player's inventory.
 * This class is the basic inventory and the listener will notify anyone who subscribes to its change event
 */
public abstract class LocalPlayerInventory {
	protected final PlayerInventory		mPlayerInventory;
	/**
	 * Only one listener is kept, and setting another replaces it; the weak reference does not keep
	 * the listener alive.
	 */
	private WeakReference<OnQuantityChangedListener> listener;

	public LocalPlayerInventory(final PlayerInventory playerInventory) {
		mPlayerInventory = playerInventory;
	}

	public void setOnQuantityChangedListener(OnQuantityChangedListener listener) {
		this.listener = new WeakReference<OnQuantityChangedListener>(listener);
	}
	
	public PlayerInventory getPlayerInventory() {
		return mPlayerInventory;
	}

	public int getQuantity() {
		return mPlayerInventory.mQuantity;
	}

	/**
	 * No bounds check, so a negative increment can push the quantity below zero; listeners are
	 * always notified.
	 */
	public void incrementInventoryQuantity(final int incrementBy) {
		mPlayerInventory.mQuantity += incrementBy;
		notifyListener();
	}

	/**
	 * Decrement the quantity by one if it is above zero. The listener is notified only when the quantity reaches zero.
	 * 
	 * @return true if at least one remains after decrementing, false otherwise
	 */
	public boolean decrementInventoryQuantity() {
		// At zero or below nothing changes, false is returned and nobody is notified.
		if (mPlayerInventory.mQuantity > 0) {
			mPlayerInventory.mQuantity--;
			if (mPlayerInventory.mQuantity > 0) {
				// There is still one or more left
				return true;
			} else {
				notifyListener();
			}
		}
		return false;
	}

	public void setQuantity(int newQuantity) {
		// Only this method tolerates a null inventory; the others would throw.
		if (mPlayerInventory != null) {
			mPlayerInventory.mQuantity = newQuantity;
			notifyListener();
		} else {
			ServerLog.error("Inventory", "null player inventory quantity " + newQuantity);
		}
	}
	
	private void notifyListener() {
		if (listener != null) {
			OnQuantityChangedListener gotListener = listener.get();
			if (gotListener != null) {
				gotListener.onQuantityChanged(this);
			} else {
				// Once the listener has been collected, the reference is cleared and later
				// notifications do nothing.
				listener.clear();
			}
		}
	}

	public interface OnQuantityChangedListener {
		void onQuantityChanged(LocalPlayerInventory inventory);
	}
}

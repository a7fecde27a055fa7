package jp.talveren.rpgplus.models;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Level;
import jp.talveren.rpgplus.data.json.ActivateItemParams;
import jp.talveren.rpgplus.data.json.ActivateMultipleItemsParams;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.data.json.PlayerInventory;
import jp.talveren.rpgplus.fragments.LocalItemInterfaceComparator;
import jp.talveren.rpgplus.models.communication.Command;
import jp.talveren.rpgplus.models.communication.CommandProtocol;
import jp.talveren.rpgplus.models.communication.MapCommand;

/**
 * Single shared view of the active player's reserve items, kept in the order set by sortType and
 * sortOrder.
 */
public class ReserveModel implements ISortable {

	public final static int					CANCEL						= -200;
	/**
	 * Failure code used when deployment is canceled due to limitted storage.
	 */
	public final static int					CANCEL_MAIN_DECK_FULL		= -201;
	public final static int					CANCEL_NO_DATA				= -202;
	/**
	 * Failure Code used when communication has failed, but it is not network fault.
	 */
	public final static int					ERROR_INVALID_DATA			= -101;
	public final static int					ERROR_NETWORK				= -102;
	private static final String				TAG							= ReserveModel.class.getSimpleName();

	private static ReserveModel				sInstance;
	private List<LocalPlayerInventoryItem>	reserveItems;
	public int								sortType					= 0;
	public int								sortOrder					= 0;

	private ReserveModel() {
		// do nothing
	}
	
	/**
	 * Get the number of items on the main deck
	 */
	private int getItemCount() {
		return RPGPlusApplication.gameModel().mActivePlayer.getPlayerItems().size();
	}

	/**
	 * Returns an instance of {@link ReserveModel}. This is not thread safe.
	 */
	public static ReserveModel getInstance() {
		if (sInstance == null) {
			sInstance = new ReserveModel();
		}
		// Every call resyncs, so callers always get the reserve list as the active player holds it
		// now.
		sInstance.sync();
		return sInstance;
	}

	/**
	 * Causes the local data to update.
	 */
	public void sync() {
		ActivePlayer player = RPGPlusApplication.gameModel().mActivePlayer;
		// The list is copied before sorting, so the player's own reserve list keeps its order.
		reserveItems = new ArrayList<LocalPlayerInventoryItem>(player.getReservePlayerItems());
		LocalItemInterfaceComparator.sortLocalPlayerInventoryItem(reserveItems, sortType, sortOrder);
	}
	public List<LocalPlayerInventoryItem> getReservePlayerItems() {
		// Sorting again on each read picks up sort settings changed since the last sync.
		LocalItemInterfaceComparator.sortLocalPlayerInventoryItem(reserveItems, sortType, sortOrder);
		return reserveItems;
	}

	/**
	 * Deploy the given Reserve item.
	 */
	public void deploy(LocalPlayerInventoryItem item, final DeployListener mListener) {
		Level level = RPGPlusApplication.gameModel().mActivePlayer.getLevelInfo();
		// A level id of 0 is treated as having no level info, and the deploy is cancelled.
		if (level.mId != 0) {

			if (getItemCount() < level.mMaxItems) {
				if (item != null) {
					ActivateItemParams params = new ActivateItemParams(item.getPlayerInventory());
					new MapCommand(
							"activate",
							"items.items",
							params,
							Command.SYNCHRONOUS,
							null,
							new CommandProtocol() {

								@Override
								public void onCommandError(
										CommandResponse response, String errorMessage,
										String detailedErrorMessage) {
									mListener.onFailed(ERROR_NETWORK);
								}

								@Override
								public void onCommandSuccess(
										CommandResponse response) {
									if (response == null || response.mReturnValue == null) {
										mListener.onFailed(ERROR_INVALID_DATA);
									}
									else {
										mListener.onSuccessed();
									}
								}

							});
				}
				else {
					mListener.onCanceled(CANCEL);
				}
			}
			else {
				mListener.onCanceled(CANCEL_MAIN_DECK_FULL);
			}
		}
		else {
			mListener.onCanceled(CANCEL);
		}
	}

	public void autoDeploy(DeployListener mListener) {
		List<LocalPlayerInventoryItem> items = getReservePlayerItems();
		deployItemList(mListener, items);
	}

	private void deployItemList(final DeployListener listener, List<LocalPlayerInventoryItem> items) {
		Level level = RPGPlusApplication.gameModel().mActivePlayer.getLevelInfo();
		if (level.mId != 0) {
			if (items == null || items.isEmpty()) {
				listener.onCanceled(CANCEL_NO_DATA);
				return;
			}

			int itemCount = getItemCount();
			List<PlayerInventory> itemsToDeploy = new ArrayList<PlayerInventory>();

			/*
			 * Add itemst to deploy until one of the items causes the item count to go over the level
			 * item limit. If there is room for some of the item, add a slice of it
			 * to the list. If that causes the count to go over the edge, break
			 * out of the loop and don't process any more items in the reserve
			 * list.
			 */
			for (LocalPlayerInventoryItem item : items) {
				int itemQuantity = item.getPlayerInventory().mQuantity;
				// Whole stacks are taken while they fit. For example, with a cap of 10, a deck of
				// 7 and stacks of 2 and 5, the first stack is taken (9), then one unit of the
				// second is sliced off and the loop stops.
				if ((itemCount + itemQuantity) <= level.mMaxItems) {
					// add item to deploy
					itemsToDeploy.add(item.getPlayerInventory());
					// itemCount holds the deck size as it would be after the queued items are
					// deployed.
					itemCount = itemCount + itemQuantity;
				}
				else if ((itemCount + 1) <= level.mMaxItems) {
					/*
					 * Add a slice of the reserve item so long as adding some any
					 * of it woudl not cause the player to go over their level' max item limit.
					 */
					PlayerInventory source = item.getPlayerInventory();
					// duplicate the playerInventory
					PlayerInventory newStack = new PlayerInventory();
					newStack.mUniqueId = source.mUniqueId;
					newStack.mTypeId = source.mTypeId;
					// only safe to add this much
					newStack.mQuantity = level.mMaxItems - itemCount;
					itemsToDeploy.add(newStack);
					// max out at the limit
					break;
				}
			} // for loop

			// A non-empty item list with itemCount below the cap always queues something, so this
			// list is empty only when the deck started at or past the cap.
			if (!itemsToDeploy.isEmpty()) {
				// send the request
				ActivateMultipleItemsParams params = new ActivateMultipleItemsParams(itemsToDeploy);
				/*
				 * Fire off the round trip call
				 */
				new MapCommand(
						"activate_multiple",
						"items.items",
						params,
						Command.SYNCHRONOUS,
						null,
						new CommandProtocol() {

							@Override
							public void onCommandError(
									CommandResponse response, String errorMessage,
									String detailedErrorMessage) {
								// A transport failure is reported as ERROR_NETWORK. A reply
								// without a return value is reported as ERROR_INVALID_DATA.
								listener.onFailed(ERROR_NETWORK);
							}

							@Override
							public void onCommandSuccess(
									CommandResponse response) {
								if (response == null || response.mReturnValue == null) {
									listener.onFailed(ERROR_INVALID_DATA);
								}
								else {
									listener.onSuccessed();
								}
							}
						});
			}
			else {
				if (itemCount >= level.mMaxItems) {
					listener.onCanceled(CANCEL_MAIN_DECK_FULL);
				}
				else {
					// this was an edge case when there is no item lists in the list to deploy for some reason.
					listener.onCanceled(CANCEL_NO_DATA);
				}
			}
		}
		else {
			listener.onCanceled(CANCEL);
		}
	}

	/*
	 * Implemented methods for ISortable interface
	 */
	@Override
	public void sort(int listId, int sortType, int sortOrder) {
		this.sortOrder = sortOrder;
		this.sortType = sortType;
		LocalItemInterfaceComparator.sortLocalPlayerInventoryItem(reserveItems, sortType, sortOrder);
	}
	/**
	 * There is only one list, so listId is ignored by all the ISortable methods.
	 */
	@Override
	public int getSortType(int listId) {
		return sortType;
	}
	@Override
	public int getSortOrder(int listId) {
		return sortOrder;
	}
	@Override
	public void defaultSort() {
		// Resets to sort type 0 and order 0. The list id is ignored.
		sort(-1, 0, 0);
	}

	/**
	 * Told how a deploy ended: done, failed with an ERROR_ code, or not sent with a CANCEL code.
	 */
	public interface DeployListener {
		void onSuccessed();

		void onFailed(int errorCode);

		void onCanceled(int errorCode);
	}
}

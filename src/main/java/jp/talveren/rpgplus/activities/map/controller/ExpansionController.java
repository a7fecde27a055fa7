/*
 * Lets the player buy the next hometown expansion while the camera is zoomed onto a tile. onEnter
 * takes the tile from payload[0], zooms to it and clears any temporary map selection. It then
 * wires the return and buy buttons, fills in cost and build time, and swaps the regular overlays
 * for the expansion overlay; onExit undoes the selection and the overlays. Touches map the screen
 * point to a purchasable tile and hand it to an ExpansionCameraManipulator. The static accessors
 * let outside code read and replace the private selected tile.
 */
package jp.talveren.rpgplus.activities.map.controller;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.funzio.pure2D.Scene;

import jp.talveren.rpgplus.GameModel;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.activities.map.MapViewActivity;
import jp.talveren.rpgplus.activities.map.manipulator.Manipulator;
import jp.talveren.rpgplus.data.json.ExpansionRequirement;
import jp.talveren.rpgplus.dialogs.NeedMoreCurrencyDialog;
import jp.talveren.rpgplus.displays.ExpansionTile;
import jp.talveren.rpgplus.models.area.MapLocation;
import jp.talveren.rpgplus.models.communication.ExpandTileCommand;
import jp.talveren.rpgplus.utils.IsoMath;

import unnamed.ExpansionCameraManipulator;

public class ExpansionController extends MapViewController implements View.OnClickListener
{

	public static ExpansionTile getSelectedTile(ExpansionController controller)
	{
		return controller.selectedTile;
	}

	/**
	 * Returns the tile it stored so callers can chain the assignment.
	 */
	public static ExpansionTile setSelectedTile(ExpansionController controller, ExpansionTile tile)
	{
		controller.selectedTile = tile;
		return tile;
	}

	public ExpansionController(MapViewActivity mapViewActivity, Scene renderer)
	{
		super(mapViewActivity, renderer);
	}

	private void resetState()
	{
	}

	private ExpansionTile selectedTile;

	private ExpansionTile findTileAt(MotionEvent event)
	{
		PointF tilePosition = new PointF();
		// Screen coordinates are converted to scene coordinates before the lookup, because the
		// expansion map is queried with the converted point.
		mScene.screenToGlobal(event.getX(), event.getY(), tilePosition);
		return RPGPlusApplication.mapModel().mExpansionMap.getPurchasableTileAt(tilePosition);
	}

	/** {@inheritDoc} */
	@Override
	protected Manipulator getManipulatorFor(MotionEvent event)
	{
		ExpansionTile tileObject = findTileAt(event);
		// The manipulator receives whatever tile the lookup returned, together with the raw touch
		// point.
		return new ExpansionCameraManipulator(this, tileObject, event.getX(), event.getY());
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.return_to_hometown:
			{

				// Returning centres the camera on the grid's centre cell at zoom 0.5 before
				// switching to HoodController.
				MapLocation coordinates = RPGPlusApplication.mapModel().mGrid.findCenter();
				PointF mainMapSceneInitCameraPosition = IsoMath.projectFromGridToCamera(-coordinates.row, -coordinates.column, 0);
				mScene.getCamera().setZoom(0.5F);
				mScene.getCamera().setPosition(mainMapSceneInitCameraPosition);
				RPGPlusApplication.controller().transitionTo(new HoodController(mMapViewActivity, mScene));
				break;
			}
			case R.id.buy_buton:
			{
				GameModel model = RPGPlusApplication.gameModel();
				ExpansionRequirement tile = model.mPlayerMap.mNextHometownExpansion;
				// The check uses the next expansion's cost. With a cost of 500 and 500 gold the
				// purchase goes ahead; with 499 gold the currency dialog shows both amounts.
				if (tile.mSoftCurrencyCost > model.mActivePlayer.getMoney())
				{
					NeedMoreCurrencyDialog.newInstance(NeedMoreCurrencyDialog.GOLD, model.mPlayerMap.mNextHometownExpansion.mSoftCurrencyCost, model.mActivePlayer.getMoney()).show(
							mMapViewActivity.getSupportFragmentManager());
				}
				else
				{
					// The command is built for the tile set on entry or through the static setter.
					new ExpandTileCommand(mMapViewActivity, selectedTile);
				}
				break;
			}
		}
	}

	/** {@inheritDoc} */
	@Override
	public void onEnter(Object... payload)
	{
		// payload must hold an ExpansionTile at index 0. An empty payload throws here, and so does
		// a payload of another type.
		selectedTile = (ExpansionTile) payload[0];
		mScene.zoomForExpansion(selectedTile);
		if (RPGPlusApplication.mapModel().mTempSelected != null)
		{
			RPGPlusApplication.mapModel().mTempSelected.unselect();
			RPGPlusApplication.mapModel().mTempSelected.setTint(false);
			RPGPlusApplication.mapModel().mTempSelected = null;
		}
		ExpansionRequirement tile = RPGPlusApplication.gameModel().mPlayerMap.mNextHometownExpansion;
		View overlay = findViewById(R.id.two_button_overlay_stub);
		overlay.findViewById(R.id.return_to_hometown).setOnClickListener(this);
		overlay.findViewById(R.id.buy_buton).setOnClickListener(this);
		TextView sellPriceText = (TextView) overlay.findViewById(R.id.expans_cost);
		sellPriceText.setText(Integer.toString(tile.mSoftCurrencyCost));
		TextView timeText = (TextView) overlay.findViewById(R.id.req_time);
		// Build time is shown as hours:minutes:seconds with seconds fixed at zero. For example,
		// 135 minutes gives 2 hours and 15 minutes, shown as "2:15:00".
		int hours = tile.mMinutesToComplete / 60;
		int minutes = tile.mMinutesToComplete - hours * 60;
		timeText.setText(String.format("%d:%02d:%02d", hours, minutes, 0));
		setOverlayVisible(true);
		resetState();

	}

	/** {@inheritDoc} */
	@Override
	public void onExit()
	{
		// The selected tile, if any, is unselected before the regular overlays are restored.
		if (selectedTile != null)
			selectedTile.unselect();
		setOverlayVisible(false);
	}

	// Hides the regular overlays while the expansion overlay is shown, and restores them afterwards.
	private void setOverlayVisible(boolean visible)
	{

		// The two-button stub is in the list below too, but the branches that follow always set
		// its final visibility.
		int visibility = View.GONE;
		if (visible)
			visibility = View.GONE;
		else
			visibility = View.VISIBLE;

		findViewById(R.id.main_overlay_stub).setVisibility(visibility);
		findViewById(R.id.two_button_overlay_stub).setVisibility(visibility);

		findViewById(R.id.upgrade_overlay_stub).setVisibility(visibility);
		findViewById(R.id.upgrade_buttons_overlay_stub).setVisibility(visibility);

		if (visible)
		{

			// With no tile selected, the no-selection group replaces the buy and return buttons.
			if (selectedTile == null)
			{
				findViewById(R.id.no_selection_group).setVisibility(View.VISIBLE);
				findViewById(R.id.two_button_overlay_stub).setVisibility(View.GONE);
			}
			else
			{
				findViewById(R.id.no_selection_group).setVisibility(View.GONE);
				findViewById(R.id.two_button_overlay_stub).setVisibility(View.VISIBLE);
			}
		}
		else
		{
			// On exit both expansion elements are hidden, overriding the VISIBLE just set on the
			// two-button stub.
			findViewById(R.id.no_selection_group).setVisibility(View.GONE);
			findViewById(R.id.two_button_overlay_stub).setVisibility(View.GONE);
		}
	}
}

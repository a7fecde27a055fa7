/*
 * Camera manipulator for the expansion screen. It turns off pan animation when a drag starts. On
 * select, it makes its tile the controller's selected tile, unselects the previous one and shows
 * the cancel button in place of the accept button.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.activities.map.controller.ExpansionController;
import jp.talveren.rpgplus.activities.map.manipulator.CameraManipulator;
import jp.talveren.rpgplus.displays.ExpansionTile;

public class ExpansionCameraManipulator extends CameraManipulator
{
    private ExpansionTile tile;
    final ExpansionController controller;

    public ExpansionCameraManipulator(ExpansionController controller, ExpansionTile tile, float startX, float startY)
    {
        super(controller.mScene, startX, startY);
        this.controller = controller;
        this.tile = tile;
    }

    @Override
    /*
     * Disables pan animation when a drag starts
     */
    public void onDragStart()
    {
        setPanAnimate(false);
    }

    @Override
    public void onSelect(int count)
    {
        // Does nothing when there is no tile or the tile is already selected, so repeated selects
        // leave the buttons and the selection unchanged.
        if (tile == null || tile == ExpansionController.getSelectedTile(controller))
        {
            return;
        }

        if (ExpansionController.getSelectedTile(controller) != null)
        {
            ExpansionController.getSelectedTile(controller).unselect();
        }

        controller.findViewById(R.id.expansion_accept_button).setVisibility(View.GONE);
        controller.findViewById(R.id.expansion_cancel_button).setVisibility(View.VISIBLE);

        tile.select(false);
        ExpansionController.setSelectedTile(controller, tile);
    }
}

package jp.talveren.rpgplus.models.communication;

import jp.talveren.rpgplus.RPGPlusApplication;

/**
 * Runs on the renderer queue. It reads the map model when it runs, not when it is queued.
 */
class ExpandTileCommand$1 implements Runnable
{
  final ExpandTileCommand command;

  ExpandTileCommand$1(ExpandTileCommand command)
  {
    this.command = command;
  }

  @Override
  public void run()
  {
    this.command.activity.mMapView.mRenderer.updateGround(RPGPlusApplication.mapModel().mGround, RPGPlusApplication.mapModel().mExpansionMap);
  }
}

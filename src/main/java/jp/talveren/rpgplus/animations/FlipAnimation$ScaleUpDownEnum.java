/*
 * Turns an animation's interpolation time into a scale factor between a given minimum and 1.0,
 * each constant picking a curve; SCALE_NONE gives 1.0.
 */
package jp.talveren.rpgplus.animations;

public enum FlipAnimation$ScaleUpDownEnum
{
  SCALE_UP,  SCALE_DOWN,  SCALE_CYCLE,  SCALE_NONE;
  
  public float getScale(float scale, float interpolateTime)
  {
    float _scale = 1.0F;
    switch (this)
    {
    case SCALE_UP: 
      _scale = scale + (1.0F - scale) * (interpolateTime * interpolateTime);
      return _scale;
    case SCALE_DOWN: 
      // Eases from 1.0 at time 0 down to scale at time 1; scale 0.5 at time 0.5 gives 0.625.
      _scale = scale + (1.0F - interpolateTime) * ((1.0F - scale) * (1.0F - interpolateTime));
      return _scale;
    case SCALE_CYCLE: 
      // Drops to scale at time 0.5, then climbs back; scale 0.5 at time 0.25 gives 0.75.
      if (interpolateTime > 0.5D) {
        _scale = scale + (1.0F - scale) * (interpolateTime - 0.5F) * 2.0F;
      } else {
        _scale = 1.0F - (1.0F - scale) * (interpolateTime * 2.0F);
      }
      return _scale;
    }
    return _scale;
  }
}

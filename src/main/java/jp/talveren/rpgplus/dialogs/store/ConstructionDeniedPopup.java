package jp.talveren.rpgplus.dialogs.store;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import jp.talveren.rpgplus.displays.MapPlayerBuilding;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.fragments.units.event.FZEvent;
import jp.talveren.rpgplus.models.communication.CommandProtocol;
import jp.talveren.rpgplus.utils.AssetUtils;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;
import jp.talveren.uilib.text.TimerTextView;

/**
 * Shown for a building that is still under construction. Lets the player
 * finish the construction instantly for gold.
 *
 */
public class ConstructionDeniedPopup extends RPGPlusDialogFragment {

    MapPlayerBuilding building;
    FragmentManager fragmentManager;

    private TextView goldCostText;
    protected volatile long mCompletionTimeSecs;
    protected volatile int mTimeToCompleteBuildingSeconds;

    CommandProtocol commandCallback = new ConstructionDeniedPopup$1(this);
    protected TimerTextView.OnTimeUpListener onTimeUpListener = new ConstructionDeniedPopup$3(this);
    protected View.OnClickListener onFinishButtonClick = new ConstructionDeniedPopup$2(this);

    /**
     * The building is required: onCreateView reads it straight away.
     */
    public static ConstructionDeniedPopup create(MapPlayerBuilding building) {
        return new ConstructionDeniedPopup().setData(building);
    }

    public ConstructionDeniedPopup setData(MapPlayerBuilding building) {
        this.building = building;

        return this;
    }

    @Override
    public boolean handleEvent(FZEvent event) {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 2131296286);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(2130903057, container, false);

        // get a reference to the building name
        TextView buildingName = (TextView) view.findViewById(2131427438);

        // Kept so the click listener can show the need-more-currency dialog.
        fragmentManager = getFragmentManager();

        buildingName.setText(building.mPlayerBuilding.mBuilding.mName);

        goldCostText = (TextView) view.findViewById(2131427442);
        goldCostText.setText(String.valueOf(getInstantConstructionGoldCost()));

        // A zero-length animation from 0.6 to 0.6 alpha; with fillAfter the button stays dimmed
        // until the animation is cleared.
        final AlphaAnimation animation = new AlphaAnimation(0.6f, 0.6f);
        animation.setDuration(0);
        animation.setFillAfter(true);

        RPGPlusAsyncImageView imageView = (RPGPlusAsyncImageView) view.findViewById(2131427436);
        imageView.loadPath(AssetUtils.getStoreBuildingImagePath(building.mPlayerBuilding.mBuilding.mBaseCacheKey));

        // Dims the finish button while it is pressed. The click listener still fires.
        View.OnTouchListener onClickListener = new ConstructionDeniedPopup$4(this, animation);

        View finish = view.findViewById(2131427440);
        finish.setOnClickListener(onFinishButtonClick);
        finish.setOnTouchListener(onClickListener);

        return view;
    }

    @Override
    public void dismiss() {
        // Exceptions from super.dismiss are ignored, since the command callbacks and the time-up
        // listener may all call dismiss.
        try {
            super.dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * The gold cost scales with the fraction of construction time left, with a floor of 1. E.g. a
     * full cost of 20 with 900 of 3600 s left gives 5; with 100 s left it gives ceil(0.56) = 1. It
     * also updates both time fields.
     */
    protected int getInstantConstructionGoldCost() {
        mCompletionTimeSecs = building.mPlayerBuilding.mPlayerBuilding.mTimeLastProductionStarted.getTime() / 1000;
        mTimeToCompleteBuildingSeconds = (int) (mCompletionTimeSecs - building.mPlayerBuilding.mPlayerBuilding.mTimeLastConstructionStarted.getTime() / 1000);
        // Float division, so a partial fraction is not truncated to 0.
        float time = (float) building.mPlayerBuilding.timeUntilCompletion() / mTimeToCompleteBuildingSeconds;
        return Math.max(1, (int) Math.ceil(building.mPlayerBuilding.instantConstructGoldCost() * time));
    }
}

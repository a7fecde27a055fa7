package jp.talveren.rpgplus.models;

public interface IEvolveState {

    /**
     * Result codes of onReselect and onBaseItemRemoved: 0 for success, negative values for errors.
     */
    int SUCCESS = 0;
    int ERROR_ILLEGAL_TRANSIT = -100;
    int ERROR_ILLEGAL_ARGUMENT = -101;

    void initState();

    void onCandidateItemSelected(LocalItemInterface candidateItem, EvolveModel.EvolveAction action);

    /**
     * reselect candidate materials.
     *
     * @return error code
     */
    int onReselect();

    /**
     * called when the base item is removed.
     *
     * @return error code
     */
    int onBaseItemRemoved();

    void onEvolve(EvolveModel.EvolveAction action);
}

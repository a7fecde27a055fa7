package jp.talveren.rpgplus.models;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.BreedingRequirement;
import jp.talveren.rpgplus.data.databaserow.Item;

/**
 * Loads the requirements for the given base unit
 */
public class EvolveModel$1 extends DatabaseAgent.DatabaseTaskWithResult<List<BreedingRequirement>> {

    EvolveModel$1(EvolveModel model, DatabaseAgent agent, EvolveModel$EvolveAction action) {
        // Binds this inner task class to the given agent.
        agent.super();
        this.model = model;
        this.action = action;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected List<BreedingRequirement> doInBackground(DatabaseAdapter client) {

        List<BreedingRequirement> requirements;
        List<BreedingRequirement> requiredFor;

        requirements = RPGPlusApplication.database().getBreedingRequirements(client, EvolveModel.getBaseUnitOf(model).getItem());

        // item ids that require on of the base unit
        requiredFor = RPGPlusApplication.database().getBreedingRequirements(client, requirements);

        List<BreedingRequirement> filteredOut = new ArrayList<BreedingRequirement>();
        for (BreedingRequirement bReq : requiredFor) {
            if (bReq.mRequirementFulfillId == EvolveModel.getBaseUnitOf(model).getItem().mId) {
                if (bReq.mRequirementFulfillQuantity > 1) {
                    filteredOut.add(bReq);
                }
            } else {
                // filter out higher-tier items
                Item req = RPGPlusApplication.database().getItem(client, bReq.mRequirementFulfillId);
                if (req.mEvolutionTier <= EvolveModel.getBaseUnitOf(model).getItem().mEvolutionTier) {
                    filteredOut.add(bReq);
                }
            }
        }
        return filteredOut;
    }

    @Override
    protected void onPostExecute(List<BreedingRequirement> result) {
        // The requirements are stored and the list filtered before onSuccess, so the callback sees
        // the filtered list.
        model.requirements = result;
        model.filterSelectableUnits();
        action.onSuccess();
    }

    final EvolveModel model;
    final EvolveModel$EvolveAction action;

}

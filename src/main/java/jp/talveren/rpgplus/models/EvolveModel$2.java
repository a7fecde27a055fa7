package jp.talveren.rpgplus.models;

import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Breeding;
import jp.talveren.rpgplus.data.databaserow.BreedingRequirement;

import unnamed.IdCountPair;

/**
 * Loads the cost and id of the breeding for the selected unit.
 */
class EvolveModel$2 extends DatabaseAgent.DatabaseTaskWithResult<IdCountPair> {

    EvolveModel$2(EvolveModel model, DatabaseAgent agent, List<BreedingRequirement> list, EvolveModel$EvolveAction action) {
        agent.super();
        this.model = model;
        this.list = list;
        this.action = action;
    }

    @Override
    protected IdCountPair doInBackground(DatabaseAdapter client) {
        IdCountPair result;
        BreedingRequirement requirement = null;

        // Only the first requirement matching the selected unit's item id is used.
        for (BreedingRequirement bRequirement : list) {
            if (bRequirement.mRequirementFulfillId == EvolveModel.getSelectedUnitOf(model).getItem().mId) {
                requirement = bRequirement;
                break;
            }
        }

        if (requirement != null) {
            Breeding breeding = RPGPlusApplication.database().getBreeding(client, requirement);
            // The cost goes in the first slot and the id in the second. onPostExecute reads getId
            // as the cost and getCount as the id, so the two are matched by position.
            result = new IdCountPair(breeding.mSoftCurrencyCost, breeding.mId);
        } else {
            // With no matching requirement, both the cost and the breeding id are 0.
            result = new IdCountPair((long) 0, 0);
        }
        return result;
    }

    @Override
    protected void onPostExecute(IdCountPair result) {
        model.cost = result.getId();
        model.breedingId = result.getCount();
        // Called only after both fields are written.
        action.onSuccess();
    }

    final EvolveModel model;
    final List<BreedingRequirement> list;
    final EvolveModel$EvolveAction action;
}

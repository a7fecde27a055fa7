package jp.talveren.rpgplus.models;

/**
 * Told how a step of the evolve flow (loading requirements, evolving) ended.
 */
public interface EvolveModel$EvolveAction {
    void onSuccess();

    void onFail(String reason);
}

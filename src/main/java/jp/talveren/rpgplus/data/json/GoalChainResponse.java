/*
 * Holds the answer to restarting a goal chain. The constructor reads nothing from the node, so
 * mGoal stays null until something sets it.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;

/**
 * The answer to goals.goals/restart_chain. The reply's chain node holds nothing the client reads;
 * CommandResponse attaches the restarted active goal as mGoal.
 */
public class GoalChainResponse implements Serializable {

    private static final long serialVersionUID = 540819822121418145L;

    public ClientActiveGoal mGoal;

    public GoalChainResponse(JsonNode json) {
    }
}

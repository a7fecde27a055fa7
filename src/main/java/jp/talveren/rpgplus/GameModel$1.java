package jp.talveren.rpgplus;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;

/**
 * Captures the full generic type ArrayList<JsonNode> so Jackson can deserialize a list of
 * JsonNode.
 */
class GameModel$1 extends TypeReference<ArrayList<JsonNode>>
{

	final GameModel gameModel;

	GameModel$1(GameModel model)
	{
		super();
		gameModel = model;
	}
}

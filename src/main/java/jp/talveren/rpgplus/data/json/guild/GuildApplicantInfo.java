/*
 * Builds a guild applicant's profile from a server JSON object and writes it back out through a
 * Jackson generator. The constructor turns the player_posts and player_items arrays into
 * PlayerWall and PlayerItem lists, and hands the player_outfit, player and optional
 * player_bonus_map subtrees to their own wrapper types. addToJsonGenerator then emits posts,
 * outfit, items and player under the same keys, and each nested value writes itself through its
 * own addToJsonGenerator. The bonus map is kept in memory only and is not part of the written
 * object.
 */
package jp.talveren.rpgplus.data.json.guild;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import jp.talveren.rpgplus.data.CommandData;
import jp.talveren.rpgplus.data.json.Player;
import jp.talveren.rpgplus.data.json.PlayerBonusMap;
import jp.talveren.rpgplus.data.json.PlayerItem;
import jp.talveren.rpgplus.data.json.PlayerOutfit;
import jp.talveren.rpgplus.data.json.PlayerWall;

public class GuildApplicantInfo implements CommandData {
	public ArrayList<PlayerWall> mPlayerPosts;
	public PlayerOutfit mPlayerOutfit;
	public ArrayList<PlayerItem> mPlayerItems;
	public Player mPlayer;
	/**
	 * Left null when the input has no player_bonus_map key.
	 */
	public PlayerBonusMap mPlayerBonuses;
	
	public GuildApplicantInfo(JsonNode node){
		if(node.has("player_posts")){
			// The initial capacity comes from the outer object's field count, not the array
			// length; it only presizes the list.
			ArrayList<PlayerWall> walls = new ArrayList<PlayerWall>(node.size());
			Iterator<JsonNode> iter = node.get("player_posts").iterator();
			while(iter.hasNext()){
				walls.add(new PlayerWall(iter.next()));
			}
			mPlayerPosts = walls;
		}else if (!node.has("player_posts")){
			mPlayerPosts = null;
		}
		mPlayerOutfit = new PlayerOutfit(node.get("player_outfit"));
		if(node.has("player_items")){
			ArrayList<PlayerItem> items = new ArrayList<PlayerItem>(node.size());
			Iterator<JsonNode> iter = node.get("player_items").iterator();
			while(iter.hasNext()){
				items.add(new PlayerItem(iter.next()));
			}
			mPlayerItems = items;
		}else if (!node.has("player_items")){
			mPlayerItems = null;
		}
		mPlayer = new Player(node.get("player"));
		if(node.has("player_bonus_map")){
			mPlayerBonuses = new PlayerBonusMap(node.get("player_bonus_map"));
		}
	}
	
	@Override
	public void addToJsonGenerator(JsonGenerator jsonGenerator) {
		try {
			jsonGenerator.writeStartObject();	
			
			// Each field name is followed by exactly one value (an array, a nested object or
			// null), so the object stays well formed whichever fields were missing on input.
			jsonGenerator.writeFieldName("player_posts");
			if(mPlayerPosts != null) {
				jsonGenerator.writeStartArray();
				for(PlayerWall wall : mPlayerPosts ){
					wall.addToJsonGenerator(jsonGenerator);
				}
				jsonGenerator.writeEndArray();
			}else{
				jsonGenerator.writeNull();
			}
			
			jsonGenerator.writeFieldName("player_outfit");
			if(mPlayerOutfit == null) {
				jsonGenerator.writeNull();
			}else{
				mPlayerOutfit.addToJsonGenerator(jsonGenerator);
			}
			
			jsonGenerator.writeFieldName("player_items");
			if(mPlayerItems != null) {
				jsonGenerator.writeStartArray();
				for(PlayerItem item : mPlayerItems ){
					item.addToJsonGenerator(jsonGenerator);
				}
				jsonGenerator.writeEndArray();
			}else{
				jsonGenerator.writeNull();
			}
			
			jsonGenerator.writeFieldName("player");
			if(mPlayer == null) {
				jsonGenerator.writeNull();
			}else{
				mPlayer.addToJsonGenerator(jsonGenerator);
			}
			
			jsonGenerator.writeEndObject();
			
		} catch (JsonGenerationException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}	
	}
}

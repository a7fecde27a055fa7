/*
 * Builds a guild member's full profile from a server JSON object and writes it back, following the
 * same steps as the applicant profile but with member_-prefixed keys. The posts and items arrays
 * become PlayerWall and PlayerItem lists, member_outfit and member go to PlayerOutfit and Player,
 * and member_bonus_map is read only when it is present. The writer emits posts, outfit, items and
 * member in that order, each as a nested value, an array or null; the bonus map is not written.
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

public class GuildMemeberInfo implements CommandData {
	public ArrayList<PlayerWall> mPlayerPosts;
	public PlayerOutfit mPlayerOutfit;
	public ArrayList<PlayerItem> mPlayerItems;
	public Player mPlayer;
	public PlayerBonusMap mPlayerBonuses;

	public GuildMemeberInfo(JsonNode node){
		// An absent member_posts key leaves the list null, which the writer outputs as null; an
		// empty array gives an empty list that is written as [].
		if(node.has("member_posts")){
			ArrayList<PlayerWall> walls = new ArrayList<PlayerWall>(node.size());
			Iterator<JsonNode> iter = node.get("member_posts").iterator();
			while(iter.hasNext()){
				walls.add(new PlayerWall(iter.next()));
			}
			mPlayerPosts = walls;
		}else if (!node.has("member_posts")){
			mPlayerPosts = null;
		}

		mPlayerOutfit = new PlayerOutfit(node.get("member_outfit"));

		if(node.has("member_items")){
			// Presized from the outer object's field count, which affects only capacity.
			ArrayList<PlayerItem> items = new ArrayList<PlayerItem>(node.size());
			Iterator<JsonNode> iter = node.get("member_items").iterator();
			while(iter.hasNext()){
				items.add(new PlayerItem(iter.next()));
			}
			mPlayerItems = items;
		}else if (!node.has("member_items")){
			mPlayerItems = null;
		}

		// node.get returns null when member is absent, and that null is passed straight to Player.
		mPlayer = new Player(node.get("member"));
		if(node.has("member_bonus_map")){
			mPlayerBonuses = new PlayerBonusMap(node.get("member_bonus_map"));
		}
	}

	@Override
	public void addToJsonGenerator(JsonGenerator jsonGenerator) {
		try {
			jsonGenerator.writeStartObject();	

			jsonGenerator.writeFieldName("member_posts");
			if(mPlayerPosts != null) {
				jsonGenerator.writeStartArray();
				for(PlayerWall wall : mPlayerPosts ){
					wall.addToJsonGenerator(jsonGenerator);
				}
				jsonGenerator.writeEndArray();
			}else{
				jsonGenerator.writeNull();
			}

			jsonGenerator.writeFieldName("member_outfit");
			if(mPlayerOutfit == null) {
				jsonGenerator.writeNull();
			}else{
				mPlayerOutfit.addToJsonGenerator(jsonGenerator);
			}

			jsonGenerator.writeFieldName("member_items");
			if(mPlayerItems != null) {
				jsonGenerator.writeStartArray();
				for(PlayerItem item : mPlayerItems ){
					item.addToJsonGenerator(jsonGenerator);
				}
				jsonGenerator.writeEndArray();
			}else{
				jsonGenerator.writeNull();
			}

			jsonGenerator.writeFieldName("member");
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

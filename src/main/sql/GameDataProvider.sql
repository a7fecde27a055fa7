-- The game data database. The build turns it into the asset sqlite/dr_20131015_9/GameDataProvider.db
-- with the sqlite3 command-line tool. The tables and columns follow the row classes in
-- jp.talveren.rpgplus.data.databaserow: a field mDisplayName reads the column display_name.

CREATE TABLE achievements (id INTEGER PRIMARY KEY, name TEXT, display_name TEXT, description TEXT, google_play_achievement_id TEXT, min_data_version TEXT, min_client_version TEXT, is_available INTEGER DEFAULT 1, is_for_client INTEGER DEFAULT 1);
CREATE TABLE archives (id INTEGER PRIMARY KEY, name TEXT, description TEXT, min_data_version TEXT, min_client_version TEXT, is_available INTEGER DEFAULT 1, is_for_client INTEGER DEFAULT 1);
CREATE TABLE archive_members (id INTEGER PRIMARY KEY, archive_id INTEGER, type TEXT, type_id INTEGER);
CREATE TABLE archive_rewards (id INTEGER PRIMARY KEY, archive_id INTEGER, reward_id INTEGER);
CREATE TABLE archive_targets (id INTEGER PRIMARY KEY, archive_id INTEGER, type TEXT, type_id INTEGER);
CREATE TABLE areas (id INTEGER PRIMARY KEY, name TEXT, display_name TEXT, description TEXT, base_cache_key TEXT, area_type TEXT, max_enemies INTEGER, unlock_level INTEGER, unlock_goal INTEGER, unlock_guild_goal INTEGER, display_order INTEGER, min_data_version TEXT, min_client_version TEXT, is_available INTEGER DEFAULT 1, is_for_client INTEGER DEFAULT 1);
CREATE TABLE area_buildings (id INTEGER PRIMARY KEY, area_id INTEGER, building_id INTEGER, iso_x INTEGER, iso_y INTEGER, iso_direction INTEGER);
CREATE TABLE area_flags (id INTEGER PRIMARY KEY, area_id INTEGER, name TEXT);
CREATE TABLE area_mastery_rewards (id INTEGER PRIMARY KEY, area_id INTEGER, mastery_level INTEGER, num_enemies_to_master INTEGER, area_mastery_reward_type TEXT, area_mastery_reward_id INTEGER, area_mastery_reward_quantity INTEGER, area_mastery_experience_reward INTEGER, area_mastery_soft_currency_reward INTEGER, area_mastery_fight_currency_reward INTEGER, area_mastery_skill_point_reward INTEGER, enemy_health_increase REAL);
CREATE TABLE area_props (id INTEGER PRIMARY KEY, area_id INTEGER, prop_id INTEGER, iso_x INTEGER, iso_y INTEGER, iso_direction INTEGER);
CREATE TABLE bonus_carriers (id INTEGER PRIMARY KEY, carrier_id INTEGER, bonus_group_id INTEGER);
CREATE TABLE bonus_groups (id INTEGER PRIMARY KEY, bonus_type_id INTEGER, name TEXT, display_name TEXT, display_text TEXT);
CREATE TABLE bonus_types (id INTEGER PRIMARY KEY, name TEXT, display_name TEXT, is_increase INTEGER, min_data_version TEXT, min_client_version TEXT, is_available INTEGER DEFAULT 1, is_for_client INTEGER DEFAULT 1);
CREATE TABLE breedings (id INTEGER PRIMARY KEY, item_id INTEGER, soft_currency_cost INTEGER);
CREATE TABLE breeding_requirements (id INTEGER PRIMARY KEY, breeding_id INTEGER, requirement_fulfill_type TEXT, requirement_fulfill_id INTEGER, requirement_fulfill_quantity INTEGER);
CREATE TABLE buildings (id INTEGER PRIMARY KEY, name TEXT, display_name TEXT, description TEXT, base_cache_key TEXT, asset_data TEXT, iso_width INTEGER, iso_length INTEGER, buildable_terrain_type INTEGER, level INTEGER, max_health INTEGER, hours_to_construct REAL, base_hours_to_output REAL, base_output_qty INTEGER, output_type TEXT, soft_currency_payout INTEGER, soft_currency_cost INTEGER, hard_currency_cost INTEGER, fight_currency_cost INTEGER, unlock_level INTEGER, min_clan_size INTEGER, max_ownable INTEGER, in_store INTEGER, display_order INTEGER, max_upgrade_rank INTEGER, enhancement_type TEXT, item_defense_iso_radius REAL, min_data_version TEXT, min_client_version TEXT, is_available INTEGER DEFAULT 1, is_for_client INTEGER DEFAULT 1);
CREATE TABLE building_upgrades (id INTEGER PRIMARY KEY, building_id INTEGER, upgrade_rank INTEGER, cost INTEGER, output INTEGER, upgrade_time REAL, enhancement_additive INTEGER, enhancement_multiplicative REAL);
CREATE TABLE character_classes (id INTEGER PRIMARY KEY, name TEXT, display_name TEXT, description TEXT, display_order INTEGER, hard_currency_cost TEXT, is_upgrade INTEGER, min_data_version TEXT, min_client_version TEXT, is_available INTEGER DEFAULT 1, is_for_client INTEGER DEFAULT 1);
CREATE TABLE consumables (id INTEGER PRIMARY KEY, name TEXT, display_name TEXT, description TEXT, base_cache_key TEXT, type TEXT, value REAL, hard_currency_cost INTEGER, display_order INTEGER, start_date TEXT, duration_hours INTEGER, min_data_version TEXT, min_client_version TEXT, in_store INTEGER, is_available INTEGER DEFAULT 1, is_for_client INTEGER DEFAULT 1);
CREATE TABLE enemies (id INTEGER PRIMARY KEY, name TEXT, display_name TEXT, enemy_type_id INTEGER, description TEXT, base_cache_key TEXT, max_health INTEGER, is_elite INTEGER, energy_cost INTEGER, hours_to_reset REAL, money_payout INTEGER, soft_currency_payout INTEGER, experience_payout INTEGER, retaliation_value INTEGER, loot_drop_chance REAL, move_speed REAL, move_anim_rate REAL, min_attack_distance REAL, sounds TEXT, uses_outfits INTEGER, npc_outfit_id INTEGER, gender TEXT, projectile TEXT, min_data_version TEXT, min_client_version TEXT, is_available INTEGER DEFAULT 1, is_for_client INTEGER DEFAULT 1);
CREATE TABLE enemy_requirements (id INTEGER PRIMARY KEY, requirement_target_type TEXT, requirement_target_id INTEGER, area_id INTEGER, spawn_requirement_fulfill_type TEXT, spawn_requirement_fulfill_id INTEGER, requirement_fulfill_type TEXT, requirement_fulfill_id INTEGER, requirement_fulfill_quantity INTEGER, min_data_version TEXT, min_client_version TEXT, is_available INTEGER DEFAULT 1, is_for_client INTEGER DEFAULT 1);
CREATE TABLE enemy_spawns (id INTEGER PRIMARY KEY, enemy_id INTEGER, area_id INTEGER, spawn_weight INTEGER, min_allowed INTEGER, max_allowed INTEGER, min_data_version TEXT, min_client_version TEXT, is_available INTEGER DEFAULT 1, is_for_client INTEGER DEFAULT 1);
CREATE TABLE enemy_types (id INTEGER PRIMARY KEY, name TEXT, display_name TEXT, min_data_version TEXT, min_client_version TEXT, is_available INTEGER DEFAULT 1, is_unit_type INTEGER, is_for_client INTEGER DEFAULT 1);
CREATE TABLE enhancement_stats (id INTEGER PRIMARY KEY, type TEXT, type_id INTEGER, level INTEGER, multiplier REAL, evolution_multiplier REAL, experience_total INTEGER, experience_increment INTEGER, min_data_version TEXT, min_client_version TEXT, is_available INTEGER DEFAULT 1, is_for_client INTEGER DEFAULT 1);
CREATE TABLE guild_area_bosses (id INTEGER PRIMARY KEY, boss_id INTEGER, enemy_id INTEGER, area_id INTEGER, display_name TEXT, description TEXT, base_cache_key TEXT, min_data_version TEXT, min_client_version TEXT, is_available INTEGER DEFAULT 1, is_for_client INTEGER DEFAULT 1, start_date TEXT, duration_hours INTEGER);
CREATE TABLE guild_bonus_trees (breadth INTEGER, max_level INTEGER, depth INTEGER, prereq_count INTEGER, item_id INTEGER);
CREATE TABLE guild_donateables (donate_type TEXT, donate_type_id INTEGER, is_available INTEGER DEFAULT 1);
CREATE TABLE items (id INTEGER PRIMARY KEY, name TEXT, display_name TEXT, plural_name TEXT, base_cache_key TEXT, unlock_level INTEGER, unlock_building_id INTEGER, unlock_building_upgrade_rank INTEGER, min_clan_size INTEGER, counters_type TEXT, bonus_enemy_type TEXT, in_store INTEGER, is_buyable INTEGER, bonus TEXT, type TEXT, skill TEXT, evolution_tier INTEGER, max_evolution_tier INTEGER, money_cost INTEGER, soft_currency_cost INTEGER, steel_cost INTEGER, respect_cost INTEGER, gold_cost INTEGER, fight_currency_cost INTEGER, hard_currency_cost INTEGER, attack INTEGER, defense INTEGER, damage INTEGER, pvp_bonus_attack INTEGER, pvp_bonus_defense INTEGER, effective_level INTEGER, display_order INTEGER, is_consumable INTEGER, is_loot INTEGER, is_limited INTEGER, consume_percent REAL, consume_description TEXT DEFAULT '', diminish_percent REAL, start_date TEXT, duration INTEGER, attack_anim_list TEXT, armor_top_outfit TEXT, armor_bottom_outfit TEXT, armor_hat_outfit TEXT, class_type TEXT, loot_type TEXT, projectile TEXT, pvp_animation TEXT, rarity INTEGER, battle_list_multiplier REAL, is_available INTEGER DEFAULT 1, is_activatable INTEGER, min_data_version TEXT, min_client_version TEXT, is_for_client INTEGER DEFAULT 1, fusion_only INTEGER, description TEXT);
CREATE TABLE item_costs (id INTEGER PRIMARY KEY, item_id INTEGER, number_owned INTEGER, money_cost INTEGER, respect_cost INTEGER, gold_cost INTEGER, soft_currency_cost INTEGER, fight_currency_cost INTEGER, hard_currency_cost INTEGER, is_available INTEGER DEFAULT 1);
CREATE TABLE item_groups (id INTEGER PRIMARY KEY, unlock_level INTEGER, capacity INTEGER, is_available INTEGER DEFAULT 1, min_data_version TEXT, min_client_version TEXT, is_for_client INTEGER DEFAULT 1);
CREATE TABLE levels (id INTEGER PRIMARY KEY, level INTEGER, experience_increment INTEGER, experience_total INTEGER, max_energy INTEGER, max_health INTEGER, respect_drop_chance REAL, fight_currency_drop_chance REAL, min_mafia_battle_list INTEGER, max_mafia_battle_list INTEGER, min_respect_drop_amount INTEGER, max_respect_drop_amount INTEGER, max_money_drop_amount INTEGER, max_money_loss_amount INTEGER, min_fight_currency_drop_amount INTEGER, max_fight_currency_drop_amount INTEGER, max_soft_currency_drop_amount INTEGER, max_soft_currency_loss_amount INTEGER, max_items INTEGER, fight_cap_hours REAL, fight_cap_battle_list INTEGER, fight_cap_game INTEGER, fight_experience_min INTEGER, fight_experience_max INTEGER, heal_cost_per_hp REAL, pvp_attack_scale REAL, pvp_defense_scale REAL, avg_job_energy_cost INTEGER, avg_fight_stamina_cost INTEGER, avg_job_money_payout INTEGER, avg_job_soft_currency_payout INTEGER, avg_player_max_energy INTEGER, avg_player_max_stamina INTEGER, recommended_mafia_size INTEGER, recommended_energy INTEGER, recommended_stamina INTEGER, skill_points_awarded INTEGER, max_stamina INTEGER, job_constant REAL, min_data_version TEXT, min_client_version TEXT, is_for_client INTEGER DEFAULT 1);
CREATE TABLE loots (id INTEGER PRIMARY KEY, loot_group_id INTEGER, loot_type TEXT, loot_id INTEGER, quantity INTEGER, loot_weight INTEGER, tag TEXT, is_available INTEGER DEFAULT 1, min_data_version TEXT, min_client_version TEXT, is_for_client INTEGER DEFAULT 1);
CREATE TABLE loot_group_locations (id INTEGER PRIMARY KEY, min_level INTEGER, max_level INTEGER, source_id INTEGER, action_type TEXT, loot_group_id INTEGER, is_available INTEGER DEFAULT 1, min_data_version TEXT, min_client_version TEXT, is_for_client INTEGER DEFAULT 1);
CREATE TABLE mystery_gifts (id INTEGER PRIMARY KEY, mystery_group_set_id INTEGER, type TEXT, type_id INTEGER, quantity INTEGER, rarity INTEGER, is_featured INTEGER, min_data_version TEXT, min_client_version TEXT, is_available INTEGER DEFAULT 1, is_for_client INTEGER DEFAULT 1);
CREATE TABLE mystery_groups (id INTEGER PRIMARY KEY, name TEXT, display_name TEXT, mystery_group_set_id INTEGER, mystery_group_type TEXT, base_cache_key TEXT, number_gifts_to_reward INTEGER, in_store INTEGER, display_order INTEGER, start_date TEXT, duration_hours INTEGER, max_buyable INTEGER, free_reward_period INTEGER, free_reward_quantity INTEGER, min_data_version TEXT, min_client_version TEXT, is_available INTEGER DEFAULT 1, is_for_client INTEGER DEFAULT 1, promo_text TEXT);
CREATE TABLE mystery_group_costs (id INTEGER PRIMARY KEY, mystery_group_id INTEGER, cost_type TEXT, cost_type_id INTEGER, cost_quantity INTEGER, min_data_version TEXT, min_client_version TEXT, is_available INTEGER DEFAULT 1, is_for_client INTEGER DEFAULT 1);
CREATE TABLE mystery_group_guaranteed_drops (id INTEGER PRIMARY KEY, mystery_group_id INTEGER, type TEXT, type_id INTEGER, quantity INTEGER, counts_as_drop INTEGER, min_data_version TEXT, min_client_version TEXT, is_available INTEGER DEFAULT 1, is_for_client INTEGER DEFAULT 1);
CREATE TABLE promotions (id INTEGER PRIMARY KEY, name TEXT, display_name TEXT, description TEXT, type TEXT, size TEXT, background TEXT, custom_background TEXT, custom_target TEXT, dialog_title TEXT, dialog_description TEXT, display_order INTEGER, start_date TEXT, duration_hours INTEGER, min_data_version TEXT, min_client_version TEXT, is_available INTEGER DEFAULT 1, is_for_client INTEGER DEFAULT 1);
CREATE TABLE promotion_targets (id INTEGER PRIMARY KEY, promotion_id INTEGER, type TEXT, type_id INTEGER);
CREATE TABLE props (id INTEGER PRIMARY KEY, name TEXT, display_name TEXT, description TEXT, base_cache_key TEXT, asset_data TEXT, iso_width INTEGER, iso_length INTEGER, soft_currency_cost INTEGER, hard_currency_cost INTEGER, unlock_level INTEGER, min_clan_size INTEGER, in_store INTEGER, display_order INTEGER, min_data_version TEXT, min_client_version TEXT, is_available INTEGER DEFAULT 1, is_for_client INTEGER DEFAULT 1);
CREATE TABLE rarities (id INTEGER PRIMARY KEY, name TEXT, color INTEGER, rarity_value INTEGER, max_enhancement_level INTEGER, min_data_version TEXT, min_client_version TEXT, is_available INTEGER DEFAULT 1, is_for_client INTEGER DEFAULT 1);
CREATE TABLE talent_trees (id INTEGER PRIMARY KEY, name TEXT, description TEXT, tree_type TEXT, type_id INTEGER, breadth INTEGER, depth INTEGER, prereq_count INTEGER, prereq_talent_id INTEGER, skill_point_cost INTEGER, upgrade_level INTEGER, min_data_version TEXT, min_client_version TEXT, is_available INTEGER DEFAULT 1, is_for_client INTEGER DEFAULT 1);
CREATE TABLE tutorial_start_items (id INTEGER PRIMARY KEY, item_id INTEGER, min_data_version TEXT, min_client_version TEXT, is_available INTEGER DEFAULT 1, is_for_client INTEGER DEFAULT 1);
CREATE TABLE unit_skills (id INTEGER PRIMARY KEY, type TEXT, level INTEGER, attribute TEXT, target TEXT, target_selection TEXT, proc_chance REAL, faction TEXT, display_name TEXT, description TEXT, base_cache_key TEXT, sound_base_cache_key TEXT, sound_delay REAL, visual_type TEXT, visual_and_offset_x INTEGER, visual_and_offset_y INTEGER, visual_and_scale REAL, amount REAL, is_percent INTEGER, priority INTEGER, min_data_version TEXT, min_client_version TEXT, is_available INTEGER DEFAULT 1, is_for_client INTEGER DEFAULT 1);
CREATE TABLE unit_skill_carriers (id INTEGER PRIMARY KEY, carrier_id INTEGER, unit_skill_id INTEGER);
CREATE TABLE lockboxes (id INTEGER PRIMARY KEY, event_id INTEGER, min_energy_required INTEGER, drop_rate REAL, min_level INTEGER, max_level INTEGER, is_available INTEGER DEFAULT 1);
CREATE TABLE loot_groups (id INTEGER PRIMARY KEY, name TEXT, display_name TEXT, drop_chance REAL, is_available INTEGER DEFAULT 1, min_data_version TEXT, min_client_version TEXT, is_for_client INTEGER DEFAULT 1);

-- Areas: the home area and the PVE ("npc") areas; the start-up travels to Coliseum, then Hometown.
INSERT INTO areas (id, name, display_name, description, base_cache_key, area_type, max_enemies, unlock_level, unlock_goal, unlock_guild_goal, display_order) VALUES
 (1, 'Hometown', 'Hometown', 'Your own town.', 'hometown', 'npc', 0, 1, 0, 0, 1),
 (2, 'Coliseum', 'Coliseum', 'The arena where every hero starts.', 'coliseum', 'npc', 4, 1, 0, 0, 2),
 (3, 'Greenwood', 'Greenwood', 'A forest full of wolves and goblins.', 'greenwood', 'npc', 5, 3, 0, 0, 3),
 (4, 'Stone Pass', 'Stone Pass', 'A mountain road held by trolls.', 'stonepass', 'npc', 6, 8, 0, 0, 4),
 (5, 'Guild Keep', 'Guild Keep', 'A keep that guilds take together.', 'guildkeep', 'guild', 3, 1, 0, 0, 5);
INSERT INTO area_flags (id, area_id, name) VALUES (1, 5, 'guild');
INSERT INTO area_buildings (id, area_id, building_id, iso_x, iso_y, iso_direction) VALUES
 (1, 2, 6, 10, 12, 0), (2, 3, 6, 20, 18, 0), (3, 4, 7, 16, 14, 0);
INSERT INTO area_props (id, area_id, prop_id, iso_x, iso_y, iso_direction) VALUES
 (1, 2, 3, 6, 6, 0), (2, 3, 1, 8, 4, 0), (3, 3, 1, 12, 5, 0);
INSERT INTO area_mastery_rewards (id, area_id, mastery_level, num_enemies_to_master, area_mastery_reward_type, area_mastery_reward_id, area_mastery_reward_quantity, area_mastery_experience_reward, area_mastery_soft_currency_reward, area_mastery_fight_currency_reward, area_mastery_skill_point_reward, enemy_health_increase) VALUES
 (1, 2, 1, 5, 'item', 10011, 2, 50, 100, 0, 0, 0.0),
 (2, 2, 2, 10, 'consumable', 1, 1, 100, 200, 10, 0, 0.1),
 (3, 2, 3, 20, 'mystery_group', 1, 1, 200, 400, 20, 1, 0.2),
 (4, 3, 1, 5, 'item', 10011, 3, 80, 150, 0, 0, 0.0),
 (5, 3, 2, 10, 'consumable', 2, 1, 160, 300, 10, 0, 0.1),
 (6, 3, 3, 20, 'mystery_group', 2, 1, 320, 600, 20, 1, 0.2),
 (7, 4, 1, 5, 'item', 10012, 1, 120, 250, 0, 0, 0.0),
 (8, 4, 2, 10, 'consumable', 3, 1, 240, 500, 20, 1, 0.1),
 (9, 5, 1, 5, 'consumable', 1, 1, 100, 200, 0, 0, 0.0);

-- Buildings, with one upgrade row for each rank from 1 to max_upgrade_rank.
INSERT INTO buildings (id, name, display_name, description, base_cache_key, asset_data, iso_width, iso_length, buildable_terrain_type, level, max_health, hours_to_construct, base_hours_to_output, base_output_qty, output_type, soft_currency_payout, soft_currency_cost, hard_currency_cost, fight_currency_cost, unlock_level, min_clan_size, max_ownable, in_store, display_order, max_upgrade_rank, enhancement_type, item_defense_iso_radius) VALUES
 (1, 'Castle', 'Castle', 'The heart of your town. Collect its taxes.', 'castle', '', 4, 4, 0, 1, 1000, 0, 1.0, 100, 'soft_currency', 100, 0, 0, 0, 1, 0, 1, 0, 1, 3, NULL, 0),
 (2, 'Magic Academy', 'Magic Academy', 'Students pay coins for their lessons.', 'magic_academy', '', 3, 3, 0, 1, 600, 0.05, 4.0, 30, 'soft_currency', 30, 500, 10, 0, 1, 0, 1, 1, 2, 2, NULL, 0),
 (3, 'Market', 'Market', 'Traders pay you coins.', 'market', '', 2, 2, 0, 1, 400, 0.1, 0.5, 50, 'soft_currency', 50, 200, 5, 0, 1, 0, 5, 1, 3, 3, NULL, 0),
 (4, 'Watch Tower', 'Watch Tower', 'Defends the buildings around it.', 'watch_tower', '', 2, 2, 0, 1, 800, 0.5, 0, 0, 'defense', 0, 400, 8, 0, 2, 0, 3, 1, 4, 2, NULL, 5.0),
 (5, 'War Banner Hall', 'War Banner Hall', 'Raises the attack of your heroes.', 'war_banner_hall', '', 3, 2, 0, 1, 700, 1.0, 0, 0, 'enhancement', 0, 800, 15, 0, 4, 0, 1, 1, 5, 2, 'unit_attack', 0),
 (6, 'Bandit Camp', 'Bandit Camp', 'A camp of bandits to clear out.', 'bandit_camp', '', 2, 2, 0, 1, 300, 0, 0, 0, 'camp', 0, 0, 0, 0, 1, 0, 0, 0, 6, 1, NULL, 0),
 (7, 'Goblin Tower', 'Goblin Tower', 'A goblin stronghold.', 'goblin_tower', '', 2, 2, 0, 1, 600, 0, 0, 0, 'camp', 0, 0, 0, 0, 1, 0, 0, 0, 7, 1, NULL, 0),
 (8, 'Gold Mine', 'Gold Mine', 'Digs up a lot of coins.', 'gold_mine', '', 3, 3, 0, 1, 900, 2.0, 2.0, 400, 'soft_currency', 400, 2000, 20, 0, 5, 0, 2, 1, 8, 2, NULL, 0);
INSERT INTO building_upgrades (id, building_id, upgrade_rank, cost, output, upgrade_time, enhancement_additive, enhancement_multiplicative) VALUES
 (1, 1, 1, 0, 100, 0, 0, 1.0), (2, 1, 2, 1000, 150, 1.0, 0, 1.0), (3, 1, 3, 3000, 220, 4.0, 0, 1.0),
 (4, 2, 1, 0, 1, 0, 0, 1.0), (5, 2, 2, 1500, 2, 2.0, 0, 1.0),
 (6, 3, 1, 0, 50, 0, 0, 1.0), (7, 3, 2, 400, 80, 0.5, 0, 1.0), (8, 3, 3, 900, 120, 1.0, 0, 1.0),
 (9, 4, 1, 0, 0, 0, 5, 1.0), (10, 4, 2, 800, 0, 1.0, 10, 1.0),
 (11, 5, 1, 0, 0, 0, 0, 1.05), (12, 5, 2, 1600, 0, 2.0, 0, 1.1),
 (13, 6, 1, 0, 0, 0, 0, 1.0), (14, 7, 1, 0, 0, 0, 0, 1.0),
 (15, 8, 1, 0, 400, 0, 0, 1.0), (16, 8, 2, 4000, 600, 3.0, 0, 1.0);
INSERT INTO props (id, name, display_name, description, base_cache_key, asset_data, iso_width, iso_length, soft_currency_cost, hard_currency_cost, unlock_level, min_clan_size, in_store, display_order) VALUES
 (1, 'Oak Tree', 'Oak Tree', 'A shady tree.', 'oak_tree', '', 1, 1, 50, 0, 1, 0, 1, 1),
 (2, 'Flower Bed', 'Flower Bed', 'Bright flowers.', 'flower_bed', '', 1, 1, 30, 0, 1, 0, 1, 2),
 (3, 'Stone Statue', 'Stone Statue', 'A hero of old.', 'stone_statue', '', 1, 1, 0, 5, 3, 0, 1, 3),
 (4, 'Fountain', 'Fountain', 'Clear water for the square.', 'fountain', '', 2, 2, 300, 0, 5, 0, 1, 4),
 (5, 'Torch', 'Torch', 'Lights the road.', 'torch', '', 1, 1, 20, 0, 1, 0, 1, 5);

-- Items: heroes of the three factions in every rarity, loot, a consumable item, lockbox key
-- and box, bonus carriers, one item per talent.
INSERT INTO rarities (id, name, color, rarity_value, max_enhancement_level) VALUES
 (1, 'Common', 13421772, 1, 10), (2, 'Uncommon', 3381555, 2, 15), (3, 'Rare', 3368703, 3, 20),
 (4, 'Epic', 13395711, 4, 25), (5, 'Legendary', 16750848, 5, 30);
INSERT INTO items (id, name, display_name, plural_name, base_cache_key, type, skill, rarity, attack, defense, evolution_tier, max_evolution_tier, soft_currency_cost, hard_currency_cost, fight_currency_cost, unlock_level, unlock_building_id, unlock_building_upgrade_rank, in_store, is_buyable, is_consumable, is_loot, is_activatable, display_order, description) VALUES
 (10001, 'Squire', 'Squire', 'Squires', 'squire', 'alliance', 'First Strike', 1, 12, 10, 1, 2, 100, 0, 0, 1, 0, 0, 1, 1, 0, 0, 1, 1, 'A young fighter of the Alliance.'),
 (10002, 'Knight', 'Knight', 'Knights', 'knight', 'alliance', 'First Strike', 2, 30, 28, 2, 2, 400, 0, 0, 3, 2, 2, 1, 1, 0, 0, 1, 2, 'A sworn knight.'),
 (10003, 'Orc Grunt', 'Orc Grunt', 'Orc Grunts', 'orc_grunt', 'horde', 'Hunter''s Mark', 1, 14, 8, 1, 2, 100, 0, 0, 1, 0, 0, 1, 1, 0, 0, 1, 3, 'A tough orc soldier.'),
 (10004, 'Orc Warlord', 'Orc Warlord', 'Orc Warlords', 'orc_warlord', 'horde', 'Rain of Fire', 3, 45, 35, 2, 2, 0, 15, 0, 5, 0, 0, 0, 0, 0, 0, 1, 4, 'Leads the horde into battle.'),
 (10005, 'Skeleton Archer', 'Skeleton Archer', 'Skeleton Archers', 'skeleton_archer', 'legion', 'Water Blast I', 1, 13, 9, 1, 2, 100, 0, 0, 1, 0, 0, 1, 1, 0, 0, 1, 5, 'Shoots from the shadows.'),
 (10006, 'Lich', 'Lich', 'Liches', 'lich', 'legion', 'Water Blast I', 4, 60, 50, 1, 1, 0, 30, 0, 8, 0, 0, 0, 0, 0, 0, 1, 6, 'A master of the dead.'),
 (10007, 'Paladin', 'Paladin', 'Paladins', 'paladin', 'alliance', 'Stone Skin', 5, 90, 95, 1, 1, 0, 60, 0, 10, 0, 0, 0, 0, 0, 0, 1, 7, 'A holy champion.'),
 (10008, 'Fire Mage', 'Fire Mage', 'Fire Mages', 'fire_mage', 'horde', 'Rain of Fire', 2, 35, 15, 1, 1, 0, 0, 50, 2, 2, 1, 1, 1, 0, 0, 1, 8, 'Burns the enemy from afar.'),
 (10010, 'Healing Herb', 'Healing Herb', 'Healing Herbs', 'healing_herb', 'loot', NULL, 1, 0, 0, 0, 0, 20, 0, 0, 1, 0, 0, 0, 0, 1, 0, 1, 10, 'Heals a hero.'),
 (10011, 'Wolf Pelt', 'Wolf Pelt', 'Wolf Pelts', 'wolf_pelt', 'loot', NULL, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 11, 'Dropped by wolves.'),
 (10012, 'Lockbox Key', 'Lockbox Key', 'Lockbox Keys', 'lockbox_key', 'token', NULL, 2, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 12, 'Opens an iron lockbox.'),
 (10013, 'Iron Lockbox', 'Iron Lockbox', 'Iron Lockboxes', 'iron_lockbox', 'token', NULL, 3, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 13, 'Holds a prize.'),
 (10014, 'Banner of Valor', 'Banner of Valor', 'Banners of Valor', 'banner_of_valor', 'bonus', NULL, 2, 0, 0, 0, 0, 1000, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 14, 'Raises hero attack.'),
 (10015, 'Shield Sigil', 'Shield Sigil', 'Shield Sigils', 'shield_sigil', 'bonus', NULL, 2, 0, 0, 0, 0, 1000, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 15, 'Raises hero defense.'),
 (10016, 'Harvest Charm', 'Harvest Charm', 'Harvest Charms', 'harvest_charm', 'bonus', NULL, 3, 0, 0, 0, 0, 2000, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 16, 'Raises building output.'),
 (10017, 'Iron Sword', 'Iron Sword', 'Iron Swords', 'iron_sword', 'weapons', NULL, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 17, 'Half of the Iron Arms set.'),
 (10018, 'Iron Shield', 'Iron Shield', 'Iron Shields', 'iron_shield', 'weapons', NULL, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 18, 'Half of the Iron Arms set.'),
 (10019, 'Valor', 'Valor', 'Valor', 'banner_of_valor', 'player_talent', NULL, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 19, 'A learned talent.'),
 (10020, 'Bulwark', 'Bulwark', 'Bulwark', 'shield_sigil', 'player_talent', NULL, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 20, 'A learned talent.'),
 (10021, 'Plunder', 'Plunder', 'Plunder', 'harvest_charm', 'player_talent', NULL, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 21, 'A learned talent.'),
 (10022, 'Fury', 'Fury', 'Fury', 'banner_of_valor', 'player_talent', NULL, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 22, 'A learned talent.'),
 (10023, 'Hide', 'Hide', 'Hide', 'shield_sigil', 'player_talent', NULL, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 23, 'A learned talent.'),
 (10024, 'Dread', 'Dread', 'Dread', 'banner_of_valor', 'player_talent', NULL, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 24, 'A learned talent.'),
 (10025, 'Bone Wall', 'Bone Wall', 'Bone Wall', 'shield_sigil', 'player_talent', NULL, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 25, 'A learned talent.'),
 (10028, 'Training Dummy', 'Training Dummy', 'Training Dummies', 'training_dummy', 'alliance', NULL, 1, 2, 2, 1, 1, 10, 0, 0, 1, 0, 0, 0, 0, 0, 0, 1, 28, 'Fed to other heroes to make them stronger.');
INSERT INTO item_costs (id, item_id, number_owned, soft_currency_cost) VALUES
 (1, 10014, 0, 1000), (2, 10014, 1, 2000), (3, 10014, 2, 4000), (4, 10015, 0, 1000), (5, 10015, 1, 2000);
INSERT INTO item_groups (id, unlock_level, capacity) VALUES (1, 1, 3), (2, 5, 4), (3, 10, 5);
INSERT INTO tutorial_start_items (id, item_id) VALUES (1, 10001), (2, 10003), (3, 10005);
INSERT INTO consumables (id, name, display_name, description, base_cache_key, type, value, hard_currency_cost, display_order, start_date, duration_hours, in_store) VALUES
 (1, 'Energy Potion', 'Energy Potion', 'Restores 10 energy.', 'energy_potion', 'energy', 10, 5, 1, '', 0, 1),
 (2, 'Stamina Potion', 'Stamina Potion', 'Restores 5 stamina.', 'stamina_potion', 'stamina', 5, 5, 2, '', 0, 1),
 (3, 'Large Energy Potion', 'Large Energy Potion', 'Restores 50 energy.', 'large_energy_potion', 'energy', 50, 20, 3, '', 0, 1),
 (4, 'Large Stamina Potion', 'Large Stamina Potion', 'Restores 25 stamina.', 'large_stamina_potion', 'stamina', 25, 20, 4, '', 0, 1);
INSERT INTO breedings (id, item_id, soft_currency_cost) VALUES (1, 10002, 500), (2, 10004, 900), (3, 10006, 900);
INSERT INTO breeding_requirements (id, breeding_id, requirement_fulfill_type, requirement_fulfill_id, requirement_fulfill_quantity) VALUES
 (1, 1, 'item', 10001, 2), (2, 2, 'item', 10003, 2), (3, 3, 'item', 10005, 2);
-- Enhancement: rarity 1 to 5, enhancement level 0 to 30.
INSERT INTO enhancement_stats (id, type, type_id, level, multiplier, evolution_multiplier, experience_total, experience_increment)
 WITH RECURSIVE r(x) AS (SELECT 1 UNION ALL SELECT x + 1 FROM r WHERE x < 5),
 l(y) AS (SELECT 0 UNION ALL SELECT y + 1 FROM l WHERE y < 30)
 SELECT x * 100 + y, 'rarity', x, y, 1.0 + 0.05 * y, 1.0 + 0.1 * x, 10 * x * y * (y + 1), 20 * x * (y + 1) FROM r, l;

-- Skills, classes, talents and bonuses.
INSERT INTO unit_skills (id, type, level, attribute, target, target_selection, proc_chance, faction, display_name, description, base_cache_key, sound_base_cache_key, sound_delay, visual_type, visual_and_offset_x, visual_and_offset_y, visual_and_scale, amount, is_percent, priority) VALUES
 (1, 'attack', 1, 'Attack', 'Self', 'Individual', 20, 'All', 'First Strike', 'Strikes first for more damage.', 'first_strike', 'sword', 0.2, 'Target', 0, 0, 1.0, 10, 1, 1),
 (31, 'attack', 1, 'Attack', 'Team', 'Random2', 15, 'horde', 'Hunter''s Mark', 'Two horde allies hit harder.', 'hunters_mark', 'arrow', 0.3, 'Source_All', 0, 10, 1.0, 8, 1, 2),
 (361, 'attack', 1, 'Attack', 'Team', 'All', 10, 'legion', 'Water Blast I', 'All legion allies hit harder.', 'water_blast', 'splash', 0.1, 'Target_All', 0, 0, 1.2, 5, 1, 3),
 (991, 'attack', 2, 'Attack', 'Opponent', 'All', 10, 'All', 'Rain of Fire', 'Burns every enemy.', 'rain_of_fire', 'fire', 0.5, 'Target_All', 0, -20, 1.5, 20, 0, 4),
 (5, 'defense', 1, 'Defense', 'Self', 'Individual', 25, 'All', 'Stone Skin', 'Takes less damage.', 'stone_skin', 'stone', 0.0, 'Source', 0, 0, 1.0, 15, 1, 5),
 (921, 'defense', 1, 'Defense', 'Team', 'All', 10, 'legion', 'Shard Ward I', 'All legion allies take less damage.', 'stone_skin', 'stone', 0.0, 'Source_All', 0, 0, 1.0, 5, 1, 6);
INSERT INTO unit_skill_carriers (id, carrier_id, unit_skill_id) VALUES
 (1, 10001, 1), (2, 10002, 1), (3, 10003, 31), (4, 10004, 991), (5, 10005, 361), (6, 10006, 361), (7, 10007, 5), (8, 10008, 991);
INSERT INTO character_classes (id, name, display_name, description, display_order, hard_currency_cost, is_upgrade) VALUES
 (1, 'warrior', 'Warrior', 'Heroes fight harder.', 1, '0', 0),
 (2, 'ranger', 'Ranger', 'Finds more loot.', 2, '0', 0),
 (3, 'sorcerer', 'Sorcerer', 'Skills fire more often.', 3, '50', 0),
 (4, 'warlord', 'Warlord', 'A warrior who leads armies.', 4, '100', 1);
INSERT INTO talent_trees (id, name, description, tree_type, type_id, breadth, depth, prereq_count, prereq_talent_id, skill_point_cost, upgrade_level) VALUES
 (1, 'Valor', 'Alliance heroes attack harder.', 'alliance', 10019, 1, 1, 0, 0, 1, 1),
 (2, 'Bulwark', 'Alliance heroes defend better.', 'alliance', 10020, 1, 2, 1, 1, 2, 3),
 (3, 'Plunder', 'Buildings give more.', 'alliance', 10021, 2, 2, 1, 1, 2, 3),
 (4, 'Fury', 'Horde heroes attack harder.', 'horde', 10022, 1, 1, 0, 0, 1, 1),
 (5, 'Hide', 'Horde heroes defend better.', 'horde', 10023, 1, 2, 1, 4, 2, 3),
 (6, 'Dread', 'Legion heroes attack harder.', 'legion', 10024, 1, 1, 0, 0, 1, 1),
 (7, 'Bone Wall', 'Legion heroes defend better.', 'legion', 10025, 1, 2, 1, 6, 2, 3);
INSERT INTO bonus_types (id, name, display_name, is_increase) VALUES
 (1, 'unit_attack', 'Hero Attack', 1), (2, 'unit_defense', 'Hero Defense', 1),
 (3, 'hoodBuildingsIncreaseOutput', 'Building Output', 1), (4, 'building_cost_reduction', 'Building Cost', 0),
 (5, 'skillsProcIncrease', 'Skill Chance', 1);
INSERT INTO bonus_groups (id, bonus_type_id, name, display_name, display_text) VALUES
 (1, 1, 'attack_up', 'Attack Up', '+10% hero attack'), (2, 2, 'defense_up', 'Defense Up', '+10% hero defense'),
 (3, 3, 'harvest_up', 'Harvest Up', '+20% building output');
INSERT INTO bonus_carriers (id, carrier_id, bonus_group_id) VALUES (1, 10014, 1), (2, 10015, 2), (3, 10016, 3);
INSERT INTO guild_bonus_trees (breadth, max_level, depth, prereq_count, item_id) VALUES
 (1, 5, 1, 0, 10014), (2, 5, 1, 0, 10015), (1, 5, 2, 3, 10016);
INSERT INTO guild_donateables (donate_type, donate_type_id, is_available) VALUES ('item', 10011, 1);

-- Levels 1 to 20: level n needs 50 * n * (n - 1) experience in all and 100 * n more for the next.
INSERT INTO levels (id, level, experience_increment, experience_total, max_energy, max_health, max_stamina, max_items, skill_points_awarded, respect_drop_chance, fight_currency_drop_chance, min_mafia_battle_list, max_mafia_battle_list, max_money_drop_amount, max_soft_currency_drop_amount, max_soft_currency_loss_amount, fight_experience_min, fight_experience_max, heal_cost_per_hp, pvp_attack_scale, pvp_defense_scale, recommended_energy, recommended_stamina, job_constant)
 WITH RECURSIVE n(x) AS (SELECT 1 UNION ALL SELECT x + 1 FROM n WHERE x < 20)
 SELECT x, x, 100 * x, 50 * x * (x - 1), 20 + 2 * x, 100 + 10 * x, 10 + x, 20 + 2 * x, CASE WHEN x = 1 THEN 0 ELSE 1 END,
  0.5, 0.5, 1, x + 2, 50 * x, 50 * x, 20 * x, x, 3 * x, 1.0, 1.0, 1.0, 10 + x, 5 + x, 1.0 FROM n;

-- Enemies, their spawns in each PVE area, and one spawn rule.
INSERT INTO enemy_types (id, name, display_name, is_unit_type) VALUES
 (1, 'beast', 'Beast', 0), (2, 'undead', 'Undead', 1), (3, 'demon', 'Demon', 0), (4, 'dragon', 'Dragon', 0), (5, 'human', 'Human', 1);
INSERT INTO enemies (id, name, display_name, enemy_type_id, description, base_cache_key, max_health, is_elite, energy_cost, hours_to_reset, money_payout, soft_currency_payout, experience_payout, loot_drop_chance, move_speed, move_anim_rate, min_attack_distance, gender) VALUES
 (118, 'Dragon', 'Dragon', 4, 'A young dragon circles the arena.', 'dragon', 200, 1, 1, 0, 50, 50, 20, 0.5, 1.0, 1.0, 2.0, 'male'),
 (119, 'Demon King', 'Demon King', 3, 'The king of demons.', 'demon_king', 400, 1, 2, 0, 100, 100, 40, 1.0, 0, 1.0, 2.0, 'male'),
 (3, 'Gladiator', 'Gladiator', 5, 'Fights for the crowd.', 'gladiator', 80, 0, 1, 1.0, 20, 20, 8, 0.3, 1.0, 1.0, 1.0, 'male'),
 (4, 'Wolf', 'Wolf', 1, 'A hungry grey wolf.', 'wolf', 60, 0, 1, 1.0, 15, 15, 6, 0.5, 1.5, 1.2, 1.0, 'female'),
 (5, 'Goblin', 'Goblin', 5, 'Sneaky and greedy.', 'goblin', 70, 0, 1, 1.0, 25, 25, 7, 0.3, 1.2, 1.0, 1.0, 'male'),
 (6, 'Troll', 'Troll', 1, 'Big, slow and strong.', 'troll', 300, 1, 3, 2.0, 80, 80, 30, 0.6, 0.5, 0.8, 1.5, 'male'),
 (7, 'Skeleton Warrior', 'Skeleton Warrior', 2, 'Rattles as it walks.', 'skeleton_warrior', 120, 0, 2, 1.0, 40, 40, 14, 0.4, 1.0, 1.0, 1.0, 'male'),
 (8, 'Ancient Golem', 'Ancient Golem', 2, 'Guards the keep. Guilds fight it together.', 'ancient_golem', 5000, 1, 5, 24.0, 500, 500, 200, 1.0, 0, 1.0, 2.0, 'male');
INSERT INTO enemy_spawns (id, enemy_id, area_id, spawn_weight, min_allowed, max_allowed) VALUES
 (1, 118, 2, 10, 1, 1), (2, 119, 2, 10, 1, 1), (3, 3, 2, 50, 1, 3),
 (4, 4, 3, 60, 1, 3), (5, 5, 3, 40, 1, 2),
 (6, 6, 4, 30, 0, 2), (7, 7, 4, 70, 1, 3),
 (8, 8, 5, 10, 0, 1);
INSERT INTO enemy_requirements (id, requirement_target_type, requirement_target_id, area_id, spawn_requirement_fulfill_type, spawn_requirement_fulfill_id, requirement_fulfill_type, requirement_fulfill_id, requirement_fulfill_quantity) VALUES
 (1, 'enemy', 119, 2, 'disable_on_goal_complete', 1, NULL, 0, 0), (2, 'enemy', 118, 2, 'min_zero_on_goal_complete', 1, NULL, 0, 0);
INSERT INTO guild_area_bosses (id, boss_id, enemy_id, area_id, display_name, description, base_cache_key, start_date, duration_hours) VALUES
 (1, 1, 8, 5, 'Ancient Golem', 'Wakes for three days.', 'ancient_golem', '', 72);

-- Loot: what wolves drop, the prizes for win streaks, and the tutorial dragon's hero of each champion's type.
INSERT INTO loot_groups (id, name, display_name, drop_chance) VALUES
 (1, 'wolf_drops', 'Wolf Drops', 0.5), (2, 'streak_3_prize', 'Streak of 3', 1.0), (3, 'streak_5_prize', 'Streak of 5', 1.0),
 (4, 'dragon_drops', 'Dragon Drops', 1.0);
INSERT INTO loots (id, loot_group_id, loot_type, loot_id, quantity, loot_weight, tag) VALUES
 (1, 1, 'item', 10011, 1, 70, 'common'), (2, 1, 'consumable', 1, 1, 30, 'common'),
 (3, 2, 'mystery_group', 1, 1, 100, 'streak'), (4, 3, 'consumable', 3, 2, 50, 'streak'), (5, 3, 'item', 10008, 1, 50, 'streak'),
 (6, 4, 'item', 10002, 1, 1, 'tutorial'), (7, 4, 'item', 10004, 1, 1, 'tutorial'), (8, 4, 'item', 10006, 1, 1, 'tutorial');
INSERT INTO loot_group_locations (id, min_level, max_level, source_id, action_type, loot_group_id) VALUES
 (1, 1, 20, 4, 'enemy_defeat', 1), (2, 1, 20, 0, 'streak_3', 2), (3, 1, 20, 0, 'streak_5', 3), (4, 1, 20, 118, 'enemy_defeat', 4);
INSERT INTO lockboxes (id, event_id, min_energy_required, drop_rate, min_level, max_level, is_available) VALUES
 (1, 1, 5, 0.1, 1, 20, 1), (2, 1, 10, 0.2, 5, 20, 1);

-- Crates: in the store, a free daily one, a box crate (type "set") and the tutorial crate (id 9).
-- An empty start_date with duration 0 means always on sale.
INSERT INTO mystery_groups (id, name, display_name, mystery_group_set_id, mystery_group_type, base_cache_key, number_gifts_to_reward, in_store, display_order, start_date, duration_hours, max_buyable, free_reward_period, free_reward_quantity, promo_text) VALUES
 (1, 'Bronze Crate', 'Bronze Crate', 1, 'random', 'bronze_crate', 1, 1, 1, '', 0, 0, 0, 0, 'Common heroes'),
 (2, 'Silver Crate', 'Silver Crate', 2, 'random', 'silver_crate', 1, 1, 2, '', 0, 0, 0, 0, 'Rare heroes inside'),
 (3, 'Daily Summon', 'Daily Summon', 1, 'random', 'daily_summon', 1, 0, 3, '', 0, 0, 1, 1, 'Free every day'),
 (4, 'Hero Box', 'Hero Box', 4, 'set', 'hero_box', 3, 1, 4, '', 0, 1, 0, 0, 'Three heroes'),
 (9, 'Tutorial Crate', 'Tutorial Crate', 3, 'random', 'tutorial_crate', 1, 0, 9, '', 0, 0, 0, 0, '');
INSERT INTO mystery_gifts (id, mystery_group_set_id, type, type_id, quantity, rarity, is_featured) VALUES
 (1, 1, 'item', 10001, 1, 1, 0), (2, 1, 'item', 10003, 1, 1, 0), (3, 1, 'item', 10005, 1, 1, 0), (4, 1, 'item', 10008, 1, 2, 1),
 (5, 2, 'item', 10002, 1, 2, 0), (6, 2, 'item', 10004, 1, 3, 1), (7, 2, 'item', 10006, 1, 4, 1),
 (8, 3, 'item', 10008, 1, 2, 1), (12, 3, 'item', 10007, 1, 5, 0), (13, 3, 'item', 10005, 1, 1, 0),
 (9, 4, 'item', 10007, 1, 5, 1), (10, 4, 'item', 10006, 1, 4, 0), (11, 4, 'item', 10002, 1, 2, 0);
INSERT INTO mystery_group_costs (id, mystery_group_id, cost_type, cost_type_id, cost_quantity) VALUES
 (1, 1, 'soft_currency', 0, 500), (2, 2, 'hard_currency', 0, 10), (3, 3, 'fight_currency', 0, 100), (4, 4, 'hard_currency', 0, 20), (5, 9, 'soft_currency', 0, 0);
INSERT INTO mystery_group_guaranteed_drops (id, mystery_group_id, type, type_id, quantity, counts_as_drop) VALUES
 (1, 2, 'hard_currency', 0, 5, 0), (2, 4, 'item', 10010, 1, 0);

-- Promotions, archives (item sets) and achievements.
INSERT INTO promotions (id, name, display_name, description, type, size, background, custom_background, custom_target, dialog_title, dialog_description, display_order, start_date, duration_hours) VALUES
 (1, 'silver_sale', 'Silver Crate Sale', 'Rare heroes for less.', '1slot', 'panel', 'promo_silver', NULL, NULL, 'Silver Crate Sale', 'Open a Silver Crate today.', 1, '', 0),
 (2, 'enhance_week', 'Enhance Week', 'Make your heroes stronger.', 'custom', 'banner', 'promo_enhance', 'promo_enhance_detail', 'enhance', 'Enhance Week', 'Enhancing costs less this week.', 2, '', 0);
INSERT INTO promotion_targets (id, promotion_id, type, type_id) VALUES (1, 1, 'mystery_group', 2), (2, 2, 'mystery_group', 1);
INSERT INTO archives (id, name, description) VALUES (1, 'Knights of the Realm', 'Collect a Squire and a Knight to earn a Paladin.'),
 (2, 'Iron Arms', 'Collect an Iron Sword and an Iron Shield.');
INSERT INTO archive_members (id, archive_id, type, type_id) VALUES (1, 1, 'item', 10001), (2, 1, 'item', 10002), (3, 2, 'item', 10017), (4, 2, 'item', 10018);
INSERT INTO archive_rewards (id, archive_id, reward_id) VALUES (1, 1, 10007);
INSERT INTO archive_targets (id, archive_id, type, type_id) VALUES (1, 1, 'item', 10001), (2, 1, 'item', 10002), (3, 2, 'item', 10017), (4, 2, 'item', 10018);
INSERT INTO achievements (id, name, display_name, description, google_play_achievement_id) VALUES
 (1, 'first_blood', 'First Blood', 'Defeat your first enemy.', ''), (2, 'builder', 'Builder', 'Build five buildings.', '');

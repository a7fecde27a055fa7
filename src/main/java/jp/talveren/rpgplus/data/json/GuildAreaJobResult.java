/*
 * Carries the outcome of one job done against a guild area boss; the client fills it in field by
 * field and sends it to the server. The no-argument constructor leaves every field at 0 or false,
 * so any field not set is sent with that value. addToJsonGenerator writes all ten fields as one
 * object, in the order they are declared.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;

import jp.talveren.rpgplus.data.CommandData;

/**
 * A job done in a guild area, sent to the server with the attack.
 */
public class GuildAreaJobResult implements CommandData {

    private static final long serialVersionUID = 270096747221385080L;

    public int mAreaId;
    public int mBossId;
    public int mEnemyId;
    public int mDamageDealt;
    public boolean mDidKillTarget;
    public boolean mWasDodged;
    public int mEnergyRequired;
    public int mExperienceChange;
    public int mItemGroupId;
    /**
     * This is the only long field, so it is written with the long overload of writeNumberField; a
     * value above the int range is not cut short.
     */
    public long mTimestamp;

    public GuildAreaJobResult() {
    }

    @Override
    public void addToJsonGenerator(JsonGenerator jg) {
        try {
            jg.writeStartObject();
            jg.writeNumberField("area_id", mAreaId);
            jg.writeNumberField("boss_id", mBossId);
            jg.writeNumberField("enemy_id", mEnemyId);
            jg.writeNumberField("damage_dealt", mDamageDealt);
            jg.writeBooleanField("did_kill_target", mDidKillTarget);
            jg.writeBooleanField("was_dodged", mWasDodged);
            jg.writeNumberField("energy_required", mEnergyRequired);
            jg.writeNumberField("experience_change", mExperienceChange);
            jg.writeNumberField("item_group_id", mItemGroupId);
            jg.writeNumberField("timestamp", mTimestamp);
            jg.writeEndObject();
        }
        catch (JsonGenerationException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Immutable wrapper whose mAreaFlag may be null, so readers check it before use.
 */
package jp.talveren.rpgplus.models.area;

import jp.talveren.rpgplus.data.databaserow.AreaFlag;

/**
 * The area flag row of a battle area, or none.
 */
public class LocalAreaFlag {

    public final AreaFlag mAreaFlag;

    public LocalAreaFlag(AreaFlag areaFlag) {
        mAreaFlag = areaFlag;
    }
}

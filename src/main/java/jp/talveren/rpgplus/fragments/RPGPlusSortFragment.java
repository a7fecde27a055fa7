package jp.talveren.rpgplus.fragments;

import jp.talveren.rpgplus.models.ISortable;

/**
 * Base fragment that manages sort controls.
 *
 */
public abstract class RPGPlusSortFragment extends RPGPlusEventFragment{

    private static final String TAG = RPGPlusSortFragment.class.getSimpleName();
    /**
     * This runs during construction, before subclass fields are initialised, so getSortable and
     * getListId must not rely on subclass fields.
     */
    protected MultiToggleControl mMultiToggleControl = new MultiToggleControl(getSortable(),getListId());

    /**
     * @return the id of the sorted list
     */
    protected abstract int getListId();
    
    /**
     * @return the ISortable list that this fragment should call sort on
     */
    protected abstract ISortable getSortable();

    /**
     * Enables or disables all of the sort widgets
     * 
     * @param enabled
     */
    public void enableAllViews(boolean enabled){
        mMultiToggleControl.enableAllViews(enabled);
    }
}

package jp.talveren.rpgplus.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.fragments.guild.fragments.GuildTabFragment;
import jp.talveren.rpgplus.fragments.guild.fragments.WhatAreGuildsFragment;
import jp.talveren.rpgplus.fragments.mafia.MafiaFragment;
import jp.talveren.rpgplus.fragments.profile.GuildPlayerProfileFragment;
import jp.talveren.rpgplus.fragments.profile.MafiaProfileFragment;
import jp.talveren.rpgplus.fragments.profile.ProfileTabFragment;
import jp.talveren.rpgplus.fragments.store.StoreFragment;
import jp.talveren.rpgplus.fragments.units.dialog.UnitReserveFragment;

/**
 * Helper class, for intializing and creating RPGPlus default dialog or custom one.
 */
public class DialogHelper {

    /**
     * Creates store dialog, with no attached bundle
     * 
     * @param ctx
     *            Context to create dialogs within (getActivity())
     * @return Dialog object ready for display
     */
    public static RPGPlusDialog getStoreDialog(Context ctx) {
        // A null bundle means the store fragment gets no arguments. Building is left to the
        // overload below, so both paths get the same layout, title and fullscreen setting.
        return getStoreDialog(ctx, null);
    }

    /**
     * Creates store dialog, with Bundle of <key, value> properties as parameter
     * 
     * @param ctx
     *            Context to create dialog within (getActivity())
     * @param bundle
     *            Information parameters to pass to the dialog
     * @return Dialog object ready for display
     */
    public static RPGPlusDialog getStoreDialog(Context ctx, Bundle bundle) {
        // The store is the only dialog here built on dialog_view and made fullscreen. The others
        // use gradient_dialog_view, dialog_view_margin or dialog_view_small at their default size.
        RPGPlusDialog dialog = RPGPlusDialog.newInstance(ctx, R.layout.dialog_view, StoreFragment.class, bundle, R.string.dialog_shop_title);
        // Set before returning, so showStoreDialog has the dialog fullscreen before show() runs.
        dialog.setFullscreen();
        return dialog;
    }

    /**
     * Creates and displays store dialog, with no attached bundle
     * 
     * @param ctx
     *            Context to create dialogs within (getActivity())
     * @param fragmentManager
     *            Fragment Manager to attach dialog to (getSupportFragmentManager())
     * @return Dialog object ready for display
     */
    public static RPGPlusDialog showStoreDialog(Context ctx, FragmentManager fragmentManager) {
        // Same as passing a null bundle to the overload below.
        return showStoreDialog(ctx, null, fragmentManager);
    }

    /**
     * Creates and displays store dialog, with Bundle of <key, value> properties as parameter
     * 
     * @param ctx
     *            Context to create dialog within (getActivity())
     * @param bundle
     *            Information parameters to pass to the dialog
     * @param fragmentManager
     *            Fragment Manager to attach dialog to (getSupportFragmentManager())
     * @return Dialog object ready for display
     */
    public static RPGPlusDialog showStoreDialog(Context ctx, Bundle bundle, FragmentManager fragmentManager) {
        // Every show method here follows this order: build through the matching get method, show
        // it on the given support FragmentManager, then return it so the caller keeps a handle,
        // for example to dismiss it later.
        RPGPlusDialog dialog = getStoreDialog(ctx, bundle);
        dialog.show(fragmentManager);
        return dialog;
    }

    /**
     * Creates mafia dialog, with no attached bundle
     * 
     * @param ctx
     *            Context to create dialog within (getActivity())
     * @return Dialog object ready for display
     */
    public static RPGPlusDialog getMafiaDialog(Context ctx) {
        // A null bundle means MafiaFragment gets no arguments.
        return getMafiaDialog(ctx, null);
    }

    /**
     * Creates mafia dialog, with Bundle of <key, value> properties as parameter
     * 
     * @param ctx
     *            Context to create dialog within (getActivity())
     * @param bundle
     *            Information parameters to pass to the dialog
     * @return Dialog object ready for display
     */
    public static RPGPlusDialog getMafiaDialog(Context ctx, Bundle bundle) {
        // Uses the same gradient layout as the profile and guild dialogs. The bundle is passed
        // through unchanged, null included.
        return RPGPlusDialog.newInstance(ctx, R.layout.gradient_dialog_view, MafiaFragment.class, bundle, 2131231023);
    }

    /**
     * Creates and displays mafia dialog, with no attached bundle
     * 
     * @param ctx
     *            Context to create dialogs within (getActivity())
     * @param fragmentManager
     *            Fragment Manager to attach dialog to (getSupportFragmentManager())
     * @return Dialog object ready for display
     */
    public static RPGPlusDialog showMafiaDialog(Context ctx, FragmentManager fragmentManager) {
        // Delegates with a null bundle, so the fragment gets no arguments.
        return showMafiaDialog(ctx, null, fragmentManager);
    }

    /**
     * Creates and displays mafia dialog, with Bundle of <key, value> properties as parameter
     * 
     * @param ctx
     *            Context to create dialog within (getActivity())
     * @param bundle
     *            Information parameters to pass to the dialog
     * @param fragmentManager
     *            Fragment Manager to attach dialog to (getSupportFragmentManager())
     * @return Dialog object ready for display
     */
    public static RPGPlusDialog showMafiaDialog(Context ctx, Bundle bundle, FragmentManager fragmentManager) {
        RPGPlusDialog dialog = getMafiaDialog(ctx, bundle);
        dialog.show(fragmentManager);
        return dialog;
    }

    /**
     * Builds exactly the same dialog as getProfileMafiaDialog: gradient layout,
     * MafiaProfileFragment and the mafia_title string. The two are interchangeable as written.
     */
    public static RPGPlusDialog getMafiaProfileDialog(Context ctx, Bundle bundle) {
        return RPGPlusDialog.newInstance(ctx, R.layout.gradient_dialog_view, MafiaProfileFragment.class, bundle, R.string.mafia_title);
    }

    /**
     * Creates and displays a Profile dialog for the specified player.
     */
    public static RPGPlusDialog showMafiaProfileDialog(Context ctx, FragmentManager fragmentManager) {
        // With a null bundle MafiaProfileFragment receives no player info. What it shows then is
        // decided by that fragment.
        return showMafiaProfileDialog(ctx, null, fragmentManager);
    }

    /**
     * Creates and displays a Profile dialog for the specified player.
     * 
     * @param bundle
     *            the info of the user.
     */
    public static RPGPlusDialog showMafiaProfileDialog(Context ctx, Bundle bundle, FragmentManager fragmentManager) {
        RPGPlusDialog dialog = getMafiaProfileDialog(ctx, bundle);
        dialog.show(fragmentManager);
        return dialog;
    }

    /**
     * Creates profile dialog, with no attached bundle
     * 
     * @param ctx
     *            Context to create dialog within (getActivity())
     * @return Dialog object ready for display
     */
    public static RPGPlusDialog getProfileDialog(Context ctx) {
        // Delegates with a null bundle.
        return getProfileDialog(ctx, null);
    }

    /**
     * Creates profile dialog, with Bundle of <key, value> properties as parameter
     * 
     * @param ctx
     *            Context to create dialog within (getActivity())
     * @param bundle
     *            Information parameters to pass to the dialog
     * @return Dialog object ready for display
     */
    public static RPGPlusDialog getProfileDialog(Context ctx, Bundle bundle) {
        // The profile tab dialog takes its title from profiletab_title.
        return RPGPlusDialog.newInstance(ctx, R.layout.gradient_dialog_view, ProfileTabFragment.class, bundle, R.string.profiletab_title);
    }

    /**
     * Creates and displays profile dialog, with no attached bundle
     * 
     * @param ctx
     *            Context to create dialogs within (getActivity())
     * @param fragmentManager
     *            Fragment Manager to attach dialog to (getSupportFragmentManager())
     * @return Dialog object ready for display
     */
    public static RPGPlusDialog showProfileDialog(Context ctx, FragmentManager fragmentManager) {
        return showProfileDialog(ctx, null, fragmentManager);
    }

    /**
     * Creates and displays profile dialog, with Bundle of <key, value> properties as parameter
     * 
     * @param ctx
     *            Context to create dialog within (getActivity())
     * @param bundle
     *            Information parameters to pass to the dialog
     * @param fragmentManager
     *            Fragment Manager to attach dialog to (getSupportFragmentManager())
     * @return Dialog object ready for display
     */
    public static RPGPlusDialog showProfileDialog(Context ctx, Bundle bundle, FragmentManager fragmentManager) {
        RPGPlusDialog dialog = getProfileDialog(ctx, bundle);
        dialog.show(fragmentManager);
        return dialog;
    }

    /**
     * Creates profile mafia dialog, with no attached bundle
     * 
     * @param ctx
     *            Context to create dialog within (getActivity())
     * @return Dialog object ready for display
     */
    public static RPGPlusDialog getProfileMafiaDialog(Context ctx) {
        // Delegates with a null bundle.
        return getProfileMafiaDialog(ctx, null);
    }

    /**
     * Creates profile mafia dialog, with Bundle of <key, value> properties as parameter
     * 
     * @param ctx
     *            Context to create dialog within (getActivity())
     * @param bundle
     *            Information parameters to pass to the dialog
     * @return Dialog object ready for display
     */
    public static RPGPlusDialog getProfileMafiaDialog(Context ctx, Bundle bundle) {
        // Identical to getMafiaProfileDialog.
        return RPGPlusDialog.newInstance(ctx, R.layout.gradient_dialog_view, MafiaProfileFragment.class, bundle, R.string.mafia_title);
    }

    /**
     * Creates and displays profile mafia dialog, with no attached bundle
     * 
     * @param ctx
     *            Context to create dialogs within (getActivity())
     * @param fragmentManager
     *            Fragment Manager to attach dialog to (getSupportFragmentManager())
     * @return Dialog object ready for display
     */
    public static RPGPlusDialog showProfileMafiaDialog(Context ctx, FragmentManager fragmentManager) {
        return showProfileMafiaDialog(ctx, null, fragmentManager);
    }

    /**
     * Creates and displays profile mafia dialog, with Bundle of <key, value> properties as parameter
     * 
     * @param ctx
     *            Context to create dialog within (getActivity())
     * @param bundle
     *            Information parameters to pass to the dialog
     * @param fragmentManager
     *            Fragment Manager to attach dialog to (getSupportFragmentManager())
     * @return Dialog object ready for display
     */
    public static RPGPlusDialog showProfileMafiaDialog(Context ctx, Bundle bundle, FragmentManager fragmentManager) {
        RPGPlusDialog dialog = getProfileMafiaDialog(ctx, bundle);
        dialog.show(fragmentManager);
        return dialog;
    }

    /**
     * Get the talent reset dialog
     * 
     * @param listener
     *            callback for reset complete
     */
    public static RPGPlusDialog getTalentResetDialog(Context context, TalentsResetFragment.OnResetItemsListener listener) {
        // Fragment.instantiate creates the fragment by class name through its public no-argument
        // constructor. The listener is then set directly on that instance rather than passed in a
        // bundle. This newInstance overload takes the ready fragment, with no bundle and no title
        // resource.
        TalentsResetFragment fragment = (TalentsResetFragment) Fragment.instantiate(context, TalentsResetFragment.class.getName());
        fragment.setOnResetItemsListener(listener);
        return RPGPlusDialog.newInstance(context, R.layout.dialog_view_margin, fragment);
    }

    /**
     * Show the talent reset dialog
     */
    public static RPGPlusDialog showTalentResetDialog(Context context, FragmentManager fragmentManager, TalentsResetFragment.OnResetItemsListener listener) {
        RPGPlusDialog dialog = getTalentResetDialog(context, listener);
        dialog.show(fragmentManager);
        return dialog;
    }

    /*
     * Methods for Guild Dialogs
     */
    /**
     * Creates guild dialog, with no attached bundle
     * 
     * @param ctx
     *            Context to create dialog within (getActivity())
     * @return Dialog object ready for display
     */
    public static RPGPlusDialog getGuildDialog(Context ctx) {
        // Delegates with a null bundle.
        return getGuildDialog(ctx, null);
    }

    /**
     * Creates guild dialog, with Bundle of <key, value> properties as parameter
     * 
     * @param ctx
     *            Context to create dialog within (getActivity())
     * @param bundle
     *            Information parameters to pass to the dialog
     * @return Dialog object ready for display
     */
    public static RPGPlusDialog getGuildDialog(Context ctx, Bundle bundle) {
        // Guild tabs use the gradient layout with guild_title as the title.
        return RPGPlusDialog.newInstance(ctx, R.layout.gradient_dialog_view, GuildTabFragment.class, bundle, R.string.guild_title);
    }

    /**
     * Creates and displays guild dialog, with no attached bundle
     * 
     * @param ctx
     *            Context to create dialogs within (getActivity())
     * @param fragmentManager
     *            Fragment Manager to attach dialog to (getSupportFragmentManager())
     * @return Dialog object ready for display
     */
    public static RPGPlusDialog showGuildDialog(Context ctx, FragmentManager fragmentManager) {
        return showGuildDialog(ctx, null, fragmentManager);
    }

    /**
     * Creates and displays guild dialog, with Bundle of <key, value> properties as parameter
     * 
     * @param ctx
     *            Context to create dialog within (getActivity())
     * @param bundle
     *            Information parameters to pass to the dialog
     * @param fragmentManager
     *            Fragment Manager to attach dialog to (getSupportFragmentManager())
     * @return Dialog object ready for display
     */
    public static RPGPlusDialog showGuildDialog(Context ctx, Bundle bundle, FragmentManager fragmentManager) {
        RPGPlusDialog dialog = getGuildDialog(ctx, bundle);
        dialog.show(fragmentManager);
        return dialog;
    }

    /**
     * Creates guild what are guilds dialog
     * 
     * @param ctx
     *            Context to create dialog within (getActivity())
     * @return Dialog object ready for display
     */
    public static RPGPlusDialog getGuildWhatAreGuildsDialog(Context ctx) {
        // No bundle and no title resource. This is the only dialog on the small layout.
        return RPGPlusDialog.newInstance(ctx, R.layout.dialog_view_small, WhatAreGuildsFragment.class);
    }

    /**
     * Creates and displays guild what are guilds dialog
     * 
     * @param ctx
     *            Context to create dialog within (getActivity())
     * @param fragmentManager
     *            Fragment Manager to attach dialog to (getSupportFragmentManager())
     * @return Dialog object ready for display
     */
    public static RPGPlusDialog showGuildWhatAreGuildsDialog(Context ctx, FragmentManager fragmentManager) {
        RPGPlusDialog dialog = getGuildWhatAreGuildsDialog(ctx);
        dialog.show(fragmentManager);
        return dialog;
    }

    /**
     * Creates profile dialog, with no attached bundle
     * 
     * @param ctx
     *            Context to create dialog within (getActivity())
     * @return Dialog object ready for display
     */
    public static RPGPlusDialog getGuildMemberProfileDialog(Context ctx) {
        // Delegates with a null bundle.
        return getGuildMemberProfileDialog(ctx, null);
    }

    /**
     * Creates profile dialog, with Bundle of <key, value> properties as parameter
     * 
     * @param ctx
     *            Context to create dialog within (getActivity())
     * @param bundle
     *            Information parameters to pass to the dialog
     * @return Dialog object ready for display
     */
    public static RPGPlusDialog getGuildMemberProfileDialog(Context ctx, Bundle bundle) {
        // The guild member profile reuses the mafia_title string, the same title as the mafia
        // profile dialogs.
        return RPGPlusDialog.newInstance(ctx, R.layout.gradient_dialog_view, GuildPlayerProfileFragment.class, bundle, R.string.mafia_title);
    }

    /**
     * Creates and displays profile dialog, with no attached bundle
     * 
     * @param ctx
     *            Context to create dialogs within (getActivity())
     * @param fragmentManager
     *            Fragment Manager to attach dialog to (getSupportFragmentManager())
     * @return Dialog object ready for display
     */
    public static RPGPlusDialog showGuildMemberProfileDialog(Context ctx, FragmentManager fragmentManager) {
        return showGuildMemberProfileDialog(ctx, null, fragmentManager);
    }

    /**
     * Creates and displays profile dialog, with Bundle of <key, value> properties as parameter
     * 
     * @param ctx
     *            Context to create dialog within (getActivity())
     * @param bundle
     *            Information parameters to pass to the dialog
     * @param fragmentManager
     *            Fragment Manager to attach dialog to (getSupportFragmentManager())
     * @return Dialog object ready for display
     */
    public static RPGPlusDialog showGuildMemberProfileDialog(Context ctx, Bundle bundle, FragmentManager fragmentManager) {
        RPGPlusDialog dialog = getGuildMemberProfileDialog(ctx, bundle);
        dialog.show(fragmentManager);
        return dialog;
    }

    /**
     * Get the unit reserve dialog
     * 
     * @return Dialog object ready for display
     */
    public static RPGPlusDialog getUnitReserveDialog(Context context, UnitReserveFragment.OnReserveChangedListener listener) {
        // Like the talent reset dialog, the listener is set on the created instance rather than
        // passed in arguments. Unlike it, this one passes a title resource.
        UnitReserveFragment fragment = (UnitReserveFragment) Fragment.instantiate(context, UnitReserveFragment.class.getName());
        fragment.setOnReserveChangedListener(listener);
        return RPGPlusDialog.newInstance(context, R.layout.gradient_dialog_view, fragment, R.string.waiting_area);
    }

    /**
     * Show the unit reserve dialog
     */
    public static RPGPlusDialog showUnitReserveDialog(Context context, FragmentManager fragmentManager, UnitReserveFragment.OnReserveChangedListener listener) {
        RPGPlusDialog dialog = getUnitReserveDialog(context, listener);
        dialog.show(fragmentManager);
        return dialog;
    }

    /**
     * Get an info dialog with the given text to display
     * 
     * @param ctx
     *            Context to create dialog within
     * @param text
     *            Information text to display
     * @return Dialog object ready for display
     */
    public static RPGPlusDialog getInfoDialog(Context ctx, String text) {
        return getInfoDialog(ctx, text, null);
    }

    /**
     * Get an info dialog with the given text and title to display
     * 
     * @param ctx
     *            Context to create dialog within
     * @param text
     *            Information text to display
     * @param title
     *            Information title to use. No title is shown if this parameter is <tt>null</tt>.
     * @return Dialog object ready for display
     */
    public static RPGPlusDialog getInfoDialog(Context ctx, String text, String title) {
        // Both keys are always written, so a null title is stored as a null value. InfoFragment
        // hides the title when it reads null or an empty string.
        Bundle bundle = new Bundle();
        bundle.putString(InfoFragment.ARGUMENT_TEXT, text);
        bundle.putString(InfoFragment.ARGUMENT_TITLE, title);

        // Info dialogs use dialog_view_margin. They take their title from the bundle, not from a
        // dialog title resource.
        return RPGPlusDialog.newInstance(ctx, R.layout.dialog_view_margin, InfoFragment.class, bundle);
    }

    /**
     * Show an info dialog with the given text to display
     * 
     * @param ctx
     *            Context to create dialog within
     * @param resourceId
     *            String Resource to display
     */
    public static RPGPlusDialog showInfoDialog(Context ctx, FragmentManager fragmentManager, int resourceId) {
        // getString throws Resources.NotFoundException for an id that is not a string resource,
        // before any dialog is built.
        return showInfoDialog(ctx, fragmentManager, ctx.getString(resourceId));
    }

    /**
     * Show an info dialog with the given text to display
     * 
     * @param ctx
     *            Context to create dialog within
     * @param text
     *            Information text to display
     */
    public static RPGPlusDialog showInfoDialog(Context ctx, FragmentManager fragmentManager, String text) {
        // A null title means the info dialog shows no title line.
        return showInfoDialog(ctx, fragmentManager, text, null);
    }

    /**
     * Show an info dialog with the given text and title to display
     * 
     * @param ctx
     *            Context to create dialog within
     * @param textResourceId
     *            String Resource to display as text
     * @param titleResourceId
     *            String Resource to display as title
     */
    public static RPGPlusDialog showInfoDialog(Context ctx, FragmentManager fragmentManager, int textResourceId, int titleResourceId) {
        // Both ids are resolved here, so a title id of 0 does not mean "no title"; getString would
        // throw for it. Use the String overload with a null title to omit it.
        return showInfoDialog(ctx, fragmentManager, ctx.getString(textResourceId), ctx.getString(titleResourceId));
    }

    /**
     * Show an info dialog with the given text and title to display
     * 
     * @param ctx
     *            Context to create dialog within
     * @param text
     *            Information text to display
     * @param title
     *            Information title to use. No title is shown if this parameter is <tt>null</tt>.
     */
    public static RPGPlusDialog showInfoDialog(Context ctx, FragmentManager fragmentManager, String text, String title) {
        RPGPlusDialog dialog = getInfoDialog(ctx, text, title);
        dialog.show(fragmentManager);
        return dialog;
    }

}

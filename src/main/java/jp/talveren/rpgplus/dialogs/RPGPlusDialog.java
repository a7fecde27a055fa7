/*
 * Wraps a content fragment inside a dialog whose outer layout and optional header title can be
 * chosen. Every newInstance overload ends in setupContentFragment. Some call it directly; others
 * first create the content fragment from its class name and arguments, and turn a title resource
 * id into text. The stored values are used only in onCreateView, which inflates the outer layout,
 * sets the title if there is one, and places the content fragment into the layout's content
 * container through the child fragment manager.
 */
package jp.talveren.rpgplus.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;

public class RPGPlusDialog extends RPGPlusDialogFragment {
    /**
     * -1 means unset, and onCreateView then uses the generic dialog layout. Despite the parameter
     * names, this value is inflated as a layout.
     */
    private int backgroundResource = -1;
    private Fragment contentFragment;
    private String title;
    /**
     * Holds a dimension resource id. The default of -1, or 0, leaves the header's own text size.
     */
    private int titleTextSize = -1;
    private View contentView;

    public static final RPGPlusDialog newInstance(Context ctx, int backgroundDrawableResource, Class<? extends Fragment> contentClassName) {
        RPGPlusDialog dialog = new RPGPlusDialog();
        dialog.setupWithTitleText(ctx, backgroundDrawableResource, contentClassName, null, null);
        return dialog;
    }

    public static final RPGPlusDialog newInstance(Context ctx, int backgroundDrawableResource, Class<? extends Fragment> contentClassName, int titleResourceId) {
        RPGPlusDialog dialog = new RPGPlusDialog();
        dialog.setupWithTitleResource(ctx, backgroundDrawableResource, contentClassName, null, titleResourceId);
        return dialog;
    }

    public static final RPGPlusDialog newInstance(Context ctx, int backgroundDrawableResource, Class<? extends Fragment> contentClassName, String title) {
        RPGPlusDialog dialog = new RPGPlusDialog();
        dialog.setupWithTitleText(ctx, backgroundDrawableResource, contentClassName, null, title);
        return dialog;
    }

    public static final RPGPlusDialog newInstance(Context ctx, int backgroundDrawableResource, Class<? extends Fragment> contentClassName, Bundle arguments) {
        RPGPlusDialog dialog = new RPGPlusDialog();
        dialog.setupWithTitleText(ctx, backgroundDrawableResource, contentClassName, arguments, null);
        return dialog;
    }

    public static final RPGPlusDialog newInstance(Context ctx, int backgroundDrawableResource, Class<? extends Fragment> contentClassName, Bundle arguments, int titleResourceId) {
        RPGPlusDialog dialog = new RPGPlusDialog();
        // The title resource is resolved at once, so ctx must be non-null here.
        dialog.setupWithTitleText(ctx, backgroundDrawableResource, contentClassName, arguments, ctx.getString(titleResourceId));
        return dialog;
    }

    public static final RPGPlusDialog newInstance(Context ctx, int backgroundDrawableResource, Class<? extends Fragment> contentClassName, Bundle arguments, String title) {
        RPGPlusDialog dialog = new RPGPlusDialog();
        // The content fragment is created by class name with the given arguments, which it
        // receives as its own arguments.
        Fragment fragment = Fragment.instantiate(ctx, contentClassName.getName(), arguments);
        dialog.setupContentFragment(ctx, backgroundDrawableResource, fragment, title);
        return dialog;
    }

    public static final RPGPlusDialog newInstance(Context ctx, int backgroundDrawableResource, Fragment contentFragment) {
        RPGPlusDialog dialog = new RPGPlusDialog();
        dialog.setupContentFragment(ctx, backgroundDrawableResource, contentFragment, null);
        return dialog;
    }

    public static final RPGPlusDialog newInstance(Context ctx, int backgroundDrawableResource, Fragment contentFragment, int titleResourceId) {
        RPGPlusDialog dialog = new RPGPlusDialog();
        dialog.setupContentFragment(ctx, backgroundDrawableResource, contentFragment, ctx.getString(titleResourceId));
        return dialog;
    }

    /**
     * With a null ctx nothing is stored, so the dialog later shows only the default layout with no
     * title and no content.
     */
    private void setupWithTitleResource(Context ctx, int backgroundDrawableResource, Class<? extends Fragment> contentClass, Bundle arguments, int titleResourceId) {
        if (ctx != null) {
            setupWithTitleText(ctx, backgroundDrawableResource, contentClass, arguments, ctx.getString(titleResourceId));
        }
    }

    private void setupWithTitleText(Context ctx, int backgroundDrawableResource, Class<? extends Fragment> contentClass, Bundle arguments, String title) {
        Fragment fragment = Fragment.instantiate(ctx, contentClass.getName(), arguments);
        setupContentFragment(ctx, backgroundDrawableResource, fragment, title);
    }

    private void setupContentFragment(Context ctx, int backgroundDrawableResource, Fragment fragment, String title) {
        this.backgroundResource = backgroundDrawableResource;
        this.title = title;
        this.contentFragment = fragment;
    }

    /**
     * Takes a dimension resource id, not a size. It must be called before onCreateView, because
     * applyTitle reads it only then.
     */
    public void setTitleTextSize(int titleSizeResourceId) {
        titleTextSize = titleSizeResourceId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // For example, newInstance with -1 as the background falls back to the generic dialog
        // layout.
        if (backgroundResource < 0) {
            backgroundResource = R.layout.rpgplus_generic_dialog;
        }
        contentView = inflater.inflate(backgroundResource, container, false);

        if (title != null) {
            applyTitle();
        }

        if (contentFragment != null) {
            addContentFragment();
        }

        return contentView;
    }

    /**
     * replace swaps whatever sits in the content container for the content fragment. The fragment
     * is tagged with its class name, and the same tag names the back stack entry on the child
     * fragment manager.
     */
    private void addContentFragment() {
        String tag = contentFragment.getClass().getName();
        FragmentTransaction tx = getChildFragmentManager().beginTransaction();
        tx.replace(R.id.generic_dialog_content, contentFragment, tag);
        tx.addToBackStack(tag);
        tx.commit();
    }

    private void applyTitle() {
        // If the layout lacks the header view, the title is ignored without error.
        TextView tv = (TextView) contentView.findViewById(R.id.generic_dialog_header);
        if (tv != null) {
            tv.setText(title);
            if (titleTextSize > 0) {
                // getDimension returns pixels, hence the pixel unit.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(titleTextSize));
            }
        }
    }
}

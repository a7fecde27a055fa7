/*
 * Finds and drives the UI as a user would, for tests that hold a GameHarness. views gathers the
 * decor view of the activity and of every added dialog fragment, found recursively through child
 * fragment managers, and walks each tree depth first for shown views with the id. view then picks
 * the last of them, and the dialogs' trees come after the activity's. A tap first advances the
 * main looper 1.1 s, then clicks, then idles. Waits go through GameHarness.waitUntil, and
 * Screen.waitUntil also moves the looper's clock 100 ms on each check.
 */
package jp.talveren.rpgplus;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.funzio.pure2D.DisplayObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import jp.talveren.rpgplus.activities.map.MapViewActivity;
import jp.talveren.rpgplus.displays.MapObject;

/**
 * What a user sees and taps: the views of the activity's window and of every open dialog, found
 * by id, and taps that wait out the program's click throttle first.
 */
public final class Screen {

    private Screen() {
    }

    /** Every added fragment, with those of its child fragment managers. */
    public static List<Fragment> fragments(FragmentManager manager) {
        List<Fragment> found = new ArrayList<Fragment>();
        // A null list counts as no fragments.
        if (manager.getFragments() != null) {
            for (Fragment fragment : manager.getFragments()) {
                if (fragment != null && fragment.isAdded()) {
                    found.add(fragment);
                    // Each fragment is followed by its own children, so the list follows the
                    // manager's order, depth first.
                    found.addAll(fragments(fragment.getChildFragmentManager()));
                }
            }
        }
        return found;
    }

    /** The open fragment of this class that was added last, or null. */
    public static <T extends Fragment> T find(GameHarness game, Class<T> type) {
        T last = null;
        for (Fragment fragment : fragments(game.activity.getSupportFragmentManager())) {
            // Overwrites on every match, so the last one in that order wins; for example, a
            // matching child fragment wins over its matching parent.
            last = type.isInstance(fragment) ? type.cast(fragment) : last;
        }
        return last;
    }

    /** The shown views with this id, in the activity's window and in each open dialog's window. */
    public static List<View> views(GameHarness game, int id) {
        List<View> roots = new ArrayList<View>();
        roots.add(game.activity.getWindow().getDecorView());
        for (Fragment fragment : fragments(game.activity.getSupportFragmentManager())) {
            // A dialog fragment whose getDialog() is null has no window to search.
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                roots.add(((DialogFragment) fragment).getDialog().getWindow().getDecorView());
            }
        }
        List<View> found = new ArrayList<View>();
        for (View root : roots) {
            collect(root, id, found);
        }
        return found;
    }

    private static void collect(View view, int id, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() == id && !found.contains(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    /** The last shown view with this id (the one on top). */
    public static View view(GameHarness game, int id) {
        List<View> found = views(game, id);
        if (found.isEmpty()) {
            // Fails as an assertion that names the id's resource entry, so a missing view reads as
            // a failed check.
            throw new AssertionError("No view " + game.activity.getResources().getResourceEntryName(id) + " is shown");
        }
        // Dialog roots are searched after the activity's, so the last match comes from the last
        // dialog that holds the id, if any dialog does.
        return found.get(found.size() - 1);
    }

    public static String text(GameHarness game, int id) {
        return ((TextView) view(game, id)).getText().toString();
    }

    /** Like GameHarness.waitUntil, with the program's clock running too (timers, animations, the HUD's counters). */
    public static void waitUntil(final GameHarness game, String what, final Callable<Boolean> condition) throws Exception {
        game.waitUntil(what, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Adds 100 ms of looper time on each check, on top of GameHarness's 20 ms steps,
                // so timers and animations move on within the 60 s limit.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return condition.call();
            }
        });
    }

    /** Taps the top view with this id. */
    public static void tap(GameHarness game, int id) throws Exception {
        tap(game, view(game, id));
    }

    /** Waits until a fragment of this class is open with its view, and returns it. */
    public static <T extends Fragment> T shown(GameHarness game, Class<T> type) throws Exception {
        // The view is required as well, because a fragment can be added before its view is
        // created.
        game.waitUntil(type.getSimpleName() + " is shown", () -> find(game, type) != null && find(game, type).getView() != null);
        return find(game, type);
    }

    /** Waits until a shown view with textId shows this text (a list row's label), and returns its parent. */
    public static View row(GameHarness game, int textId, String text) throws Exception {
        View[] found = new View[1];
        game.waitUntil(text + " is listed", () -> {
            for (View view : views(game, textId)) {
                // found is an array so that the lambda can write to it; on each check, the last
                // row whose label matches is kept.
                found[0] = text.equals(((TextView) view).getText().toString()) ? (View) view.getParent() : found[0];
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Lets a second pass (the click throttle's wait), taps the view and lets the program answer. */
    public static void tap(GameHarness game, View view) throws Exception {
        // performClick runs the listener even on a disabled view, so this check is what keeps a
        // test from making a tap no user could make.
        if (!view.isEnabled()) {
            throw new AssertionError(view + " is disabled: a user can't tap it");
        }
        // 1.1 s is just over the one second the throttle waits between clicks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        view.performClick();
        game.idle();
    }

    /**
     * Taps a thing on the map with a finger: a map object at the first point of a 5 x 5 grid over it
     * that no other map object covers, else at a point of a 9 x 9 grid around it that its own hit
     * area takes (a character's reaches past its picture) and no other covers; anything else (loot,
     * which a tap finds first) in its middle.
     */
    public static void tapOnMap(GameHarness game, DisplayObject object) throws Exception {
        PointF point = new PointF();
        game.waitUntil("a free point on " + object, () -> {
            RectF bounds = object.updateBounds();
            // MapObjects try the 25 points of the inner grid and then the 81 of the outer one. For
            // any other object, every condition below is true, so i = 0, the middle, is taken at
            // once.
            for (int i = 0; i < (object instanceof MapObject ? 25 + 81 : 25); i++) {
                // (i + 12) % 25 starts the inner grid at its middle: i = 0 gives 12, column 2, row
                // 2, so (1 + 2) / 6 is half the width and height. i = 1 gives 13, and after 24 the
                // index wraps to 0; the columns and rows sit at 1/6 to 5/6 of the bounds.
                point.set(bounds.left + bounds.width() * (1 + (i + 12) % 25 % 5) / 6, bounds.top + bounds.height() * (1 + (i + 12) % 25 / 5) / 6);
                if (i >= 25) {
                    // The outer grid lies 20 units apart, from -80 to +80 around the centre: i =
                    // 25 is (-80, -80) and i = 65 is the centre itself.
                    point.set(bounds.centerX() + ((i - 25) % 9 - 4) * 20, bounds.centerY() + ((i - 25) / 9 - 4) * 20);
                }
                // A point of the outer grid counts only where the object's own hit area contains
                // it.
                boolean free = i < 25 || ((MapObject) object).contains(point.x, point.y);
                for (MapObject other : RPGPlusApplication.mapModel().mAllObjects) {
                    free &= other == object || !(object instanceof MapObject) || !other.contains(point.x, point.y);
                }
                if (free) {
                    return true;
                }
            }
            return false;
        });
        // The point is found in map coordinates and converted to screen coordinates in place,
        // before the touch events are built.
        game.activity.mMapView.mRenderer.globalToScreen(point.x, point.y, point);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart and sharing one down time, make a tap.
        game.activity.mMapView.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point.x, point.y, 0));
        game.activity.mMapView.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, point.x, point.y, 0));
        game.idle();
    }

    /** Closes every open dialog, as the start's welcome and goal popups are closed before play. */
    public static void closeDialogs(GameHarness game) throws Exception {
        // Looks up the last open dialog again after each dismissal and idle, so dialogs that
        // appear meanwhile are closed as well.
        for (DialogFragment open = find(game, DialogFragment.class); open != null; open = find(game, DialogFragment.class)) {
            open.dismiss();
            game.idle();
        }
    }

    /** Travels to a PVE area with the intent that the world map returns for it, and waits until it is shown. */
    public static void enterArea(GameHarness game, String name) throws Exception {
        Intent intent = new Intent();
        intent.putExtra(MapViewActivity.INTENT_EXTRA_TYPE, 12);
        intent.putExtra(MapViewActivity.INTENT_EXTRA_AREA_NAME, name);
        game.activity.onNewIntent(intent);
        // Done when no travel is running and the map's current area has the requested name.
        game.waitUntil(name + " is entered", () -> !game.activity.isTraveling() && RPGPlusApplication.mapModel().getArea() != null
                && name.equals(RPGPlusApplication.mapModel().getArea().mName));
    }
}

/*
 * Test helpers that find views in an activity's live view tree by a depth-first, pre-order walk.
 * rowWidget starts at the window's decor view and matches on id, class and the row tag stored
 * under R.id.shopcart_widget_value. If nothing matches, it fails the test with the id's resource
 * entry name. first makes the same walk with a caller-supplied predicate and returns null instead.
 * In both, a matching parent wins over its children, and earlier children win over later ones.
 */
package com.ralneza.app;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Finds views on screen for the cart, checkout and pay tests.
 */
final class CartViews {

    /**
     * Only static helpers; the class is never instantiated.
     */
    private CartViews() {
    }

    /** The view with this id in a list row whose shopcart_widget_value tag is recid. */
    static <T extends View> T rowWidget(Activity activity, Class<T> type, int id, String recid) {
        // Starting from the decor view searches the whole activity window, not only the content
        // view set by the activity.
        T found = find(activity.getWindow().getDecorView(), type, id, recid);
        if (found == null) {
            throw new AssertionError("no " + activity.getResources().getResourceEntryName(id) + " for line " + recid + " on screen");
        }
        return found;
    }

    private static <T extends View> T find(View view, Class<T> type, int id, String recid) {
        // Calling equals on recid means a view with no tag just fails the match instead of
        // throwing; recid itself must not be null.
        if (view.getId() == id && type.isInstance(view) && recid.equals(view.getTag(R.id.shopcart_widget_value))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited in index order, so when two rows carry the same recid the
            // earlier one is returned.
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type, id, recid);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view of this type under root that passes the check, or null. */
    static <T extends View> T first(View root, Class<T> type, java.util.function.Predicate<T> check) {
        // The root is tested before its children, and the predicate only ever sees views already
        // known to be of type T.
        if (type.isInstance(root) && check.test(type.cast(root))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = first(group.getChildAt(i), type, check);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

/*
 * Drives C1, the checkout screen, for tests that need an order. open launches C1 for the given
 * cart line ids and waits until the total priced by the server appears. submit taps submit and,
 * for goods from abroad, answers the confirm dialog found through shown. checkOut chains both
 * steps and returns the intent C1 started once it has finished.
 */
package com.ralneza.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.ralneza.ui.UIConfirmDialog;

import org.robolectric.shadows.ShadowDialog;

/**
 * Steps of the checkout screen shared by the checkout and pay tests.
 */
final class CheckoutFlow {

    private CheckoutFlow() {
    }

    /** C1 for the given cart lines (",12,15"), shown once the server has priced them. */
    static C1_CheckOutActivity open(String recids, final String expectedTotal) {
        Intent intent = new Intent(TestSupport.app(), C1_CheckOutActivity.class);
        // Not a pre-sale checkout; goods_ids carries the whole recid list as one string.
        intent.putExtra("is_presell", false);
        intent.putExtra("goods_ids", recids);
        C1_CheckOutActivity c1 = TestSupport.launch(C1_CheckOutActivity.class, intent);
        final TextView total = (TextView) c1.findViewById(R.id.checkout_total);
        // The total arrives asynchronously; waiting for the expected text keeps a later submit
        // from running before the lines are priced.
        TestSupport.waitUntil("the checkout total " + expectedTotal, () -> expectedTotal.equals(total.getText().toString()));
        return c1;
    }

    /** Taps submit; for goods from abroad it answers "continue" to the cross-border notice the app shows first. */
    static void submit(C1_CheckOutActivity c1, boolean fromAbroad) {
        TestSupport.click(c1, R.id.checkout_submit);
        // Running the main looper lets the click's posted work show the dialog before it is looked
        // up.
        TestSupport.idle();
        if (fromAbroad) {
            // Clicks the view with id dialog_confirm_layout_cancel on the UIConfirmDialog that is
            // showing; shown fails the test if none is up.
            shown(UIConfirmDialog.class).findViewById(R.id.dialog_confirm_layout_cancel).performClick();
        }
    }

    /** The showing dialog of this type. */
    static <T extends Dialog> T shown(Class<T> type) {
        // Robolectric's list also keeps dismissed dialogs, so isShowing filters them out, and the
        // first one still showing is returned.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                return type.cast(d);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " showing");
    }

    /** Checks out these lines of domestic goods without balance; returns the intent C1 started (C4 to pay). */
    static Intent checkOut(String recids, String expectedTotal) {
        C1_CheckOutActivity c1 = open(recids, expectedTotal);
        submit(c1, false);
        // C1 finishes only after the order is accepted; the intent it started is then read from
        // its shadow, or null if it started none.
        TestSupport.waitUntil("the order to be submitted", c1::isFinishing);
        return shadowOf(c1).getNextStartedActivity();
    }
}

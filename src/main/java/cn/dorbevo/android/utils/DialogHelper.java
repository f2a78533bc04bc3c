/*
 * Builds and shows an alert dialog from resource ids in one call.
 */
package cn.dorbevo.android.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Small dialogs built from string resources.
 */
public class DialogHelper {

    /**
     * Shows a dialog with a confirm and a cancel button.
     */
    public static void Confirm(Context context, int titleId, int messageId,
                               int okTextId, DialogInterface.OnClickListener okListener,
                               int cancelTextId, DialogInterface.OnClickListener cancelListener,
                               boolean cancelable, boolean canceledOnTouchOutside) {
        // Each id is resolved as a string resource, so an id naming no string makes building fail.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(titleId)
                .setMessage(messageId)
                .setPositiveButton(okTextId, okListener)
                .setNegativeButton(cancelTextId, cancelListener)
                .setCancelable(cancelable)
                .create();
        // Set on the built dialog because the Builder offers only setCancelable, which is a
        // separate switch.
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
    }
}

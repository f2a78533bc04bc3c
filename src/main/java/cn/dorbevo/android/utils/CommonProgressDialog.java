package cn.dorbevo.android.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Progress dialog of the update download.
 */
public class CommonProgressDialog extends ProgressDialog {

    /**
     * Behaves as a plain ProgressDialog. It only gives the update dialog its own type.
     */
    public CommonProgressDialog(Context context) {
        super(context);
    }
}

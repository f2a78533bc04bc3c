package com.tallevo.android.core.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.DialogInterface;

import com.tallevo.android.core.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomDialogTest {

    @Test
    public void buttonsCallTheirListeners() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> clicks = new ArrayList<Integer>();
        final List<DialogInterface> dialogs = new ArrayList<DialogInterface>();
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialogs.add(dialog);
                clicks.add(which);
            }
        };
        CustomDialog dialog = new CustomDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(R.string.network_error)
                .setPositiveButton("确认", listener)
                .setNegativeButton(R.string.loading_load, listener)
                .create();
        dialog.show();

        dialog.findViewById(R.id.positiveButton).performClick();
        dialog.findViewById(R.id.negativeButton).performClick();
        assertEquals(DialogInterface.BUTTON_POSITIVE, (int) clicks.get(0));
        assertEquals(DialogInterface.BUTTON_NEGATIVE, (int) clicks.get(1));
        assertSame(dialog, dialogs.get(0));
    }
}

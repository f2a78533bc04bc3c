/*
 * Checks that a BaseService task which cannot connect reports through onTaskError, with the
 * network_error string as the exception message. Worker keeps the error it receives, and
 * Wait.until runs the main looper until it arrives.
 */
package com.tallevo.android.core.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.IBinder;

import com.tallevo.android.core.R;
import com.tallevo.android.core.Wait;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DoTaskAsyncTest {

    public static class Worker extends BaseService<BaseApplication> {
        /**
         * Null until onTaskError runs; the test reads it after the looper has run.
         */
        Exception error;

        @Override
        protected void onTaskError(Exception ex) {
            error = ex;
        }

        @Override
        public IBinder onBind(Intent intent) {
            // The service is only created, never bound, so no binder is needed.
            return null;
        }
    }

    @Test
    public void serviceTaskReportsNetworkError() throws Exception {
        // Port 0 yields a free port. Closing the socket leaves nothing listening there, so the
        // task's connection fails.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        final Worker worker = Robolectric.buildService(Worker.class).create().get();
        worker.doTaskAsync(1, "http://127.0.0.1:" + closed.getLocalPort() + "/");
        // Allows up to 5 s of real time for the failure to be delivered on the main looper.
        assertTrue(Wait.until(() -> worker.error != null, 5000));
        assertEquals(worker.getString(R.string.network_error), worker.error.getMessage());
    }
}

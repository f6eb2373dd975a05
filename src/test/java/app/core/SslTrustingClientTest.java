/*
 * Checks that SslTrustingClient hands out one client per normalized prefix and that init finishes
 * its set-up on the client's own thread.
 */
package app.core;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SslTrustingClientTest {
    @Test
    public void oneClientPerNormalizedPrefix() {
        // " api " trims to "api", so both calls share one client; null maps to the default.
        SslTrustingClient api = SslTrustingClient.getInstance(" api ");
        assertSame(api, SslTrustingClient.getInstance("api"));
        assertNotSame(api, SslTrustingClient.getInstance("other"));
        assertSame(SslTrustingClient.getInstance(null), SslTrustingClient.getDefault());
    }

    @Test
    public void initRunsSetUpOnTheClientThread() throws InterruptedException {
        SslTrustingClient client = SslTrustingClient.getInstance("init");
        assertSame(client, client.init(RuntimeEnvironment.getApplication(), "http://localhost", null));
        // Queued after init, this task is expected to run only after init's set-up; the 10-second
        // limit stops a stuck thread from hanging the test.
        CountDownLatch done = new CountDownLatch(1);
        client.execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertTrue(client.sslConfigured);
    }
}

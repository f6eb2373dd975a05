/*
 * Runs the four jobs one after another on the test thread, printing each result, and ends by
 * waiting on the client's thread.
 */
package example;

import java.util.concurrent.CountDownLatch;

import javax.security.auth.x500.X500Principal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.SslTrustingClient;
import app.pairs.PairMaker;
import app.random.RandomUtil;
import security.x500.DnParser;

// One working job of each class; run it with: mvn -B -q test -Dtest=Example
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws InterruptedException {
        System.out.println("PairMaker: " + PairMaker.INSTANCE.invoke("left", 2));

        // The escaped comma keeps "Acme, Inc." as one O value instead of ending the attribute
        // there.
        X500Principal principal = new X500Principal("CN=example.com, O=Acme\\, Inc., C=US");
        System.out.println("DnParser O: " + new DnParser(principal).findValue("O"));

        // Twelve characters drawn from the lowercase hex digits.
        System.out.println("RandomUtil: " + RandomUtil.randomString("abcdef0123456789", 12));

        SslTrustingClient client = SslTrustingClient.getInstance("example");
        client.init(RuntimeEnvironment.getApplication(), "http://localhost:8080", null);
        // Waiting on a task queued after init means the printed flag reflects finished set-up;
        // this wait has no time limit.
        CountDownLatch done = new CountDownLatch(1);
        client.execute(done::countDown);
        done.await();
        System.out.println("SslTrustingClient sslConfigured: " + client.sslConfigured);
    }
}

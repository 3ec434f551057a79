// Mail stand-in: replaces the Gmail SMTP server (smtp.gmail.com:465, SSL) that the app's GMailSender
// sends the welcome e-mail to. An in-memory GreenMail server listens with SMTPS on 127.0.0.1:465 (the
// host reaches it through stubs/hosts) with the build-made certificate target/stubs.p12, and keeps
// every message it receives so a run can read them with received(address).
package stubs;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.DummySSLServerSocketFactory;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.lang.reflect.Field;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import javax.mail.Message;
import javax.net.ssl.SSLServerSocketFactory;

public class MailStandIn {

    // Kept in the JVM-wide system properties as a JDK type, so every class loader reaches the server.
    static final String INBOX = "stubs.MailStandIn.inbox";

    /** Starts the server unless it runs already (in this or another class loader: the port is then taken). */
    public static synchronized void start() {
        if (System.getProperties().get(INBOX) != null) {
            return;
        }
        try {
            new ServerSocket(465, 50, InetAddress.getByName("127.0.0.1")).close();
        } catch (BindException e) {
            return;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        System.setProperty("greenmail.tls.keystore.file", System.getProperty("javax.net.ssl.trustStore", "target/stubs.p12"));
        System.setProperty("greenmail.tls.keystore.password", System.getProperty("stubs.password"));
        GreenMail greenMail = new GreenMail(new ServerSetup(465, "127.0.0.1", ServerSetup.PROTOCOL_SMTPS))
                .withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
        // Robolectric makes Conscrypt the TLS provider, and Conscrypt refuses the anonymous cipher suites
        // that GreenMail's SMTPS socket enables besides the usual ones; they become copies of a usual one.
        try {
            Field anonymous = DummySSLServerSocketFactory.class.getDeclaredField("ANONYMOUS_CIPHERS");
            anonymous.setAccessible(true);
            Arrays.fill((String[]) anonymous.get(null), ((SSLServerSocketFactory) SSLServerSocketFactory.getDefault()).getDefaultCipherSuites()[0]);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        // The server threads take the daemon flag of the thread that creates them.
        Thread t = new Thread(greenMail::start);
        t.setDaemon(true);
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        Function<String, List<String>> inbox = address -> {
            List<String> list = new ArrayList<>();
            try {
                for (Message m : greenMail.getReceivedMessagesForDomain(address)) {
                    list.add(m.getSubject() + "\n" + m.getContent());
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return list;
        };
        System.getProperties().put(INBOX, inbox);
    }

    /** Subject, a line break and the text of each message received for this address, oldest first. */
    @SuppressWarnings("unchecked")
    public static List<String> received(String address) {
        start();
        return ((Function<String, List<String>>) System.getProperties().get(INBOX)).apply(address);
    }
}

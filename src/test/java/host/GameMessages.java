/*
 * A JUnit rule that swaps System.out for an in-memory buffer while a test runs and puts the old
 * stream back afterwards, so a test can read or count what was printed.
 */
package host;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.rules.ExternalResource;

/** Catches what the Unity stand-in prints while a test runs: the messages that the game receives. */
public class GameMessages extends ExternalResource {

    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private PrintStream stdout;

    @Override
    protected void before() {
        stdout = System.out;
        System.setOut(new PrintStream(printed, true));
    }

    @Override
    protected void after() {
        System.setOut(stdout);
    }

    public String text() {
        return printed.toString();
    }

    public int count() {
        // The limit -1 keeps trailing empty parts, so parts minus one is the number of
        // occurrences: "a UnitySendMessage b UnitySendMessage" splits into 3 and counts 2.
        return printed.toString().split("UnitySendMessage", -1).length - 1;
    }
}

// Host code (not part of the app): `main` starts the app under Robolectric and walks it by steps
// read one a line from a file (first argument) or from standard input, printing each screen reached.
package stubs.launcher;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.garsalix.djiremotecontrol.activity.MyApplication;
import com.garsalix.djiremotecontrol.apron.PacedSystemClock;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

@RunWith(RobolectricTestRunner.class)
// SystemClock.sleep blocks as on a phone (paced as in the tests): the timed task waits with it
@Config(application = MyApplication.class, shadows = PacedSystemClock.class)
public class Launch {
    private static final String END = new String("end of steps");

    @Test
    public void run() throws Exception {
        String stepsFile = System.getProperty("steps");
        AppHost host = new AppHost().start();
        System.out.println(host.screen());
        // the steps are read on their own thread; between steps the app runs on (as on a device)
        BlockingQueue<String> steps = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(stepsFile != null && !stepsFile.isEmpty()
                    ? new FileReader(stepsFile) : new InputStreamReader(System.in))) {
                String line;
                while ((line = in.readLine()) != null) {
                    steps.add(line);
                }
            } catch (IOException e) {
                System.out.println("steps unreadable: " + e);
            }
            steps.add(END);
        });
        reader.setDaemon(true);
        reader.start();
        while (true) {
            String line = steps.poll();
            if (line == null) {
                host.settle(100);
                continue;
            }
            if (line == END) {
                return;
            }
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            try {
                host.step(line);
            } catch (RuntimeException e) {
                System.out.println("step failed: " + e);
            }
            System.out.println(host.screen());
        }
    }

    public static void main(String[] args) {
        if (args.length > 0) {
            System.setProperty("steps", args[0]);
        }
        Result r = JUnitCore.runClasses(Launch.class);
        for (Failure f : r.getFailures()) {
            System.out.println(f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}

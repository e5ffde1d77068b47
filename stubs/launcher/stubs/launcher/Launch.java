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

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class Launch {
    @Test
    public void run() throws Exception {
        String stepsFile = System.getProperty("steps");
        AppHost host = new AppHost().start();
        System.out.println(host.screen());
        try (BufferedReader in = new BufferedReader(stepsFile != null && !stepsFile.isEmpty()
                ? new FileReader(stepsFile) : new InputStreamReader(System.in))) {
            String line;
            while ((line = in.readLine()) != null) {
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

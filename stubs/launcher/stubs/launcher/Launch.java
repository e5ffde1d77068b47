// Host code (not part of the app): `main` starts the app under Robolectric and walks it by steps
// read one a line from a file (first argument) or from standard input, printing each screen reached.
// The app's saved data (shared_prefs, files) is kept in target/app-data between runs, as on a phone
// (-Dstubs.fresh=true starts without it).
package stubs.launcher;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.garsalix.djiremotecontrol.activity.MyApplication;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.stream.Stream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Launch.SavedDataApp.class, shadows = WallSystemClock.class)
public class Launch {
    private static final String END = new String("end of steps");
    private static final Path SAVED = Path.of("target", "app-data");

    /** The app, with the data an earlier run left put back before it starts. */
    public static class SavedDataApp extends MyApplication {
        @Override
        public void onCreate() {
            if (Boolean.getBoolean("stubs.fresh")) {
                delete(SAVED);
            }
            copy(SAVED.resolve("shared_prefs"), new File(getDataDir(), "shared_prefs").toPath());
            copy(SAVED.resolve("files"), getFilesDir().toPath());
            super.onCreate();
            AppHost.pointHere();
        }
    }

    /** Keeps the app's data for the next run. */
    private static void save(Context app) {
        delete(SAVED);
        copy(new File(app.getDataDir(), "shared_prefs").toPath(), SAVED.resolve("shared_prefs"));
        copy(app.getFilesDir().toPath(), SAVED.resolve("files"));
    }

    private static void copy(Path from, Path to) {
        if (!Files.isDirectory(from)) {
            return;
        }
        try (Stream<Path> all = Files.walk(from)) {
            for (Path p : (Iterable<Path>) all::iterator) {
                Path target = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void delete(Path dir) {
        if (!Files.exists(dir)) {
            return;
        }
        try (Stream<Path> all = Files.walk(dir)) {
            all.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Test
    public void run() throws Exception {
        String stepsFile = System.getProperty("steps");
        Context app = RuntimeEnvironment.getApplication();
        // the app may end its process (System.exit): its data is kept as on a phone
        Thread saveAtExit = new Thread(() -> save(app));
        Runtime.getRuntime().addShutdownHook(saveAtExit);
        AppHost host = new AppHost().asDevice().start();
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
                save(app);
                Runtime.getRuntime().removeShutdownHook(saveAtExit);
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
            save(app);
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

package garronex.learnchinese;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/** Test helper: runs stubs/weather_server.py on port 80 unless a stand-in already answers there. */
final class StandInServer {
    private static Process process;

    private StandInServer() {
    }

    static void start() throws Exception {
        if (answers()) {
            return;
        }
        process = new ProcessBuilder("python3", "stubs/weather_server.py")
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // Polls up to 100 times with a 100 ms sleep between tries, about ten seconds, plus up to
        // 200 ms for each failed connect.
        for (int i = 0; i < 100 && !answers(); i++) {
            Thread.sleep(100);
        }
        if (!answers()) {
            throw new AssertionError("the stand-in server did not start on port 80");
        }
    }

    static void stop() throws InterruptedException {
        if (process != null) {
            process.destroy();
            process.waitFor();
            process = null;
        }
    }

    private static boolean answers() {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress("127.0.0.1", 80), 200);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}

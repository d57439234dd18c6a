/* Stand-in for the android-gif-drawable library (pl.droidsonroids.gif), whose native decoder cannot load on the JVM. */
package pl.droidsonroids.gif;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** A drawable of a GIF file; the stand-in shows its first frame. */
public class GifDrawable extends BitmapDrawable implements Animatable {
    private boolean running;

    /** Throws IOException when the file is missing or is not a GIF. */
    public GifDrawable(String filePath) throws IOException {
        super(checkGif(filePath));
    }

    private static String checkGif(String filePath) throws IOException {
        try (InputStream in = new FileInputStream(filePath)) {
            // Only the six-byte header is checked, so a file with a GIF header but a damaged body
            // passes here, where the library's decoder throws.
            String signature = new String(in.readNBytes(6), StandardCharsets.US_ASCII);
            if (!signature.equals("GIF87a") && !signature.equals("GIF89a")) {
                throw new IOException("Not a GIF: " + filePath);
            }
        }
        return filePath;
    }

    @Override
    public void start() {
        // This only records the state. Unlike the library, no frames advance.
        running = true;
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }
}

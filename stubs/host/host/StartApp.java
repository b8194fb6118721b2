// Host stand-in: starts the app as a device would. It brings the backend replacement up, launches the manifest's
// launcher activity under Robolectric, follows the activities the app starts, and writes a PNG of the screen reached.
// Run by the README's start command only (-Dtest=StartApp); the test command leaves it out.
package host;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer.start();
        Activity screen = Device.launch();
        for (Activity next; (next = Device.follow()) != null; ) {
            screen = next;
        }
        System.out.println("Screen reached: " + screen.getClass().getName() + " -> "
                + Device.screenshot(screen, screen.getClass().getSimpleName()).getAbsolutePath());
    }
}

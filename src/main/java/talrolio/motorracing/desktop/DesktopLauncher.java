/*
 * Starts the game on the desktop. It gives the LWJGL3 backend a window titled Motor Racing at 1024
 * by 768 and runs MyGdxGame in it.
 */
package talrolio.motorracing.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import talrolio.motorracing.MyGdxGame;

public class DesktopLauncher {
    public static void main(String[] arg) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Motor Racing");
        config.setWindowedMode(1024, 768);
        new Lwjgl3Application(new MyGdxGame(), config);
    }
}

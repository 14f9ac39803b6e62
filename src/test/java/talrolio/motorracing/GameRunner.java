package talrolio.motorracing;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.GdxNativesLoader;
import org.junit.Assume;
import talrolio.motorracing.desktop.DesktopLauncher;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;

/**
 * Starts the game as DesktopLauncher does, in its LWJGL3 window, and runs test steps on its
 * render thread, between frames.
 */
class GameRunner {
    final MyGdxGame game;
    private final Thread thread;
    private volatile Throwable failure;

    GameRunner() throws Exception {
        try {
            GdxNativesLoader.load();
        } catch (Throwable t) {
            Assume.assumeNoException("libGDX 1.9.11 has no natives for this machine", t);
        }
        Gdx.app = null;
        thread = new Thread(() -> {
            try {
                DesktopLauncher.main(new String[0]);
            } catch (Throwable t) {
                failure = t;
            }
        });
        thread.start();
        while (Gdx.app == null) {
            if (!thread.isAlive()) throw new AssertionError("the game did not start", failure);
            Thread.sleep(10);
        }
        game = call(() -> (MyGdxGame) Gdx.app.getApplicationListener());
    }

    <T> T call(Callable<T> step) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        Gdx.app.postRunnable(() -> {
            try {
                result.complete(step.call());
            } catch (Throwable t) {
                result.completeExceptionally(t);
            }
        });
        return await(result);
    }

    private <T> T await(CompletableFuture<T> result) throws Exception {
        try {
            while (true) {
                try {
                    return result.get(100, TimeUnit.MILLISECONDS);
                } catch (TimeoutException e) {
                    if (!thread.isAlive()) throw new AssertionError("the game stopped", failure);
                }
            }
        } catch (ExecutionException e) {
            if (e.getCause() instanceof Exception) throw (Exception) e.getCause();
            throw (Error) e.getCause();
        }
    }

    void run(Runnable step) throws Exception {
        call(() -> {
            step.run();
            return null;
        });
    }

    /** Waits until the game has rendered at least n more frames. */
    void frames(int n) throws Exception {
        long end = call(() -> Gdx.graphics.getFrameId()) + n;
        until(() -> Gdx.graphics.getFrameId() >= end);
    }

    /** Checks the condition after every frame and returns the frame on which it first held. */
    long until(BooleanSupplier condition) throws Exception {
        CompletableFuture<Long> frame = new CompletableFuture<>();
        Gdx.app.postRunnable(new Runnable() {
            int left = 5000;

            public void run() {
                if (condition.getAsBoolean()) frame.complete(Gdx.graphics.getFrameId());
                else if (left-- > 0) Gdx.app.postRunnable(this);
                else frame.completeExceptionally(new AssertionError("condition not met"));
            }
        });
        return await(frame);
    }

    /**
     * Presses and releases the pointer in the middle of the shown button with this id; returns the
     * frame after which it happened.
     */
    long click(int id) throws Exception {
        return call(() -> {
            GameButton b = button(id);
            int x = (int) (b.position.x + game.buttonSprites[id].getWidth() / 2);
            int y = Gdx.graphics.getHeight() - (int) (b.position.y + game.buttonSprites[id].getHeight() / 2);
            game.touchDown(x, y, 0, 0);
            game.touchUp(x, y, 0, 0);
            return Gdx.graphics.getFrameId();
        });
    }

    /** The button with this id among those the game shows now. */
    @SuppressWarnings("unchecked")
    GameButton button(int id) {
        try {
            Field buttons = MyGdxGame.class.getDeclaredField("buttons");
            buttons.setAccessible(true);
            for (GameButton b : (List<GameButton>) buttons.get(game)) {
                if (b.id == id) return b;
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no button " + id + " on screen " + game.screen);
    }

    void menu() throws Exception {
        until(() -> game.screen == MyGdxGame.MENU);
    }

    /** From the start to a race on the shown bike; returns the frame after which Play was pressed. */
    long race() throws Exception {
        menu();
        click(GameButton.PLAY);
        return click(GameButton.PLAYGAME);
    }

    void key(int keycode) throws Exception {
        run(() -> {
            game.keyDown(keycode);
            game.keyUp(keycode);
        });
    }

    /** Forgets the saved score and bikes. */
    void resetSave() throws Exception {
        run(() -> {
            Preferences pref = Gdx.app.getPreferences("mr");
            pref.clear();
            pref.flush();
        });
    }

    /** Waits for the game to close by itself. */
    boolean closed() throws Exception {
        thread.join(30000);
        if (failure != null) throw new AssertionError("the game failed", failure);
        return !thread.isAlive();
    }

    void close() throws Exception {
        if (thread.isAlive()) run(() -> Gdx.app.exit());
        if (!closed()) fail("the game did not close");
    }
}

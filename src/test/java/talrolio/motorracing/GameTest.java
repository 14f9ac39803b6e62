/*
 * Plays the real game through GameRunner, with a fresh game window for each test: start opens it
 * and clears the save kept under preferences "mr", and stop closes it. Every read or write of game
 * state goes through the runner, so it happens on the render thread between frames, and the
 * assertions check fields afterwards. Private helpers cover common paths: buying the second bike,
 * reading a saved integer, checking whether a button is on screen, placing an object in the race,
 * and holding a key for an exact number of frames.
 */
package talrolio.motorracing;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Graphics;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWCursorPosCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;

/** One test for each job of the game, played through the real game window. */
public class GameTest {
    /**
     * Replaced by a second runner in the save test, so stop closes whichever game is current.
     */
    private GameRunner runner;
    private MyGdxGame game;

    @Before
    public void start() throws Exception {
        runner = new GameRunner();
        game = runner.game;
        // Cleared only once the game is up, so each test begins with no saved score or bought
        // bikes.
        runner.resetSave();
    }

    @After
    public void stop() throws Exception {
        // Stays null when the constructor threw or skipped the test, for example on a machine
        // without natives, and then there is nothing to close.
        if (runner != null) runner.close();
    }

    /** Opens the garage with this score and presses Buy on the second bike, priced 2000. */
    private void buySecondBike(int score) throws Exception {
        runner.menu();
        runner.click(GameButton.PLAY);
        // Set only after the garage opens, because opening it loads the saved score and would
        // overwrite an earlier value.
        runner.run(() -> game.Score = score);
        runner.click(GameButton.NEXT);
        runner.click(GameButton.BUY);
    }

    private int saved(String key) throws Exception {
        // Returns -1 for a key never written, as after resetSave.
        return runner.call(() -> Gdx.app.getPreferences("mr").getInteger(key, -1));
    }

    private boolean shown(int id) throws Exception {
        try {
            // button throws AssertionError when the id is not on screen, and call rethrows that
            // Error unchanged, so it lands in the catch below.
            runner.call(() -> runner.button(id));
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }

    /** Adds an object of this id to the race at this place. */
    private GameObject place(int id, float x, float y, float z) throws Exception {
        // Added in a runner step, so the object joins game.objects between frames rather than
        // during one.
        return runner.call(() -> {
            GameObject o = new GameObject(game, id, x, y, z);
            game.objects.add(o);
            return o;
        });
    }

    /** Holds the key down for exactly this many frames; returns the bike's x and z. */
    private float[] hold(int keycode, int frames) throws Exception {
        // The press and the frame id are taken in one step, so the frame count starts at the frame
        // the key went down.
        long pressed = runner.call(() -> {
            game.keyDown(keycode);
            return Gdx.graphics.getFrameId();
        });
        // until checks once per frame, and keyUp is sent from inside the check on the first frame
        // at least frames after the press, so the key is held for exactly that many frames.
        runner.until(() -> {
            if (Gdx.graphics.getFrameId() - pressed < frames) return false;
            game.keyUp(keycode);
            return true;
        });
        return runner.call(() -> new float[]{game.player.x, game.player.z});
    }

    @Test
    public void startShowsTheLogoForItsFramesThenTheMenu() throws Exception {
        // A key pressed during the logo does not cut it short: the menu is still first seen on
        // frame 101.
        runner.key(Keys.UP);
        assertEquals(101, runner.until(() -> game.screen == MyGdxGame.MENU));
        assertTrue(shown(GameButton.PLAY) && shown(GameButton.INFO) && shown(GameButton.EXIT));
    }

    @Test
    public void infoOpensAndBackReturnsToTheMenu() throws Exception {
        runner.menu();
        runner.click(GameButton.INFO);
        // click runs the touch on the render thread and returns afterwards, so the new screen can
        // be read at once.
        assertEquals(MyGdxGame.INFO, game.screen);
        runner.click(GameButton.BACK);
        assertEquals(MyGdxGame.MENU, game.screen);
    }

    @Test
    public void garageLoadsTheSaveAndCyclesTheBikes() throws Exception {
        runner.menu();
        // Written before Play, because opening the garage loads "s" and "b3" from the save.
        runner.run(() -> Gdx.app.getPreferences("mr").putInteger("s", 1234).putBoolean("b3", true).flush());
        runner.click(GameButton.PLAY);
        assertEquals(MyGdxGame.GARAGE, game.screen);
        assertEquals(1234, game.Score);
        assertTrue(game.bike3bought);
        // Four NEXT presses step through bikes 1, 2 and 3 and then wrap to 0.
        for (int expected : new int[]{1, 2, 3, 0}) {
            runner.click(GameButton.NEXT);
            assertEquals(expected, runner.call(() -> game.player.idBike).intValue());
        }
        runner.click(GameButton.PREVIOUS);
        // PREVIOUS from bike 0 wraps back to 3; this line checks the game's own idBike rather than
        // the player's.
        assertEquals(3, game.idBike);
        runner.click(GameButton.BACK);
        assertEquals(MyGdxGame.MENU, game.screen);
    }

    @Test
    public void buyingTakesThePriceOnlyWhenTheScoreCoversIt() throws Exception {
        buySecondBike(2500);
        // A score of 2500 minus the price of 2000 leaves 500, held both in Score and in the save,
        // and the bought bike shows PLAYGAME in place of BUY.
        assertEquals(500, game.Score);
        assertTrue(game.bike2bought);
        assertEquals(500, saved("s"));
        assertTrue(runner.call(() -> Gdx.app.getPreferences("mr").getBoolean("b2")));
        assertTrue(shown(GameButton.PLAYGAME) && !shown(GameButton.BUY));

        // 500 does not cover the third bike, so BUY leaves everything unchanged and stays on
        // screen.
        runner.click(GameButton.NEXT);
        runner.click(GameButton.BUY);
        assertEquals(500, game.Score);
        assertFalse(game.bike3bought);
        assertTrue(shown(GameButton.BUY));
    }

    @Test
    public void playOnAnOwnedBikeStartsTheRace() throws Exception {
        runner.race();
        List<Integer> ids = runner.call(() -> {
            List<Integer> list = new ArrayList<>();
            for (GameObject o : game.objects) list.add(o.id);
            return list;
        });
        // Sorted so the check does not depend on the order in which the race added its objects.
        Collections.sort(ids);
        assertEquals(MyGdxGame.GAME, game.screen);
        assertEquals("fences, grass and road", "[0, 0, 6, 6, 7, 7, 7, 7, 8]", ids.toString());
        assertEquals(-1.95f, game.player.y, 0);
        assertEquals(0, game.player.idBike);
    }

    @Test
    public void arrowsAndWasdSteerWithinTheBounds() throws Exception {
        runner.race();
        // Each direction gets a short press to show its sign, then a long hold to show the bound
        // where it stops. x runs between about -12.15 and 3.15, and z, which starts at 8, runs
        // between about 3.4 and 16.6.
        assertTrue(hold(Keys.UP, 3)[0] < 0);
        assertEquals(-12.15f, hold(Keys.W, 60)[0], 0.16f);
        assertTrue(hold(Keys.S, 3)[0] > -12);
        assertEquals(3.15f, hold(Keys.DOWN, 80)[0], 0.16f);
        assertTrue(hold(Keys.LEFT, 3)[1] > 8);
        assertEquals(16.6f, hold(Keys.A, 60)[1], 0.11f);
        assertTrue(hold(Keys.D, 3)[1] < 16.5f);
        assertEquals(3.4f, hold(Keys.RIGHT, 80)[1], 0.11f);
    }

    @Test
    public void mapSpawnsMovingTrafficAndAPickupScoresOnce() throws Exception {
        long raceStart = runner.race();
        // Nine objects exist at the start, so the first spawned one makes ten, 101 frames after
        // Play was pressed.
        assertEquals(101, runner.until(() -> game.objects.size() > 9) - raceStart);
        GameObject spawned = runner.call(() -> game.objects.get(9));
        float x = runner.call(() -> spawned.x);
        runner.frames(5);
        assertTrue(runner.call(() -> spawned.x) > x);

        // A pickup placed on the player adds 50 to the score and is removed after the first
        // overlap.
        GameObject pickup = place(GameObject.PICKUP, game.player.x, game.player.y, game.player.z);
        // Placed at z 14, which is 6 from the player's z of 8 and so outside the hit box. It is
        // removed once it moves past x 50.
        GameObject weaving = place(GameObject.BIKE3, 49, -1.95f, 14);
        runner.frames(5);
        assertEquals(50, game.player.score);
        assertFalse(runner.call(() -> game.objects.contains(pickup)));
        assertFalse("past x 50", runner.call(() -> game.objects.contains(weaving)));
    }

    @Test
    public void crashEndsTheRaceAndSavesTheScore() throws Exception {
        // The crash adds the race score of 50 to the saved 100, giving the 150 checked below.
        runner.run(() -> Gdx.app.getPreferences("mr").putInteger("s", 100).flush());
        runner.race();
        runner.run(() -> game.player.score = 50);
        GameObject bike = place(GameObject.BIKE, game.player.x, game.player.y, game.player.z);
        long crash = runner.until(() -> game.player.gameover);
        float x = runner.call(() -> bike.x);
        runner.frames(3);
        assertEquals("nothing moves after game over", x, runner.call(() -> bike.x), 0);
        assertEquals(MyGdxGame.GAME, game.screen);
        // The game screen stays up for 99 frames after the crash frame before the menu returns.
        assertEquals(99, runner.until(() -> game.screen == MyGdxGame.MENU) - crash);
        assertEquals(150, saved("s"));
    }

    @Test
    public void escapePausesNoResumesAndYesSavesAndQuits() throws Exception {
        runner.race();
        Player player = game.player;
        runner.key(Keys.ESCAPE);
        assertEquals(MyGdxGame.PAUSE, game.screen);
        // The first object's x is compared across three frames to show that pausing stops updates.
        float fence = runner.call(() -> game.objects.get(0).x);
        runner.frames(3);
        assertEquals("nothing moves while paused", fence, runner.call(() -> game.objects.get(0).x), 0);
        runner.click(GameButton.NO);
        assertEquals(MyGdxGame.GAME, game.screen);
        // NO resumes the same race, since the Player object is not replaced.
        assertSame(player, game.player);
        runner.key(Keys.ESCAPE);
        // A second ESCAPE, pressed on the pause screen, resumes the race.
        runner.key(Keys.ESCAPE);
        assertEquals(MyGdxGame.GAME, game.screen);

        runner.run(() -> game.player.score = 70);
        runner.key(Keys.ESCAPE);
        // YES saves the race score of 70 and leaves for the menu.
        runner.click(GameButton.YES);
        assertEquals(MyGdxGame.MENU, game.screen);
        assertEquals(70, saved("s"));
    }

    @Test
    public void cCyclesTheViewsAndViewThreeFollowsTheBike() throws Exception {
        runner.race();
        for (int view : new int[]{1, 2, 3}) {
            runner.key(Keys.C);
            assertEquals(view, game.camview);
        }
        // From x 0, five frames of UP at 0.6 per frame reach -3.
        float x = hold(Keys.UP, 5)[0];
        assertEquals("each step is 0.6 in view 3", -3f, x, 0.01f);
        // One more frame lets the view-3 camera catch up, and it sits 10 ahead of the bike in x.
        runner.frames(1);
        assertEquals(x + 10, runner.call(() -> game.gamecam3D.position.x), 0.001f);
        runner.key(Keys.C);
        assertEquals(0, game.camview);
    }

    @Test
    public void scoreAndBikesSavedByOneGameAreReadByTheNext() throws Exception {
        // 2100 minus 2000 leaves 100 to be saved.
        buySecondBike(2100);
        runner.close();

        // The new game reads the save left by the one just closed, because no resetSave is called
        // before checking.
        runner = new GameRunner();
        game = runner.game;
        runner.menu();
        runner.click(GameButton.PLAY);
        assertEquals(100, game.Score);
        assertTrue(game.bike2bought);
    }

    @Test
    public void exitClosesTheGame() throws Exception {
        runner.menu();
        runner.click(GameButton.EXIT);
        // closed waits up to 30 seconds for the game thread to end on its own.
        assertTrue(runner.closed());
    }

    @Test
    public void thePointerOverAButtonShowsItsHoverSprite() throws Exception {
        runner.menu();
        GameButton info = runner.call(() -> runner.button(GameButton.INFO));
        runner.run(() -> {
            // What GLFW reports when the pointer moves over the window.
            long window = ((Lwjgl3Graphics) Gdx.graphics).getWindow().getWindowHandle();
            // Setting the callback to null returns the one the backend installed. It is restored
            // at once and then called directly, as GLFW would on a real move.
            GLFWCursorPosCallback moved = GLFW.glfwSetCursorPosCallback(window, null);
            GLFW.glfwSetCursorPosCallback(window, moved);
            // The y coordinate is flipped because GLFW counts from the top while button positions
            // count from the bottom, which puts the pointer 10 inside the button's lower left
            // corner.
            moved.invoke(window, info.position.x + 10, Gdx.graphics.getHeight() - info.position.y - 10);
        });
        // Two frames give the game time to update the button's state from the pointer.
        runner.frames(2);
        assertEquals(GameButton.HOVER, info.state);
        assertSame(game.buttonSpritesHover[GameButton.INFO], runner.call(info::getSprite));
    }
}

/*
 * Checks the rules beneath the jobs: Counter's counting and wrap, isTouched's overlap test on
 * plain numbers, and which objects next to the player end a race when Player.control runs. The
 * first two need no window, while the third starts the game through GameRunner.
 */
package talrolio.motorracing;

import org.junit.Test;

import static org.junit.Assert.*;

/** The rules the jobs rest on: the counter's wrap, the overlap test and the collision box. */
public class RulesTest {

    @Test
    public void counterIsCountedAfterEndCallsAndThenWrapsToZero() {
        // With an end of 3, isCounted holds only after three counts, and a fourth count wraps
        // counter back to 0.
        Counter counter = new Counter(3);
        for (int i = 0; i < 3; i++) {
            assertFalse(counter.isCounted());
            counter.count();
        }
        assertTrue(counter.isCounted());
        counter.count();
        assertEquals(0, counter.counter);
        assertFalse(counter.isCounted());
    }

    @Test
    public void rectanglesOverlapOnlyInsideTheirEdges() {
        // The arguments read as two corners, then the first size, then the second; a shared edge
        // is not an overlap, but one unit of overlap is.
        MyGdxGame game = new MyGdxGame();
        assertTrue(game.isTouched(5, 5, 0, 0, 0, 0, 10, 10));
        assertFalse("a point on the edge", game.isTouched(10, 5, 0, 0, 0, 0, 10, 10));
        assertFalse("rectangles sharing an edge", game.isTouched(0, 0, 10, 0, 10, 10, 10, 10));
        assertTrue(game.isTouched(0, 0, 9, 9, 10, 10, 10, 10));
        assertFalse("apart on y", game.isTouched(0, 0, 0, 20, 10, 10, 10, 10));
    }

    @Test
    public void onlyBikesWithinTheHitBoxAtTheSameHeightEndTheRace() throws Exception {
        // The window is closed in finally so a failing check does not leave the game open.
        GameRunner runner = new GameRunner();
        try {
            runner.race();
            // The player stands at x 0, z 8; the box reaches 3 either way in x and 2 in z.
            assertTrue(crashes(runner, GameObject.BIKE, 3, 0, 2));
            assertTrue(crashes(runner, GameObject.BIKE2, -3, 0, -2));
            assertTrue(crashes(runner, GameObject.BIKE3, 0, 0, 0));
            assertFalse(crashes(runner, GameObject.BIKE, 3.1f, 0, 0));
            assertFalse(crashes(runner, GameObject.BIKE, 0, 0, 2.1f));
            assertFalse(crashes(runner, GameObject.BIKE, 0, 0.1f, 0));
            // A building at the player's own spot does not end the race.
            assertFalse(crashes(runner, GameObject.BUILDING, 0, 0, 0));
        } finally {
            runner.close();
        }
    }

    /** Checks the player's bike against one object placed at this offset from it. */
    private boolean crashes(GameRunner runner, int id, float dx, float dy, float dz) throws Exception {
        MyGdxGame game = runner.game;
        // Adds one object, runs one control step, removes the object and clears gameover, so each
        // call starts from a race that is not over.
        return runner.call(() -> {
            Player p = game.player;
            GameObject o = new GameObject(game, id, p.x + dx, p.y + dy, p.z + dz);
            game.objects.add(o);
            p.control();
            game.objects.remove(o);
            boolean crashed = p.gameover;
            p.gameover = false;
            return crashed;
        });
    }
}

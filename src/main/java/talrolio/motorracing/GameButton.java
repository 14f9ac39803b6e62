/*
 * A clickable screen button whose image depends on its id and its current state. update reads the
 * pointer position and the left mouse button to set state, and draw then renders the matching
 * sprite at the button's position, so update should run before draw each frame.
 */
package talrolio.motorracing;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

public class GameButton {
    /**
     * Each id is used directly as an index into the game's three sprite arrays, so every constant
     * must match the position of its image in all three arrays.
     */
    public static final int PLAY = 0;
    public static final int INFO = 1;
    public static final int EXIT = 2;
    public static final int BACK = 3;
    public static final int LEFT = 4;
    public static final int RIGHT = 5;
    public static final int UP = 6;
    public static final int DOWN = 7;
    public static final int YES = 8;
    public static final int NO = 9;
    public static final int PLAYGAME = 10;
    public static final int NEXT = 11;
    public static final int PREVIOUS = 12;
    public static final int CAMERA = 13;
    public static final int BUY = 14;

    /**
     * The state chooses which of the three arrays getSprite reads from.
     */
    public static final int INACTIVE = 0;
    public static final int HOVER = 1;
    public static final int ACTIVE = 2;

    private MyGdxGame game;
    public Vector2 position;
    public int id;
    public int state = INACTIVE;

    public GameButton(MyGdxGame game, int id, Vector2 position) {
        this.game = game;
        this.id = id;
        this.position = position;
    }

    public void draw(SpriteBatch batch) {
        batch.draw(getSprite(), position.x, position.y);
    }

    /**
     * The sprite comes from an array on the game, so a sprite may be shared by buttons with the
     * same id. It is moved to this button's position on every call so that hit tests and drawing
     * use this button's place.
     */
    public Sprite getSprite() {
        Sprite sprite = null;
        switch (state) {
            case INACTIVE:
                sprite = game.buttonSprites[id];
                break;
            case HOVER:
                sprite = game.buttonSpritesHover[id];
                break;
            case ACTIVE:
                sprite = game.buttonSpritesActive[id];
                break;
        }
        sprite.setPosition(position.x, position.y);
        return sprite;
    }

    public void update() {
        float x = Gdx.input.getX();
        float y = Gdx.input.getY();
        Sprite s = getSprite();
        // The button counts as touched if either of the game's two isTouched checks reports a hit
        // on the sprite.
        boolean touched = game.isTouched(s) || game.isTouched(x, y, s);
        // Pressing the left mouse button over the sprite gives ACTIVE, hovering gives
        // HOVER, anything else INACTIVE.
        if (touched) { if (Gdx.input.isButtonPressed(Input.Buttons.LEFT)) state = ACTIVE; else state = HOVER; } else state = INACTIVE;
    }

}

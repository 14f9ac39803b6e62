/*
 * The player's bike and rider. The constructor picks one of four model sets by idBike. control
 * applies the four move flags within lane bounds and checks every object in g.objects for overlap.
 * Touching a traffic bike sets gameover, and touching a pickup adds to score. draw places the
 * parts and spins the wheels on the game screen. score is added to the saved total by
 * Data.saveScore.
 */
package talrolio.motorracing;

import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.math.Vector3;

public class Player {
    MyGdxGame g;

    /**
     * The wheel angle in degrees. draw keeps it between 0 and 360 and stops advancing it once
     * gameover is set.
     */
    float rot;
    public ModelInstance instance;
    public ModelInstance playerinstance;

    public ModelInstance backwheelinstance;
    public ModelInstance frontwheelinstance;
    public int idBike;
    public float x;
    public float y;
    public float z;
    public int score = 0;
    public boolean gameover = false;
    /**
     * With end 100, isCounted becomes true after 100 calls to count from zero. The 101st call
     * resets the counter to 0.
     */
    public Counter gameoverCounter = new Counter(100);
    boolean modelLoaded = false;



    /**
     * control reads these flags on every call. They stay set until resetControls or other code
     * clears them.
     */
    public boolean moveLeft = false;
    public boolean moveRight = false;
    public boolean moveUp = false;
    public boolean moveDown = false;

    public Player(MyGdxGame g, int idBike, float x, float y, float z) {
        this.g = g;
        this.idBike = idBike;
        this.x = x;
        this.y = y;
        this.z = z;
        if (modelLoaded == false) {
            // Each idBike from 0 to 3 selects a full model set. Id 0 uses the playerbike3 set and
            // id 3 uses the playerbike1 set.
            switch (idBike) {
                case 0:
                    instance = new ModelInstance(g.playerbike3Model);
                    backwheelinstance = new ModelInstance(g.wheel3Model);
                    frontwheelinstance = new ModelInstance(g.wheel3Model);
                    playerinstance = new ModelInstance(g.player3Model);
                    break;
                case 1:
                    instance = new ModelInstance(g.playerbike4Model);
                    backwheelinstance = new ModelInstance(g.wheel4Model);
                    frontwheelinstance = new ModelInstance(g.wheel4Model);
                    playerinstance = new ModelInstance(g.player4Model);
                    break;
                case 2:
                    instance = new ModelInstance(g.playerbike2Model);
                    backwheelinstance = new ModelInstance(g.wheel2Model);
                    frontwheelinstance = new ModelInstance(g.wheel2Model);
                    playerinstance = new ModelInstance(g.player2Model);
                    break;
                case 3:
                    instance = new ModelInstance(g.playerbike1Model);
                    backwheelinstance = new ModelInstance(g.wheel1Model);
                    frontwheelinstance = new ModelInstance(g.wheel1Model);
                    playerinstance = new ModelInstance(g.player1Model);
                    break;
            }
            modelLoaded = true;
        }
    }

    public void resetControls(){
        moveLeft = false;
        moveRight = false;
        moveUp = false;
        moveDown = false;
    }

    public void draw(ModelBatch modelBatch) {
        instance.transform.setToTranslation(x, y, z);
        // These are the same part offsets that GameObject uses for traffic bikes, so the player's
        // bike is laid out like theirs.
        playerinstance.transform.setToTranslation(x-0.5f,y-0.75f,z-0.05f);
        frontwheelinstance.transform.setToTranslation(x-1.5f,y-0.45f,z-0.4f);
        backwheelinstance.transform.setToTranslation(x+1.2f,y-0.45f,z-0.4f);

        switch (g.screen) {
            case MyGdxGame.GAME:
                // The rotation is applied after the translation, so each wheel spins about its own
                // origin. rot only advances while gameover is false, and going past 360 sends it
                // back to 0.
                frontwheelinstance.transform.rotate(Vector3.Z, rot);
                backwheelinstance.transform.rotate(Vector3.Z, rot);
                if(gameover == false) {
                    rot += 1;
                    if (rot > 360) {
                        rot = 0;
                    }
                }

                break;
        }


modelBatch.render(backwheelinstance, g.environment);
        modelBatch.render(instance, g.environment);
    modelBatch.render(playerinstance, g.environment);
    modelBatch.render(frontwheelinstance, g.environment);
}

public void control(){
    if(moveLeft == true)
    {
        // The bound is checked before the step, so z can end slightly past it. For example, z =
        // 16.4 becomes 16.6 and then stops.
        if(z < 16.5)
        {
            z += 0.2f;
        }
    }
    if(moveRight == true)
    {
        if(z > 3.5f)
        {
            z -= 0.2f;
        }
    }
    if(moveUp == true)
    {
        if(x> -12)
        {
            // When g.camview is 3, forward and backward steps double from 0.3 to 0.6, within x
            // from -12 to 3.
            if (g.camview != 3)
            x -= 0.3f;
            else x -= 0.6f;

        }
    }
    if(moveDown == true)
    {
        if(x < 3)
        {
            if (g.camview != 3)
            x += 0.3f;
            else  x += 0.6f;
        }
    }
    for(GameObject o: g.objects)
    {
        // The player overlaps an object when it is within 2 in z and 3 in x, both ends inclusive,
        // and y is exactly equal. For example, a player at x = 0, z = 10 touches an object at x =
        // 2, z = 11.
        if(z + 2 >= o.z && z <= o.z + 2 && x + 3 >= o.x && x <= o.x+3 && y == o.y)
        {
            // The loop does not stop at a crash, so a pickup touched in the same frame still
            // scores.
            if(o.id == GameObject.BIKE||o.id == GameObject.BIKE2||o.id ==GameObject.BIKE3)
            {
                gameover = true;
            }
            if(o.id == GameObject.PICKUP)
            {
                // The remove check keeps a pickup that is still in g.objects from scoring again.
                // Each pickup gives 50 points and one sound.
                if(o.remove==false) {
                    score += 50;
                    g.pickupSound.play();
                    o.remove = true;
                }

            }
        }
    }


}



}

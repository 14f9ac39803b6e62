/*
 * A piece of 3D scenery or a traffic item on the road, chosen by id. The constructor builds model
 * instances from the shared models on g, and control moves the object along x each frame while the
 * game screen is shown. Road, grass and fence pieces jump back once they pass x = 50 so the track
 * repeats, while bikes, buildings and pickups get the remove flag. draw places the parts and
 * renders them in g.environment. Player also sets remove on a pickup when it is collected.
 */
package talrolio.motorracing;

import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.math.Vector3;

public class GameObject {
    /**
     * The id picks both the model built in the constructor and the movement rule in control. BIKE,
     * BIKE2 and BIKE3 are traffic bikes made of a body, two wheels and a rider.
     */
    public static final int ROAD1 = 0;
    public static final int GARAGE = 1;
    public static final int BIKE = 2;
    public static final int BIKE2 = 3;
    public static final int PICKUP = 4;
    public static final int BUILDING = 5;
    public static final int GRASS = 6;
    public static final int FENCE = 7;
    public static final int ROAD2 = 8;
    public static final int BIKE3 = 9;
    /**
     * dir starts at 0, which is LEFT, so a new BIKE3 first drifts toward higher z.
     */
    static final int LEFT = 0;
    static final int RIGHT = 1;
    int dir;

    MyGdxGame g;

    public ModelInstance instance;
    ModelInstance playerinstance;
    ModelInstance backwheelinstance;
    ModelInstance frontwheelinstance;
    /**
     * The pickup's spin angle, in degrees, grows by 5 on each draw.
     */
    int rot;


    public int id;
    public float x;
    public float y;
    public float z;
    public boolean remove = false;
    boolean modelLoaded = false;

    public GameObject(MyGdxGame g, int id, float x, float y, float z) {
        this.g = g;
        this.id = id;
        this.x = x;
        this.y = y;
        this.z = z;
        if (modelLoaded == false) {
            switch (id) {
                case ROAD1:
                    instance = new ModelInstance(g.road1Model);
                    break;
                case GARAGE:
                    instance = new ModelInstance(g.garageModel);
                    break;
                case BIKE:
                    // Each wheel gets its own instance of the same wheel model so that it can have
                    // its own transform.
                    instance = new ModelInstance(g.cpbike1Model);
                    backwheelinstance = new ModelInstance(g.wheel1Model);
                    frontwheelinstance = new ModelInstance(g.wheel1Model);
                    playerinstance = new ModelInstance(g.player2Model);
                    break;
                case BIKE2:
                    instance = new ModelInstance(g.cpbike2Model);
                    backwheelinstance = new ModelInstance(g.wheel2Model);
                    frontwheelinstance = new ModelInstance(g.wheel2Model);
                    playerinstance = new ModelInstance(g.player3Model);
                    break;
                case PICKUP:
                    instance = new ModelInstance(g.pickupModel);
                    break;
                case BUILDING:
                    instance = new ModelInstance(g.buildingModel);
                    break;
                case GRASS:
                    instance = new ModelInstance(g.grassModel);
                    break;
                case FENCE:
                    instance = new ModelInstance(g.fenceModel);
                    break;
                case ROAD2:
                    instance = new ModelInstance(g.road2Model);
                    break;
                case BIKE3:
                    instance = new ModelInstance(g.cpbike3Model);
                    backwheelinstance = new ModelInstance(g.wheel1Model);
                    frontwheelinstance = new ModelInstance(g.wheel1Model);
                    playerinstance = new ModelInstance(g.player1Model);
                    break;

            }
            modelLoaded = true;
        }
    }

    public void draw(ModelBatch modelBatch) {
        // setToTranslation replaces the whole transform, so any rotation from the previous frame
        // is cleared before this frame's rotation is applied.
        instance.transform.setToTranslation(x, y, z);
if (id == BIKE||id == BIKE2||id ==BIKE3) {
    // The rider and wheels sit at fixed offsets from the body. For a body at x = 0, the front
    // wheel is at x = -1.5 and the back wheel at x = 1.2, both 0.45 lower and 0.4 toward smaller
    // z.
    playerinstance.transform.setToTranslation(x-0.5f,y-0.75f,z-0.05f);
    frontwheelinstance.transform.setToTranslation(x-1.5f,y-0.45f,z-0.4f);
    backwheelinstance.transform.setToTranslation(x+1.2f,y-0.45f,z-0.4f);
    modelBatch.render(backwheelinstance, g.environment);
    modelBatch.render(instance, g.environment);
    modelBatch.render(playerinstance, g.environment);
    modelBatch.render(frontwheelinstance, g.environment);
} else
        if (id==PICKUP) {
            // Because the transform was just reset, the pickup is turned by the running total.
            // After 10 draws, for example, it is turned 50 degrees.
            rot += 5;
            instance.transform.rotate(Vector3.Y, rot);
    modelBatch.render(instance, g.environment); }
        else {modelBatch.render(instance, g.environment); }


    }

    public void control() {
        // Nothing moves outside GAME, and ROAD2 is never moved at all.
        if(g.screen == MyGdxGame.GAME && id!=ROAD2) {
        // Bikes and pickups advance 0.3 per call, and all other moving pieces advance 0.6, twice
        // as fast.
        if (id == BIKE || id == BIKE2||id == BIKE3||id==PICKUP) { x += 0.3f;
        if(id == BIKE3)
        {
            // BIKE3 weaves between z = 3.5 and z = 16.5, the same bounds the player is held to.
            // The two checks have no else between them, so a switch from RIGHT to LEFT also moves
            // z up by 0.1 in the same call. A switch from LEFT to RIGHT only takes effect on the
            // next call.
            if(dir == RIGHT)
            { if(z >3.5f){ z-=0.1f;} else {dir=LEFT;}
            }
            if(dir == LEFT)
            { if(z < 16.5f){ z+=0.1f;} else{dir=RIGHT;}
            }

        }
        }
        else {x += 0.6f; }
        switch (id)
        {
            // Looping pieces jump back by a fixed amount for each type. A ROAD1 piece at x = 50.3,
            // for example, moves to -233.
            case ROAD1:
                if (x > 50) { x = -233.0f; }
                break;
            case GRASS:
                if (x > 50) { x = -330.0f; }
                break;
            case FENCE:
                if (x > 50) { x = -169.0f; }
                break;
            // Traffic bikes are flagged once they leave the range -150 to 50.
            case BIKE:
                if (x > 50) { remove = true; }
                if (x < -150) { remove = true; }
                break;
            case BIKE2:
            case BIKE3:
                if (x > 50) { remove = true; }
                if (x < -150) { remove = true; }
                break;
            case BUILDING:
                if (x > 50) { remove = true; }
                break;
            case PICKUP:
                if (x > 50) { remove = true; }
                break;
}
        }
    }
}

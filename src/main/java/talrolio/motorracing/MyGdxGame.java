/*
 * Runs a small 3D motorbike game as one libGDX application that is also its own input processor,
 * moving between logo, menu, info, pause, garage and race screens through the int field screen.
 * create loads the models, sounds, fonts and button sprites, then render draws the current screen
 * each frame: a ModelBatch draws the 3D objects and a SpriteBatch under a fixed 1024x768 GUI
 * camera draws the text, with the buttons drawn last. Key and touch handlers change screen,
 * idBike, the purchase flags and the player's movement flags, then call button_update so the
 * button list matches the new screen. When a screen change needs a new scene, setScreen must run
 * before restartGame, because restartGame and button_update both read screen to decide what to
 * build. During a race a counter drives map(), which appends traffic and pickups to objects, while
 * render adds buildings; objects flagged remove are dropped at the end of each race frame.
 */
package talrolio.motorracing;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.loaders.ModelLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.environment.DirectionalLight;
import com.badlogic.gdx.graphics.g3d.loader.ObjLoader;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Holds all game state in fields shared by the render loop and the input callbacks. libGDX calls
 * both on the same thread, so no locking is used.
 */
public class MyGdxGame extends ApplicationAdapter implements InputProcessor {

    //SCREENS
    public static final int LOGO = 0;
    /**
     * Screen ids stored in screen. render, button_update, restartGame and keyUp each switch on
     * them, and an id with no case in a given switch does nothing there.
     */
    public static final int MENU = 1;
    public static final int GAME = 2;
    public static final int INFO = 3;
    public static final int PAUSE = 4;
    public static final int GARAGE = 5;
    /**
     * Index of the selected bike, kept in the range 0 to 3 by the NEXT and PREVIOUS wrap-around.
     * Player, the garage buy/play choice and the price shown all key off it.
     */
    int idBike = 0;
    /**
     * Viewport size given to both perspective cameras. It sets their aspect ratio (400/300), not
     * the window size.
     */
    private static final int GAME_WIDTH = 400;
    private static final int GAME_HEIGHT = 300;
    /**
     * The GUI camera is always 1024x768 whatever the window size.
     */
    private static final int GUI_WIDTH = 1024;
    private static final int GUI_HEIGHT = 768;
    private String title = "MOTOR RACING";
    private String info = "INFO";
    private String computerentertainmentsystem = "COMPUTER ENTERTAINMENT SYSTEM";
    private String gameover = "GAME OVER";
    private String quitgame = "QUIT GAME";
    private String buyButton = "Buy";
    private String backButton = "Back";
    private String exitButton = "Exit";
    private String infoButton = "Info";
    private String yesButton = "Yes";
    private String noButton = "No";
    private String playButton = "Play";
    /**
     * Drawn one entry per line on the INFO screen. Empty entries leave blank lines in the list.
     */
    private String[] infoString = {
            "Version 1.0",
            "Programmer: John Sample",
            "Email: john.sample@mail.example",
            "",
            "Credits:",
            "Font by fontauthor",
            "Music Lunar Harvest by musicauthor",
            "",
            "Copyright (C) 2018"
    };
    /**
     * Kept as a field because both fonts are generated from it in create, one after the other.
     */
    private FreeTypeFontGenerator generator;
    private  FreeTypeFontGenerator.FreeTypeFontParameter parameter;
    /**
     * gamecam3D renders the race and is replaced by camera() when the view changes. guicam3D
     * orbits the scene behind the menu, info and garage screens.
     */
    public PerspectiveCamera gamecam3D, guicam3D;
    private OrthographicCamera guiCamera;
    private ModelBatch modelBatch;
    private SpriteBatch batch;
    private BitmapFont redFont;
    private BitmapFont whiteFont;
    public Environment environment;

    //GAME SPRITES
    Player player;
    /**
     * Every 3D object in the current scene. restartGame rebuilds it, map() and the building spawns
     * append to it during a race, and entries whose remove flag is set are pruned after each race
     * frame.
     */
    public List<GameObject> objects = new ArrayList<GameObject>();

    //MAP
    Counter mapCounter = new Counter(100);
    /**
     * Result of the last eight-way spawn roll in map(). mapCounter decides when map() runs, and it
     * only advances on the GAME screen.
     */
    int mapId;
    Random rand = new Random();
    /**
     * Scratch values for random rolls: randbike is the bike-type offset in map(), randobj the 0 to
     * 3 building roll in render.
     */
    int randbike, randobj;

    //ROAD 1, 2
    public Model road1Model, road2Model;
    //GARAGE
    public  Model garageModel;
    //PICKUP
    public Model pickupModel;
    //BUILDING
    public Model buildingModel;
    //GRASS, FENCE
    public Model grassModel, fenceModel;
    //BIKE 1,2,3,4
    public Model playerbike1Model, playerbike2Model, playerbike3Model, playerbike4Model;
    public Model cpbike1Model, cpbike2Model, cpbike3Model;
    //PLAYER
    public Model player1Model, player2Model, player3Model, player4Model;
    //WHEEL
    public Model wheel1Model, wheel2Model, wheel3Model, wheel4Model;

    //DATA
    public Data data;
    /**
     * The preferences store named "mr", handed to Data, which loads and saves the score and the
     * bought bikes.
     */
    private Preferences pref;

    //MUSIC
    private Music music;

    //SOUNDS
    public Sound pickupSound;
    public Sound buyBikeSound;

    //MODEL LOADER
    public ModelLoader loader;


    //SCREEN
    public int screen = LOGO;

    //INPUT
    private List<TouchInfo> touches = new ArrayList<TouchInfo>();
    /**
     * Rebuilt from scratch by button_update for the current screen. Render, the touch handlers and
     * the hit tests all walk this list.
     */
    private List<GameButton> buttons = new ArrayList<GameButton>();

    //COUNTERS
    private Counter logoCounter = new Counter(100);
    /**
     * Pixel widths of the fixed strings, filled in once in create and used to centre each string
     * horizontally.
     */
    float titleWidth, infoWidth, computerentertainmentsystemWidth, gameoverWidth, quitgameWidth,
            buyButtonWidth, backButtonWidth, exitButtonWidth, infoButtonWidth, yesButtonWidth, noButtonWidth,
            playButtonWidth;

    //LOGO
    private Sprite logoSprite;

    //SPRITES
    public Sprite buttonSprites[];
    /**
     * Hover and active versions of buttonSprites. The three arrays are indexed by GameButton id
     * (render and the touch handlers read buttonSprites[b.id]), so all three must keep the same
     * order.
     */
    public Sprite buttonSpritesHover[];
    public Sprite buttonSpritesActive[];

    //CAMERA
    int camview = 0;

    //BUY

    public boolean bike1bought = true, bike2bought = false, bike3bought = false, bike4bought = false;

    /**
     * Score needed to buy each bike. A purchase deducts the price from Score, so a Score of 2500
     * buys bike 2 (2000) and leaves 500.
     */
    int bike1price = 1000, bike2price = 2000, bike3price = 3500, bike4price = 6000;

    //Score
    public int Score = 0;

    /**
     * Builds everything the screens need, in this order: data, audio, models, lighting, batches,
     * fonts, input, button sprites, cameras, logo, and finally the empty LOGO scene.
     */
    @Override
    public void create () {

        //DATA
        pref = Gdx.app.getPreferences("mr");
        // Data gets a reference back to this game, so it can read and write fields such as Score
        // and the bought flags.
        data = new Data(this, pref);

        //SOUNDS
        pickupSound = Gdx.audio.newSound(Gdx.files.internal("data/sounds/270339__littlerobotsoundfactory__pickup-02.wav"));
        buyBikeSound = Gdx.audio.newSound(Gdx.files.internal("data/sounds/motorcycle.wav"));

        //MUSIC
        music = Gdx.audio.newMusic(Gdx.files.internal("data/music/Lunar Harvest v1_0.mp3"));
        // Looping is set before play() so the track restarts on its own when it ends.
        music.setLooping(true);
        music.play();

        // One ObjLoader is shared by all model loads below and stays public on the game object.
        loader = new ObjLoader();

        //ROAD MODELS
        road1Model = loader.loadModel(Gdx.files.internal("data/objects/road/1/road.obj"));
        road2Model = loader.loadModel(Gdx.files.internal("data/objects/road/2/road.obj"));
        //GARAGE
        garageModel = loader.loadModel(Gdx.files.internal("data/objects/garage/garage.obj"));
        //PICKUP
        pickupModel = loader.loadModel(Gdx.files.internal("data/objects/pickup/pickup.obj"));
        //BUILDING
        buildingModel = loader.loadModel(Gdx.files.internal("data/objects/building/building.obj"));
        //GRASS, FENCE
        grassModel = loader.loadModel(Gdx.files.internal("data/objects/grass/grass.obj"));
        fenceModel = loader.loadModel(Gdx.files.internal("data/objects/fence/fence.obj"));
        //BIKE 1
        playerbike1Model = loader.loadModel(Gdx.files.internal("data/vehicle/bike/bike.obj"));
        wheel1Model = loader.loadModel(Gdx.files.internal("data/vehicle/bike/wheel/wheel.obj"));
        //BIKE 2
        playerbike2Model = loader.loadModel(Gdx.files.internal("data/vehicle/bike2/bike.obj"));
        wheel2Model = loader.loadModel(Gdx.files.internal("data/vehicle/bike2/wheel/wheel.obj"));
        //BIKE 3
        playerbike3Model = loader.loadModel(Gdx.files.internal("data/vehicle/bike3/bike.obj"));
        wheel3Model = loader.loadModel(Gdx.files.internal("data/vehicle/bike3/wheel/wheel.obj"));
        //BIKE 4
        playerbike4Model = loader.loadModel(Gdx.files.internal("data/vehicle/bike4/bike.obj"));
        wheel4Model = loader.loadModel(Gdx.files.internal("data/vehicle/bike4/wheel/wheel.obj"));
        //CP BIKE 1
        cpbike1Model = loader.loadModel(Gdx.files.internal("data/vehicle/cpbike1/bike.obj"));
        //CP BIKE 2
        cpbike2Model = loader.loadModel(Gdx.files.internal("data/vehicle/cpbike2/bike.obj"));
        //CP BIKE 3
        cpbike3Model = loader.loadModel(Gdx.files.internal("data/vehicle/cpbike3/bike.obj"));
        //PLAYERS
        player1Model = loader.loadModel(Gdx.files.internal("data/vehicle/bike/player/player.obj"));
        player2Model = loader.loadModel(Gdx.files.internal("data/vehicle/bike2/player/player.obj"));
        player3Model = loader.loadModel(Gdx.files.internal("data/vehicle/bike3/player/player.obj"));
        player4Model = loader.loadModel(Gdx.files.internal("data/vehicle/bike4/player/player.obj"));

        // A grey ambient light plus a single white directional light pointing down and slightly
        // sideways. Both ModelBatch passes in render draw with this environment.
        environment = new Environment();
        environment.set(new ColorAttribute(ColorAttribute.AmbientLight,  0.4f, 0.4f, 0.4f, 1f));
        environment.add(new DirectionalLight().set(0.8f, 0.8f, 0.8f, -1f, -0.8f, -0.2f));

        modelBatch = new ModelBatch();

        // setToOrtho with y-up gives GUI coordinates from (0,0) at the bottom-left to (1024,768),
        // whatever the window size. All buttons and text are laid out in these units.
        guiCamera = new OrthographicCamera();
        guiCamera.setToOrtho(false, GUI_WIDTH, GUI_HEIGHT);
        batch = new SpriteBatch();

        generator = new FreeTypeFontGenerator(Gdx.files.internal("data/font/MACHINE GUN.ttf"));

        // A fresh parameter object for each font keeps one font's settings from leaking into the
        // next. Red text with a white border is for titles, and white text for button labels.
        parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = 48;
        parameter.borderColor = Color.WHITE;
        parameter.color = Color.RED;
        parameter.borderWidth = 3;
        redFont = generator.generateFont(parameter);

        // The white font keeps a border width of 3, but its border colour is CLEAR, so the border
        // does not show.
        parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = 48;
        parameter.borderColor = Color.CLEAR;
        parameter.color = Color.WHITE;
        parameter.borderWidth = 3;
        whiteFont = generator.generateFont(parameter);

        // Widths are measured once here. A string changed later needs re-measuring. Titles are
        // measured with redFont and button labels with whiteFont, and each must be drawn with the
        // font it was measured in.
        final GlyphLayout titleLayout = new GlyphLayout(redFont, title);
        titleWidth = titleLayout.width;
        final GlyphLayout infoLayout = new GlyphLayout(redFont, info);
        infoWidth = infoLayout.width;
        final GlyphLayout computerLayout = new GlyphLayout(redFont, computerentertainmentsystem);
        computerentertainmentsystemWidth = computerLayout.width;
        final GlyphLayout gameoverLayout = new GlyphLayout(redFont, gameover);
        gameoverWidth = gameoverLayout.width;
        final GlyphLayout quitgameLayout = new GlyphLayout(redFont, quitgame);
        quitgameWidth = quitgameLayout.width;

        final GlyphLayout buyLayout = new GlyphLayout(whiteFont, buyButton);
        buyButtonWidth = buyLayout.width;
        final GlyphLayout backLayout = new GlyphLayout(whiteFont, backButton);
        backButtonWidth = backLayout.width;
        final GlyphLayout exitLayout = new GlyphLayout(whiteFont, exitButton);
        exitButtonWidth = exitLayout.width;
        final GlyphLayout infoButtonLayout = new GlyphLayout(whiteFont, infoButton);
        infoButtonWidth = infoButtonLayout.width;
        final GlyphLayout yesLayout = new GlyphLayout(whiteFont, yesButton);
        yesButtonWidth = yesLayout.width;
        final GlyphLayout noLayout = new GlyphLayout(whiteFont, noButton);
        noButtonWidth = noLayout.width;
        final GlyphLayout playLayout = new GlyphLayout(whiteFont, playButton);
        playButtonWidth = playLayout.width;

        // Registering this class means keyDown, keyUp and the touch methods below receive all
        // input.
        Gdx.input.setInputProcessor(this);
        // Catching the back key sends Android's back button to keyUp, where it acts like ESCAPE
        // instead of closing the app.
        Gdx.input.setCatchBackKey(true);

        // Five touch slots, one per pointer id 0 to 4. The touch handlers ignore higher pointers,
        // so the get(pointer) calls stay in range.
        for (int i = 0; i < 5; i++) {
            touches.add(i, new TouchInfo());
        }

        // Fifteen sprites, from play to buy. Positions and labels are computed from these base
        // sprites' sizes, so a hover or active image with a different size would not line up with
        // its hit box.
        buttonSprites = new Sprite[]{
                new Sprite(new Texture(Gdx.files.internal("data/buttons/play/play.png"))),
                new Sprite(new Texture(Gdx.files.internal("data/buttons/info/info.png"))),
                new Sprite(new Texture(Gdx.files.internal("data/buttons/exit/exit.png"))),
                new Sprite(new Texture(Gdx.files.internal("data/buttons/back/back.png"))),
                new Sprite(new Texture(Gdx.files.internal("data/buttons/controls/left/left.png"))),
                new Sprite(new Texture(Gdx.files.internal("data/buttons/controls/right/right.png"))),
                new Sprite(new Texture(Gdx.files.internal("data/buttons/controls/up/up.png"))),
                new Sprite(new Texture(Gdx.files.internal("data/buttons/controls/down/down.png"))),
                new Sprite(new Texture(Gdx.files.internal("data/buttons/yes/yes.png"))),
                new Sprite(new Texture(Gdx.files.internal("data/buttons/no/no.png"))),
                new Sprite(new Texture(Gdx.files.internal("data/buttons/playgame/play.png"))),
                new Sprite(new Texture(Gdx.files.internal("data/buttons/next/next.png"))),
                new Sprite(new Texture(Gdx.files.internal("data/buttons/previous/previous.png"))),
                new Sprite(new Texture(Gdx.files.internal("data/buttons/controls/camera/camera.png"))),
                new Sprite(new Texture(Gdx.files.internal("data/buttons/buy/buy.png")))
        };

        buttonSpritesHover = new Sprite[]{
                new Sprite(new Texture(Gdx.files.internal("data/buttons/play/play_hover.png"))),
                new Sprite(new Texture(Gdx.files.internal("data/buttons/info/info_hover.png"))),
                new Sprite(new Texture(Gdx.files.internal("data/buttons/exit/exit_hover.png"))),
                new Sprite(new Texture(Gdx.files.internal("data/buttons/back/back_hover.png"))),
                new Sprite(new Texture(Gdx.files.internal("data/buttons/controls/left/left_hover.png"))),
                new Sprite(new Texture(Gdx.files.internal("data/buttons/controls/right/right_hover.png"))),
                new Sprite(new Texture(Gdx.files.internal("data/buttons/controls/up/up_hover.png"))),
                new Sprite(new Texture(Gdx.files.internal("data/buttons/controls/down/down_hover.png"))),
                new Sprite(new Texture(Gdx.files.internal("data/buttons/yes/yes_hover.png"))),
                new Sprite(new Texture(Gdx.files.internal("data/buttons/no/no_hover.png"))),
                new Sprite(new Texture(Gdx.files.internal("data/buttons/playgame/play_hover.png"))),
                new Sprite(new Texture(Gdx.files.internal("data/buttons/next/next_hover.png"))),
                new Sprite(new Texture(Gdx.files.internal("data/buttons/previous/previous_hover.png"))),
                new Sprite(new Texture(Gdx.files.internal("data/buttons/controls/camera/camera_hover.png"))),
                new Sprite(new Texture(Gdx.files.internal("data/buttons/buy/buy_hover.png")))
        };

        buttonSpritesActive = new Sprite[]{
                new Sprite(new Texture(Gdx.files.internal("data/buttons/play/play_active.png"))),
                new Sprite(new Texture(Gdx.files.internal("data/buttons/info/info_active.png"))),
                new Sprite(new Texture(Gdx.files.internal("data/buttons/exit/exit_active.png"))),
                new Sprite(new Texture(Gdx.files.internal("data/buttons/back/back_active.png"))),
                new Sprite(new Texture(Gdx.files.internal("data/buttons/controls/left/left_active.png"))),
                new Sprite(new Texture(Gdx.files.internal("data/buttons/controls/right/right_active.png"))),
                new Sprite(new Texture(Gdx.files.internal("data/buttons/controls/up/up_active.png"))),
                new Sprite(new Texture(Gdx.files.internal("data/buttons/controls/down/down_active.png"))),
                new Sprite(new Texture(Gdx.files.internal("data/buttons/yes/yes_active.png"))),
                new Sprite(new Texture(Gdx.files.internal("data/buttons/no/no_active.png"))),
                new Sprite(new Texture(Gdx.files.internal("data/buttons/playgame/play_active.png"))),
                new Sprite(new Texture(Gdx.files.internal("data/buttons/next/next_active.png"))),
                new Sprite(new Texture(Gdx.files.internal("data/buttons/previous/previous_active.png"))),
                new Sprite(new Texture(Gdx.files.internal("data/buttons/controls/camera/camera_active.png"))),
                new Sprite(new Texture(Gdx.files.internal("data/buttons/buy/buy_active.png")))
        };

        // screen is still LOGO here, so this leaves the button list empty until the logo has
        // finished.
        button_update();

        // Same settings as camera() view 0, the view camview starts on. The camera sits above and
        // beside the road and looks down toward negative x.
        gamecam3D = new PerspectiveCamera(67, GAME_WIDTH, GAME_HEIGHT);
        gamecam3D.position.set(10, 10, 10);
        gamecam3D.lookAt(-125, -110, 10);
        gamecam3D.near = 1f;
        gamecam3D.far = 200f;
        gamecam3D.update();
        // Orbit camera for the menu, info and garage screens. It starts at (6,6,6) looking at the
        // origin, where the garage and the showcase bike sit.
        guicam3D = new PerspectiveCamera(67, GAME_WIDTH, GAME_HEIGHT);
        guicam3D.position.set(6f, 6f, 6f);
        guicam3D.lookAt(0, 0, 0);
        guicam3D.near = 1f;
        guicam3D.far = 300f;
        guicam3D.update();

        //LOGO
        logoSprite = new Sprite(new Texture(Gdx.files.internal("data/logo/logo.png")));

        // With screen at LOGO, restartGame only clears objects and creates no player. Input code
        // that touches player therefore relies on there being no buttons and on controlKey's null
        // check during the logo.
        restartGame();
    }
	
	/**
	 * Frees the sounds, music and the two batches.
	 */
	@Override
	public void dispose () {
        //SOUNDS
        pickupSound.dispose();
        buyBikeSound.dispose();

        //MUSIC
        music.dispose();

        modelBatch.dispose();
        batch.dispose();
	}

	/**
	 * Appends one randomly chosen wave of traffic or a pickup far down the road at negative x,
	 * where objects enter the race.
	 */
	private void map(){
        // Picks one of eight spawn patterns with equal chance. GameObject.BIKE + randbike below
        // always yields BIKE or BIKE2.
        mapId = rand.nextInt(8);
        // Lanes sit at z 3.5, 7, 10.5, 14 and 17.5, 3.5 apart. Cases 2 to 6 fill four of the five
        // and leave one gap: 17.5, 14, 3.5, 7 and 10.5 respectively.
        switch (mapId){
            case 0:
                // nextInt(14) gives 0 to 13, so this single bike lands at a z from 3.5 to 16.5 in
                // whole steps, not only on the lane values.
                randbike = rand.nextInt(2);
                objects.add(new GameObject(this, GameObject.BIKE + randbike, -150,-1.95f,3.5f+rand.nextInt(14)));
                break;
            case 1:
                // The pickup spawns at x -200, further out than the bikes at -150, with the same
                // random z range as case 0.
                objects.add(new GameObject(this, GameObject.PICKUP, - 200,-1.95f,3.5f+rand.nextInt(14)));
                break;
            case 2:
                randbike = rand.nextInt(2);
                objects.add(new GameObject(this, GameObject.BIKE + randbike,  - 150,-1.95f,3.5f));
                randbike = rand.nextInt(2);
                objects.add(new GameObject(this, GameObject.BIKE + randbike,  - 150,-1.95f,7));
                randbike = rand.nextInt(2);
                objects.add(new GameObject(this, GameObject.BIKE + randbike, - 150,-1.95f,10.5f));
                randbike = rand.nextInt(2);
                objects.add(new GameObject(this, GameObject.BIKE + randbike, - 150,-1.95f,14));
                break;
            case 3:
                randbike = rand.nextInt(2);
                objects.add(new GameObject(this, GameObject.BIKE + randbike, - 150,-1.95f,3.5f));
                randbike = rand.nextInt(2);
                objects.add(new GameObject(this, GameObject.BIKE + randbike,  - 150,-1.95f,7));
                randbike = rand.nextInt(2);
                objects.add(new GameObject(this, GameObject.BIKE + randbike,  - 150,-1.95f,10.5f));
                randbike = rand.nextInt(2);
                objects.add(new GameObject(this, GameObject.BIKE + randbike, - 150,-1.95f,17.5f));
                break;
            case 4:
                randbike = rand.nextInt(2);
                objects.add(new GameObject(this, GameObject.BIKE + randbike,  - 150,-1.95f,7));
                randbike = rand.nextInt(2);
                objects.add(new GameObject(this, GameObject.BIKE + randbike,  - 150,-1.95f,10.5f));
                randbike = rand.nextInt(2);
                objects.add(new GameObject(this, GameObject.BIKE + randbike,  - 150,-1.95f,14));
                randbike = rand.nextInt(2);
                objects.add(new GameObject(this, GameObject.BIKE + randbike,  - 150,-1.95f,17.5f));
                break;
            case 5:
                randbike = rand.nextInt(2);
                objects.add(new GameObject(this, GameObject.BIKE + randbike,  - 150,-1.95f,3.5f));
                randbike = rand.nextInt(2);
                objects.add(new GameObject(this, GameObject.BIKE + randbike,  - 150,-1.95f,10.5f));
                randbike = rand.nextInt(2);
                objects.add(new GameObject(this, GameObject.BIKE + randbike,  - 150,-1.95f,14));
                randbike = rand.nextInt(2);
                objects.add(new GameObject(this, GameObject.BIKE + randbike,  - 150,-1.95f,17.5f));
                break;
            case 6:
                randbike = rand.nextInt(2);
                objects.add(new GameObject(this, GameObject.BIKE + randbike,  - 150,-1.95f,3.5f));
                randbike = rand.nextInt(2);
                objects.add(new GameObject(this, GameObject.BIKE + randbike,  - 150,-1.95f,7));
                randbike = rand.nextInt(2);
                objects.add(new GameObject(this, GameObject.BIKE + randbike,  - 150,-1.95f,14));
                randbike = rand.nextInt(2);
                objects.add(new GameObject(this, GameObject.BIKE + randbike,  - 150,-1.95f,17.5f));
                break;
            case 7:
                // Pattern 7 is the only one that places a BIKE3, always in the z 14 lane.
                objects.add(new GameObject(this, GameObject.BIKE3, - 150,-1.95f,14));
                break;
        }
    }

    /**
     * Cycles camview 0, 1, 2, 3 and back to 0 (from 0 the first press gives 1), then replaces
     * gamecam3D with that view's camera. All four views share the 67 degree field of view and the
     * 1 to 200 clip range.
     */
    private void camera(){
        if(camview < 3) camview++;
        else camview = 0;
        switch (camview){
            case 0:
                gamecam3D = new PerspectiveCamera(67, GAME_WIDTH, GAME_HEIGHT);
                gamecam3D.position.set(10, 10, 10);
                gamecam3D.lookAt(-125, -110, 10);
                gamecam3D.near = 1f;
                gamecam3D.far = 200f;
                gamecam3D.update();
                break;
            case 1:
                gamecam3D = new PerspectiveCamera(67, GAME_WIDTH, GAME_HEIGHT);
                gamecam3D.position.set(15, 0, 10);
                gamecam3D.lookAt(-700, 0, 30);
                gamecam3D.near = 1f;
                gamecam3D.far = 200f;
                gamecam3D.update();
                break;
            case 2:
                gamecam3D = new PerspectiveCamera(67, GAME_WIDTH, GAME_HEIGHT);
                gamecam3D.position.set(10, 30, 10);
                gamecam3D.lookAt(-700, -1500, 15);
                gamecam3D.near = 1f;
                gamecam3D.far = 200f;
                gamecam3D.update();
                break;
            case 3:
                gamecam3D = new PerspectiveCamera(67, GAME_WIDTH, GAME_HEIGHT);
                // View 3 is a low chase view placed 10 units behind the player's x at height 1.
                // render rebuilds it every frame while camview is 3, so it keeps following the
                // player.
                gamecam3D.position.set(player.x + 10, 1f, player.z - 0);
                gamecam3D.lookAt(-700, 0, 30);
                gamecam3D.near = 1f;
                gamecam3D.far = 200f;
                gamecam3D.update();
                break;
        }
    }

    /**
     * Clears objects and rebuilds the scene for the current screen, so the caller must have set
     * screen first. Screens other than MENU and GAME end up with no objects and keep the old
     * player.
     */
    private void restartGame(){
        objects.clear();

        switch (screen){
            case MENU:
                // The menu scene is the garage at the origin with the selected bike at height 0.4.
                // INFO and GARAGE draw this same scene, because moving to them does not call
                // restartGame.
                objects.add(new GameObject(this, GameObject.GARAGE, 0,0,0));

                player = new Player(this,  idBike, 0, 0.4f, 0);
                break;
            case GAME:
                for (int i = 0; i < 4; i++) {
                    // Four fence pieces 65 apart at x 0, -65, -130 and -195 run along the road
                    // edge toward negative x.
                    objects.add(new GameObject(this, GameObject.FENCE,  0 - i * 65, - 2.5f, 0.5f));
                }
                for (int i = 0; i < 2; i++) {
                    objects.add(new GameObject(this, GameObject.GRASS,  0 - i * 190, - 10, 0));
                }
                // One ROAD2 piece at x -30, plus ROAD1 pieces at x 0 and -142, all centred on z
                // 9.9, near the middle lane at 10.5.
                objects.add(new GameObject(this, GameObject.ROAD2,  - 30, - 3.05f, 9.9f));
                for (int i = 0; i < 2; i++) {
                    objects.add(new GameObject(this, GameObject.ROAD1,  0 - i * 142, - 3, 9.9f));
                }

                // The race starts the player at z 8, at the road height used for all spawned bikes
                // (-1.95).
                player = new Player(this, idBike, 0, - 1.95f, 8);
                break;
        }
    }



    /**
     * Replaces the button list with the buttons of the current screen, at positions in GUI units.
     * It must run after any change to screen or idBike, or the wrong buttons stay hit-testable.
     */
    private void button_update(){
        buttons.clear();

        // A centred button's x is 1024 / 2 minus half its sprite width. So a 200-wide button sits
        // at x 412 and ends at 612.
        switch (screen) {
            case LOGO:
                break;
            case MENU:
                buttons.add(new GameButton(this, GameButton.PLAY, new Vector2(guiCamera.viewportWidth / 2 - buttonSprites[GameButton.PLAY].getWidth() / 2, 230)));
                buttons.add(new GameButton(this, GameButton.INFO, new Vector2(guiCamera.viewportWidth / 2 - buttonSprites[GameButton.INFO].getWidth() / 2, 130)));
                buttons.add(new GameButton(this, GameButton.EXIT, new Vector2(guiCamera.viewportWidth / 2 - buttonSprites[GameButton.EXIT].getWidth() / 2, 30)));
                break;
            case GAME:
                // On-screen driving controls are added only on iOS and Android. On desktop the
                // GAME screen has no buttons and is driven by the keyboard.
                if (Gdx.app.getType() == Application.ApplicationType.iOS || Gdx.app.getType() == Application.ApplicationType.Android) {
                    buttons.add(new GameButton(this, GameButton.LEFT, new Vector2(40, 30)));
                    buttons.add(new GameButton(this, GameButton.RIGHT, new Vector2(40 + buttonSprites[GameButton.RIGHT].getWidth() + 10, 30)));
                    buttons.add(new GameButton(this, GameButton.UP, new Vector2(guiCamera.viewportWidth - buttonSprites[GameButton.UP].getWidth() * 2 - 40, 30)));
                    buttons.add(new GameButton(this, GameButton.DOWN, new Vector2(guiCamera.viewportWidth - buttonSprites[GameButton.DOWN].getWidth() - 40, 30)));
                    buttons.add(new GameButton(this, GameButton.CAMERA, new Vector2(guiCamera.viewportWidth - buttonSprites[GameButton.CAMERA].getWidth() - 40, guiCamera.viewportHeight - buttonSprites[GameButton.CAMERA].getHeight() - 40)));
                }
                break;
            case INFO:
                buttons.add(new GameButton(this, GameButton.BACK, new Vector2(guiCamera.viewportWidth / 2 - buttonSprites[GameButton.BACK].getWidth() / 2, 30)));
                break;
            case PAUSE:
                // YES ends 5 units left of centre and NO starts 5 units right of it, a 10-unit
                // gap, both centred vertically.
                buttons.add(new GameButton(this, GameButton.YES, new Vector2(guiCamera.viewportWidth / 2 - buttonSprites[GameButton.YES].getWidth() - 5, guiCamera.viewportHeight / 2 - buttonSprites[GameButton.YES].getHeight() / 2)));
                buttons.add(new GameButton(this, GameButton.NO, new Vector2(guiCamera.viewportWidth / 2 + 5, guiCamera.viewportHeight / 2 - buttonSprites[GameButton.NO].getHeight() / 2)));
                break;
            // BACK sits just left of centre and one action button just right of it: PLAYGAME if
            // the selected bike is bought, BUY if not.
            case GARAGE:
                buttons.add(new GameButton(this, GameButton.BACK, new Vector2(guiCamera.viewportWidth / 2 - buttonSprites[GameButton.BACK].getWidth() - 5, 30)));
                switch (idBike){
                    case 0:
                        if (bike1bought) buttons.add(new GameButton(this, GameButton.PLAYGAME, new Vector2(guiCamera.viewportWidth / 2 + 5, 30)));
                        else buttons.add(new GameButton(this, GameButton.BUY, new Vector2(guiCamera.viewportWidth / 2 + 5, 30)));
                        break;
                    case 1:
                        if (bike2bought) buttons.add(new GameButton(this, GameButton.PLAYGAME, new Vector2(guiCamera.viewportWidth / 2 + 5, 30)));
                        else buttons.add(new GameButton(this, GameButton.BUY, new Vector2(guiCamera.viewportWidth / 2 + 5, 30)));
                        break;
                    case 2:
                        if (bike3bought) buttons.add(new GameButton(this, GameButton.PLAYGAME, new Vector2(guiCamera.viewportWidth / 2 + 5, 30)));
                        else buttons.add(new GameButton(this, GameButton.BUY, new Vector2(guiCamera.viewportWidth / 2 + 5, 30)));
                        break;
                    case 3:
                        if (bike4bought) buttons.add(new GameButton(this, GameButton.PLAYGAME, new Vector2(guiCamera.viewportWidth / 2 + 5, 30)));
                        else buttons.add(new GameButton(this, GameButton.BUY, new Vector2(guiCamera.viewportWidth / 2 + 5, 30)));
                        break;
                }
                // PREVIOUS ends 250 units left of centre and NEXT starts 250 units right of it,
                // both centred vertically beside the turning bike.
                buttons.add(new GameButton(this, GameButton.PREVIOUS, new Vector2(guiCamera.viewportWidth / 2 - buttonSprites[GameButton.PREVIOUS].getWidth() - 250,
                        guiCamera.viewportHeight / 2 - buttonSprites[GameButton.PREVIOUS].getHeight() / 2)));
                buttons.add(new GameButton(this, GameButton.NEXT, new Vector2(guiCamera.viewportWidth / 2 + 250,
                        guiCamera.viewportHeight / 2 - buttonSprites[GameButton.NEXT].getHeight() / 2)));
                break;
        }
    }

	/**
	 * Called once per frame. It clears the frame, draws the current screen's 3D scene and text,
	 * may switch screens, and finally draws and updates the button list over everything.
	 */
	@Override
	public void render () {
        Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        // glClear has already run, so this colour only applies to the next frame's clear. On the
        // GAME screen the later call overrides it, so the race clears to sky blue from its second
        // frame on.
        Gdx.gl.glClearColor(0f,0f,0f,0);

        switch (screen) {
            // The logo and caption are drawn each frame. Once logoCounter reports it has counted,
            // the game moves to MENU, builds the menu scene and its buttons, in that order.
            case LOGO:
                batch.setProjectionMatrix(guiCamera.combined);
                batch.begin();
                logoSprite.setPosition(guiCamera.viewportWidth / 2 - logoSprite.getWidth() / 2, guiCamera.viewportHeight / 2 - logoSprite.getHeight() / 2);
                logoSprite.draw(batch);
                redFont.draw(batch, computerentertainmentsystem, guiCamera.viewportWidth / 2 - computerentertainmentsystemWidth / 2, 130);
                batch.end();
                if (logoCounter.isCounted()) {
                    setScreen(MENU);
                    restartGame();
                    button_update();
                }
                // count() runs after the check, so the frame on which isCounted first becomes true
                // is still drawn as the logo.
                logoCounter.count();
                break;
            case MENU:
                // Orbits the camera 1 degree per frame around the vertical axis through (0,1,0),
                // one full turn every 360 frames, while still looking at the scene.
                guicam3D.rotateAround(Vector3.Y, Vector3.Y, 1f);
                guicam3D.update();
                modelBatch.begin(guicam3D);
                for (GameObject o : objects) {
                    o.draw(modelBatch);

                    o.control();
                }
                player.draw(modelBatch);
                modelBatch.end();
                batch.setProjectionMatrix(guiCamera.combined);
                batch.begin();

                redFont.draw(batch, title, guiCamera.viewportWidth / 2 - titleWidth / 2, GUI_HEIGHT - 30);
                batch.end();
                break;
            // One race frame: draw and step the objects and player, draw the score or game-over
            // text, refresh the chase camera, spawn on the counter, then prune removed objects.
            case GAME:
                Gdx.gl.glClearColor(0.2f, 0.5f, 0.9f, 1);

                modelBatch.begin(gamecam3D);
                for (GameObject o : objects) {
                    o.draw(modelBatch);

                    // After game over, objects and the player are still drawn but their control()
                    // is skipped, so the scene freezes in place.
                    if(!player.gameover) o.control();
                }
                player.draw(modelBatch);
                if (!player.gameover) player.control();

                modelBatch.end();

                batch.setProjectionMatrix(guiCamera.combined);
                batch.begin();
                // The HUD shows player.score, the race score, while the garage shows the Score
                // field.
                if(!player.gameover) redFont.draw(batch, "SCORE: " + player.score, 10, GUI_HEIGHT - 30);
                else {
                    redFont.draw(batch, gameover, guiCamera.viewportWidth / 2 - gameoverWidth / 2, guiCamera.viewportHeight / 2 + 120);
                    // The game-over counter advances only while the game-over text is shown. When
                    // it finishes, the score is saved and the game returns to a rebuilt menu.
                    player.gameoverCounter.count();
                    if(player.gameoverCounter.isCounted()) {
                        data.saveScore();
                        setScreen(MENU);
                        restartGame();
                        button_update();
                    }
                }
                batch.end();

                // The chase camera follows the player's position, so it is rebuilt from the
                // player's current x and z every frame rather than only when the view is chosen.
                if(camview == 3){
                    gamecam3D = new PerspectiveCamera(67, GAME_WIDTH, GAME_HEIGHT);
                    gamecam3D.position.set(player.x + 10, 1f, player.z - 0);
                    gamecam3D.lookAt(-700, 0, 30);
                    gamecam3D.near = 1f;
                    gamecam3D.far = 200f;
                    gamecam3D.update();
                }

                // randobj 0 adds no buildings, 1 adds both, 2 only the one at z -55 and 3 only the
                // one at z 75. Buildings therefore appear with three chances in four.
                if(mapCounter.isCounted()){
                    map();

                    randobj = rand.nextInt(4);
                    if(randobj == 1){
                        objects.add(new GameObject(this, GameObject.BUILDING, -300,15,75));
                        objects.add(new GameObject(this, GameObject.BUILDING, -300,15,-55));
                    }
                    if(randobj == 2){
                        objects.add(new GameObject(this, GameObject.BUILDING, -300,15,-55));
                    }
                    if(randobj == 3){
                        objects.add(new GameObject(this, GameObject.BUILDING, -300,15,75));
                    }
                }

                // In the chase view the spawn counter pauses while moveDown is held. In every
                // other view it advances each frame.
                if(camview == 3){
                    if(!player.moveDown) mapCounter.count();
                } else mapCounter.count();

                // An index loop is used because removing while iterating with for-each would throw
                // ConcurrentModificationException. The i-- makes the next element, which shifts
                // into slot i, get checked too.
                for(int i=0; i<objects.size(); i++){
                    if (objects.get(i).remove)
                        objects.remove(i--);
                }
                break;
            // Shows the orbiting menu scene left over from MENU behind the info text. Nine lines
            // are drawn at y 580, 530 and so on down to 180.
            case INFO:
                guicam3D.rotateAround(Vector3.Y, Vector3.Y, 1f);
                guicam3D.update();
                modelBatch.begin(guicam3D);
                for (GameObject o : objects) {
                    o.draw(modelBatch);

                    o.control();
                }
                player.draw(modelBatch);
                modelBatch.end();

                batch.begin();
                redFont.draw(batch, info, GUI_WIDTH / 2 - infoWidth / 2, GUI_HEIGHT - 30);
                for (int i = 0; i < infoString.length; i++) {
                    redFont.draw(batch, infoString[i], 25, 580 - i * 50);
                }
                batch.end();
                break;
            // Shows the logo with the quit prompt. The YES and NO buttons are added by
            // button_update and drawn in the shared button loop below.
            case PAUSE:
                batch.begin();
                logoSprite.setPosition(guiCamera.viewportWidth / 2 - logoSprite.getWidth() / 2, guiCamera.viewportHeight / 2 - logoSprite.getHeight() / 2);
                logoSprite.draw(batch);
                redFont.draw(batch, quitgame, GUI_WIDTH / 2 - quitgameWidth / 2, 504);
                batch.end();
                break;
            // Same orbiting scene as the menu, plus the stored Score and, for a bike not yet
            // bought, its price.
            case GARAGE:
                guicam3D.rotateAround(Vector3.Y, Vector3.Y, 1f);
                guicam3D.update();
                modelBatch.begin(guicam3D);
                for (GameObject o : objects) {
                    o.draw(modelBatch);

                    o.control();
                }
                player.draw(modelBatch);
                modelBatch.end();
                batch.setProjectionMatrix(guiCamera.combined);
                batch.begin();
                redFont.draw(batch, title, GUI_WIDTH / 2 - titleWidth / 2, GUI_HEIGHT - 30);
                redFont.draw(batch, "SCORE: " + Score, 10, GUI_HEIGHT - 100);
                switch (idBike){
                    case 0:
                        if (!bike1bought) redFont.draw(batch, "COST: " + bike1price + " SCORE", 10, GUI_HEIGHT - 150);
                        break;
                    case 1:
                        if (!bike2bought) redFont.draw(batch, "COST: " + bike2price + " SCORE", 10, GUI_HEIGHT - 150);
                        break;
                    case 2:
                        if (!bike3bought) redFont.draw(batch, "COST: " + bike3price + " SCORE", 10, GUI_HEIGHT - 150);
                        break;
                    case 3:
                        if (!bike4bought) redFont.draw(batch, "COST: " + bike4price + " SCORE", 10, GUI_HEIGHT - 150);
                        break;
                }
                batch.end();
                break;
        }

        // Every button's sprite is drawn, then its label is centred over the sprite using the
        // width measured in create, 16 units below the sprite's top. PLAY and the control buttons
        // get no text label.
        batch.begin();
        for (GameButton b : buttons) {
            b.draw(batch);
            switch (b.id) {
                case GameButton.PLAY:
                    break;
                case GameButton.INFO:
                    whiteFont.draw(batch, infoButton, b.position.x + buttonSprites[b.id].getWidth() / 2 - infoButtonWidth / 2, b.position.y + buttonSprites[b.id].getHeight() - 16);
                    break;
                case GameButton.EXIT:
                    whiteFont.draw(batch, exitButton, b.position.x + buttonSprites[b.id].getWidth() / 2 - exitButtonWidth / 2, b.position.y + buttonSprites[b.id].getHeight() - 16);
                    break;
                case GameButton.BACK:
                    whiteFont.draw(batch, backButton, b.position.x + buttonSprites[b.id].getWidth() / 2 - backButtonWidth / 2, b.position.y + buttonSprites[b.id].getHeight() - 16);
                    break;
                case GameButton.YES:
                    whiteFont.draw(batch, yesButton, b.position.x + buttonSprites[b.id].getWidth() / 2 - yesButtonWidth / 2, b.position.y + buttonSprites[b.id].getHeight() - 16);
                    break;
                case GameButton.NO:
                    whiteFont.draw(batch, noButton, b.position.x + buttonSprites[b.id].getWidth() / 2 - noButtonWidth / 2, b.position.y + buttonSprites[b.id].getHeight() - 16);
                    break;
                case GameButton.PLAYGAME:
                    whiteFont.draw(batch, playButton, b.position.x + buttonSprites[b.id].getWidth() / 2 - playButtonWidth / 2, b.position.y + buttonSprites[b.id].getHeight() - 16);
                    break;
                case GameButton.BUY:
                    whiteFont.draw(batch, buyButton, b.position.x + buttonSprites[b.id].getWidth() / 2 - buyButtonWidth / 2, b.position.y + buttonSprites[b.id].getHeight() - 16);
                    break;
            }
            // update() runs after the draw, so any state change made there shows on the next
            // frame.
            b.update();
        }
        batch.end();
	}

	/**
	 * Changes only the screen id. Callers must follow with restartGame and/or button_update when
	 * the new screen needs a new scene or new buttons.
	 */
	private void setScreen(int screen){
        this.screen = screen;
    }

    /**
     * keyDown passes true and keyUp passes false, so each flag mirrors whether its key is held.
     * Arrows and WASD share flags. During the logo there is no player yet, so keys are ignored.
     */
    private void controlKey(int keycode, boolean pressed) {
        if (player == null) return;
        switch (keycode) {
            case Input.Keys.UP:
            case Input.Keys.W:
                player.moveUp = pressed;
                break;
            case Input.Keys.DOWN:
            case Input.Keys.S:
                player.moveDown = pressed;
                break;
            case Input.Keys.LEFT:
            case Input.Keys.A:
                player.moveLeft = pressed;
                break;
            case Input.Keys.RIGHT:
            case Input.Keys.D:
                player.moveRight = pressed;
                break;
        }
    }


    @Override
    public boolean keyDown(int keycode) {
        // Returning false lets any other input processor see the event too.
        controlKey(keycode, true);
        return false;
    }

    /**
     * Releases the movement flag first, then handles ESCAPE or BACK as a pause toggle between GAME
     * and PAUSE and C as a camera switch during a race.
     */
    @Override
    public boolean keyUp(int keycode) {
        controlKey(keycode, false);
        switch (keycode) {
            case Input.Keys.BACK:
            case Input.Keys.ESCAPE:
                switch (screen) {
                    case GAME:
                        setScreen(PAUSE);
                        break;
                    case PAUSE:
                        setScreen(GAME);
                        break;
                }
                break;
            case Input.Keys.C:
                if (screen == GAME) camera();
                break;
        }
        // Rebuilds the buttons after every key release, so a pause toggle at once swaps in the
        // YES/NO buttons or the race controls.
        button_update();
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    /**
     * Records the new touch position for this pointer, then marks each button under any active
     * touch as ACTIVE and the rest INACTIVE. Holding a control button sets its movement flag here,
     * while other buttons act only on release in touchUp.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Only pointers 0 to 4 have a slot in touches. A sixth finger is ignored but still
        // reported as handled.
        if (pointer < 5) {
            touches.get(pointer).x = screenX;
            touches.get(pointer).y = screenY;
            touches.get(pointer).touched = true;
            // The hit test checks every active touch, not just this pointer, so a button held by
            // another finger is also marked ACTIVE.
            for (GameButton b : buttons) {
                if (isTouched(b.position.x, b.position.y,
                        buttonSprites[b.id].getWidth(), buttonSprites[b.id].getHeight())) {
                    // Player is only used for the four control buttons, which exist only on the
                    // GAME screen, where a player has been created.
                    switch (b.id) {
                        case GameButton.LEFT:
                            player.moveLeft = true;
                            break;
                        case GameButton.RIGHT:
                            player.moveRight = true;
                            break;
                        case GameButton.UP:
                            player.moveUp = true;
                            break;
                        case GameButton.DOWN:
                            player.moveDown = true;
                            break;
                    }
                    b.state = GameButton.ACTIVE;
                } else b.state = GameButton.INACTIVE;
            }
            return true;
        }
        return true;
    }

    /**
     * Fires the action of the button under the lifting finger, then clears that pointer's slot and
     * rebuilds the buttons.
     */
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if (pointer < 5) {
            // The hit test runs while this pointer is still marked touched, at its last recorded
            // down or drag position. The slot is cleared only afterwards, so the release itself
            // counts as a press.
            for (GameButton b : buttons) {
                if (isTouched(b.position.x, b.position.y,
                        buttonSprites[b.id].getWidth(), buttonSprites[b.id].getHeight())) {
                    switch (b.id) {
                        // Going to the garage reloads the saved score and purchase flags without
                        // rebuilding the scene, so the garage shows the menu's objects and player.
                        case GameButton.PLAY:
                            setScreen(GARAGE);
                            data.loadScore();
                            data.loadBike();
                            break;
                        case GameButton.INFO:
                            setScreen(INFO);
                            break;
                        case GameButton.EXIT:
                            Gdx.app.exit();
                            break;
                        // BACK returns to MENU only from INFO or GARAGE. The menu scene is still
                        // loaded, so restartGame is not needed.
                        case GameButton.BACK:
                            switch (screen) {
                                case INFO:
                                case GARAGE:
                                    setScreen(MENU);
                                    break;
                            }
                            break;
                        case GameButton.LEFT:
                            player.moveLeft = false;
                            break;
                        case GameButton.RIGHT:
                            player.moveRight = false;
                            break;
                        case GameButton.UP:
                            player.moveUp = false;
                            break;
                        case GameButton.DOWN:
                            player.moveDown = false;
                            break;
                        // Quitting from pause saves the score and rebuilds the menu scene. The
                        // YES/NO buttons are replaced by button_update below.
                        case GameButton.YES:
                            data.saveScore();
                            setScreen(MENU);
                            restartGame();
                            break;
                        case GameButton.NO:
                            setScreen(GAME);
                            break;
                        // Starting a race rebuilds the scene as the track, with the selected bike.
                        case GameButton.PLAYGAME:
                            setScreen(GAME);
                            restartGame();
                            break;
                        // Wraps 3 back to 0 and, in the PREVIOUS case, 0 to 3, then swaps in the
                        // new bike at the garage pose. button_update below then picks PLAYGAME or
                        // BUY for it.
                        case GameButton.NEXT:
                            if (idBike < 3) idBike++;
                            else idBike = 0;
                            player = new Player(this,  idBike, 0, 0.4f, 0);
                            break;
                        case GameButton.PREVIOUS:
                            if (idBike > 0) idBike--;
                            else idBike = 3;
                            player = new Player(this,  idBike, 0, 0.4f, 0);
                            break;
                        case GameButton.CAMERA:
                            if(screen == GAME) camera();
                            break;
                        case GameButton.BUY:
                            // Stopping first means a quick second tap restarts the sound instead
                            // of layering it.
                            buyBikeSound.stop();
                            switch (idBike){
                                case 0:
                                    // A purchase needs Score at least the price. With too little
                                    // score nothing changes, for example 900 against 1000.
                                    if(Score >= bike1price){
                                        Score-=bike1price;
                                        bike1bought = true;
                                        buyBikeSound.play();
                                    }
                                    break;
                                case 1:
                                    if(Score >= bike2price){
                                        Score-=bike2price;
                                        bike2bought = true;
                                        buyBikeSound.play();
                                    }
                                    break;
                                case 2:
                                    if(Score >= bike3price){
                                        Score-=bike3price;
                                        bike3bought = true;
                                        buyBikeSound.play();
                                    }
                                    break;
                                case 3:
                                    if(Score >= bike4price){
                                        Score-=bike4price;
                                        bike4bought = true;
                                        buyBikeSound.play();
                                    }
                                    break;
                            }
                            // Purchases and score are saved after every BUY tap, whether or not
                            // the purchase went through.
                            data.saveBike();
                            data.saveScore();
                            break;
                    }
                }
            }
            // Clearing the slot stops later hit tests from seeing this finger.
            touches.get(pointer).x = 0;
            touches.get(pointer).y = 0;
            touches.get(pointer).touched = false;
            button_update();
            return true;
        }
        return true;
    }

    /**
     * Tracks a moving finger: buttons under any active touch become ACTIVE and the rest INACTIVE.
     * A control button that no touch covers any more clears its movement flag, so sliding off a
     * control stops that movement.
     */
    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if (pointer < 5) {
            touches.get(pointer).x = screenX;
            touches.get(pointer).y = screenY;
            touches.get(pointer).touched = true;
            for (GameButton b : buttons) {
                if (isTouched(b.position.x, b.position.y,
                        buttonSprites[b.id].getWidth(), buttonSprites[b.id].getHeight())) {
                    switch (b.id) {
                        case GameButton.LEFT:
                            player.moveLeft = true;
                            break;
                        case GameButton.RIGHT:
                            player.moveRight = true;
                            break;
                        case GameButton.UP:
                            player.moveUp = true;
                            break;
                        case GameButton.DOWN:
                            player.moveDown = true;
                            break;
                    }
                    b.state = GameButton.ACTIVE;
                } else {
                    switch (b.id) {
                        case GameButton.LEFT:
                            player.moveLeft = false;
                            break;
                        case GameButton.RIGHT:
                            player.moveRight = false;
                            break;
                        case GameButton.UP:
                            player.moveUp = false;
                            break;
                        case GameButton.DOWN:
                            player.moveDown = false;
                            break;
                    }
                    b.state = GameButton.INACTIVE;
                }
            }
            // Returns false in both branches, unlike touchDown and touchUp.
            return false;
        }
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {

        return false;
    }

    @Override
    public boolean scrolled(int amount) {
        return false;
    }

    /**
     * One slot per pointer id, holding the last raw screen position in window pixels with y
     * pointing down, and whether that pointer is down.
     */
    class TouchInfo {
        public float x = 0;
        public float y = 0;
        public boolean touched = false;
    }

    /**
     * True if any active touch lies strictly inside the rectangle at (x, y) with the given size in
     * GUI units. A touch exactly on an edge does not count.
     */
    public boolean isTouched(float x, float y, float width, float height) {
        for (TouchInfo touch : touches) {
            if (touch.touched) {
                Vector3 touchPos = new Vector3(touch.x, touch.y, 0);
                // unproject maps window pixels (y down, any window size) into the 1024x768 GUI
                // space (y up), where button positions are stored.
                guiCamera.unproject(touchPos);
                if (touchPos.x > x && touchPos.x < x + width
                        && touchPos.y > y && touchPos.y < y + height) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Axis-aligned overlap test between rectangle 1 at (x1, y1) with size w1 by h1 and rectangle 2
     * at (x2, y2) with size w2 by h2. Rectangles that only share an edge do not overlap.
     */
    public boolean isTouched(float x1, float y1, float x2, float y2, float w1, float h1, float w2, float h2) {
        if (x1 + w1 > x2 && x1 < x2 + w2 && y1 + h1 > y2 && y1 < y2 + h2)
            return true;
        return false;
    }

    /**
     * Hit test against a sprite's own position and size, checking every active touch.
     */
    public boolean isTouched(Sprite sprite) {
        for (TouchInfo touch : touches) {
            if (touch.touched) {
                Vector3 touchPos = new Vector3(touch.x, touch.y, 0);
                guiCamera.unproject(touchPos);

                // The touch is treated as a zero-size rectangle, so it must lie strictly inside
                // the sprite: for example x2 < touchX < x2 + width.
                if(isTouched(touchPos.x, touchPos.y, sprite.getX(), sprite.getY(), 0, 0, sprite.getWidth(), sprite.getHeight()))
                    return true;
            }
        }
        return false;
    }

    /**
     * Mouse-hover test for a sprite, with the position in window pixels. It only works on desktop
     * and returns false on any other platform.
     */
    public boolean isTouched(float mouseX, float mouseY, Sprite sprite) {
        if (Gdx.app.getType().equals(Application.ApplicationType.Desktop)) {
            Vector3 touchPos = new Vector3(mouseX, mouseY, 0);
            guiCamera.unproject(touchPos);

            if(isTouched(touchPos.x, touchPos.y, sprite.getX(), sprite.getY(), 0, 0, sprite.getWidth(), sprite.getHeight()))
                return true;
        }
        return false;
    }
}

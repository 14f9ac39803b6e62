package talrolio.motorracing;

import com.badlogic.gdx.Preferences;

public class Data {
    private MyGdxGame game;
    private Preferences pref;
    public Data (MyGdxGame game,Preferences pref)
    {
        this.game = game;
        this.pref = pref;
    }
    public void saveScore()
    {//metoda ukladajuca skore do suboru
        // Writes the stored total plus this run's score; game.Score itself is not changed here, so
        // loadScore is what picks the sum up.
        pref.putInteger("s",game.Score+game.player.score);
        pref.flush();
    }
    public void loadScore()
    {// metoda nacitavajuca skore zo suboru
        // A missing key leaves game.Score as it was, so a first launch keeps its starting value.
        if(pref.contains("s"))
        {
            game.Score = pref.getInteger("s");
        }
    }
    public void saveBike()
    {//metoda uklada informacie o tom, ktore motorky je uzivatel kupeny
        // Keys b1 to b4 must stay identical to the ones read in loadBike.
        pref.putBoolean("b1",game.bike1bought);
        pref.putBoolean("b2",game.bike2bought);
        pref.putBoolean("b3",game.bike3bought);
        pref.putBoolean("b4",game.bike4bought);
pref.flush();

    }
    public void loadBike()
    {// metoda, ktora nacitava informacie o tom, ktore motorky je uzivatel kupeny
        // Each flag is read only if its key exists, so bikes never saved keep their current value.
        if(pref.contains("b1"))
        {
            game.bike1bought =  pref.getBoolean("b1");
        }
        if(pref.contains("b2"))
        {
            game.bike2bought =  pref.getBoolean("b2");
        }
        if(pref.contains("b3"))
        {
            game.bike3bought =  pref.getBoolean("b3");
        }
        if(pref.contains("b4"))
        {
            game.bike4bought =  pref.getBoolean("b4");
        }

    }

}

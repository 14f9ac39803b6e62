package talrolio.motorracing;

public class Counter {
    public int counter = 0;
    public int end;
public Counter (int end)
{
    this.end = end;
}
    public boolean isCounted()
    {// metoda vracajuca true ak je counter rovny end hodnote
        return counter==end;
    }
    /**
     * Each call adds one until counter equals end; the next call resets to zero, so end 100
     * repeats every 101 calls.
     */
    public void count()
    {
        if(isCounted()==true)
        {
            reset();
        }
        else {
            counter++;
        }
    }
    public void reset()
    {// metoda resetujuca counter na nulu
        counter = 0;
    }

}

package telvevo.com.wordfit;

/**
 * Holds three ints with no validation.
 */
public class Position {
    public int Item1,Item2,Item3;

    public Position(int item1, int item2, int item3) {
        Item1 = item1;
        Item2 = item2;
        Item3 = item3;
    }
}

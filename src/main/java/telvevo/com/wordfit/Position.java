package telvevo.com.wordfit;

/**
 * A spot for a word: its first cell's row and column, and its direction (0 across, 1 down). Holds
 * three ints with no validation.
 */
public class Position {
    public int Row,Column,Direction;

    public Position(int row, int column, int direction) {
        Row = row;
        Column = column;
        Direction = direction;
    }
}

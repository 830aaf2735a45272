/*
 * Builds word-fit crossword boards by placing words on a grid of chars, where ' ' is an empty
 * cell, '*' marks the cell just before or after a word, and every other char is a letter.
 * GeneratePuzzle adds up to 20 dictionary words one at a time through AddWord, and AddWords
 * instead runs a timed backtracking search for the fullest board. Both paths pick spots through
 * CanBePlaced, FindPositions and BestPosition, and write with PutWord. The two id grids record
 * which horizontal or vertical word covers each cell, and CanBePlaced reads them to stop parallel
 * words from touching.
 */
package telvevo.com.wordfit;

import java.util.ArrayList;
import java.util.Random;

public class WordFitGenerator {

    public boolean inRTL;
    String Letters = "abcdefghijklmnopqrstuvwxyz";
    int rows, columns;
    char[][] board;
    /**
     * Id of the horizontal word covering each cell, where 0 means none; ids start at 1 and count
     * up per direction.
     */
    int[][] horizontalWords;
    int[][] verticalWords;
    /**
     * Direction 0 steps along a row (column index grows) and is horizontal; direction 1 steps down
     * a column and is vertical.
     */
    int[] directionX = new int[]{0, 1};
    int[] directionY = new int[]{1, 0};
    Random random;
    int verticalCount;
    int horizontalCount;

    public WordFitGenerator(int n, int m, String language) {
        Letters = new AlphabetManager().GetLetters(language);
        board = new char[n][m];
        horizontalWords = new int[n][m];
        verticalWords = new int[n][m];
        rows = n;
        columns = m;
        random = new Random();
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                board[i][j] = ' ';
            }
        }
        inRTL = false;
    }

    /**
     * Starts at a random dictionary index and wraps around to the start, so each entry is tried at
     * most once, and stops as soon as 20 words are placed.
     */
    public WordFitPuzzle GeneratePuzzle() {
        ArrayList<String> ins = new ArrayList<>();
        int added = 0;
        int index = new Random().nextInt(Dictionary.Words.size());
        for (int i = index; i < Dictionary.Words.size(); i++) {
            String word = Dictionary.Words.get(i);
            int x = AddWord(word);
            if (x != -1) {
                added++;
                ins.add(word);
            }
            if (added >= 20)
                break;
        }
        for (int i = 0; i < index; i++) {
            String word = Dictionary.Words.get(i);
            int x = AddWord(word);
            if (x != -1) {
                added++;
                ins.add(word);
            }
            if (added >= 20)
                break;
        }
        // The generator's own board array is handed to the puzzle, markers included.
        return new WordFitPuzzle(this.board, ins);
    }

    /**
     * Cells whose char is not in the alphabet, such as '*', print as spaces, and no newline
     * follows the last row.
     */
    public String ToString() {
        String output = "";
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                output += Letters.contains("" + board[i][j]) ? board[i][j] : ' ';
            }
            if (i < rows - 1)
                output += "\n";
        }
        return output;
    }

    public char Get(int i, int j) {
        return board[i][j];
    }

    public void Set(int i, int j, char c) {
        board[i][j] = c;
    }

    public int GetN() {
        return rows;
    }

    public void SetN(int n) {
        this.rows = n;
    }

    public int GetM() {
        return columns;
    }

    public void SetM(int m) {
        this.columns = m;
    }

    private boolean IsValidPosition(int x, int y) {
        return x >= 0 && y >= 0 && x < rows && y < columns;
    }

    // Returns the number of letters shared with the board, or -1 if the word cannot be placed
    int CanBePlaced(String word, int x, int y, int direction) {
        int grade = 0;
        if (direction == 0) {
            for (int i = 0; i < word.length(); i++) {
                if (!IsValidPosition(x, y + i))
                    return -1;
                if (board[x][y + i] != ' ' && board[x][y + i] != word.charAt(i))
                    return -1;
                if (IsValidPosition(x - 1, y + i) && horizontalWords[x - 1][y + i] > 0)
                    return -1;
                if (IsValidPosition(x + 1, y + i) && horizontalWords[x + 1][y + i] > 0)
                    return -1;
                if (board[x][y + i] == word.charAt(i))
                    grade++;
            }
        } else {
            for (int i = 0; i < word.length(); i++) {
                if (!IsValidPosition(x + i, y))
                    return -1;
                if (board[x + i][y] != ' ' && board[x + i][y] != word.charAt(i))
                    return -1;
                if (IsValidPosition(x + i, y - 1) && verticalWords[x + i][y - 1] > 0)
                    return -1;
                if (IsValidPosition(x + i, y + 1) && verticalWords[x + i][y + 1] > 0)
                    return -1;
                if (board[x + i][y] == word.charAt(i))
                    grade++;
            }
        }
        // The cell just before the start must be empty or a marker, so the new word cannot run on
        // from another word's letters.
        if (IsValidPosition(x - directionX[direction], y - directionY[direction])) {
            if (board[x - directionX[direction]][y - directionY[direction]] != ' ' &&
                    board[x - directionX[direction]][y - directionY[direction]] != '*')
                return -1;
        }
        // Same rule for the cell just past the last letter, at offset word.length() along the
        // direction.
        if (IsValidPosition(x + directionX[direction] * word.length(), y + directionY[direction] * word.length())) {
            if (board[x + directionX[direction] * word.length()][y + directionY[direction] * word.length()] != ' ' &&
                    board[x + directionX[direction] * word.length()][y + directionY[direction] * word.length()] != '*')
                return -1;
        }
        if (grade == word.length())
            return -1;
        return grade;
    }

    // Writes the word and marks the cells right before and after it with '*'
    void PutWord(String word, int x, int y, int direction, int ide) {
        int[][] words = direction == 0 ? horizontalWords : verticalWords;
        for (int i = 0; i < word.length(); i++) {
            int _x = directionX[direction] * i + x;
            int _y = directionY[direction] * i + y;
            board[_x][_y] = word.charAt(i);
            words[_x][_y] = ide;
        }
        if (IsValidPosition(x - directionX[direction], y - directionY[direction]))
            board[x - directionX[direction]][y - directionY[direction]] = '*';
        if (IsValidPosition(x + directionX[direction] * word.length(), y + directionY[direction] * word.length()))
            board[x + directionX[direction] * word.length()][y + directionY[direction] * word.length()] = '*';
    }

    /**
     * Returns the direction used (0 or 1) or -1 when no spot fits; the counter is bumped before
     * use, so the first word in each direction gets id 1.
     */
    public int AddWord(String word) {
        Position position = BestPosition(word);
        if (position != null) {
            if (position.Direction == 0)
                horizontalCount++;
            else
                verticalCount++;
            int ide = position.Direction == 0 ? horizontalCount : verticalCount;
            PutWord(word, position.Row, position.Column, position.Direction, ide);
            return position.Direction;
        }
        return -1;
    }

    /**
     * Tries every cell in both directions and keeps only the spots with the highest shared-letter
     * count; grade starts at 0, so refused spots (-1) never enter. With counts 0, 2, 2, 1 the list
     * ends as the two spots scoring 2.
     */
    private ArrayList<Position> FindPositions(String word) {
        ArrayList<Position> positions = new ArrayList<>();
        int grade = 0;
        for (int i = 0; i < rows; i++)
            for (int j = 0; j < columns; j++) {
                for (int k = 0; k < directionX.length; k++) {
                    int t = CanBePlaced(word, i, j, k);
                    if (t < grade)
                        continue;
                    if (t > grade)
                        positions.clear();
                    positions.add(new Position(i, j, k));
                    grade = t;
                }
            }
        return positions;
    }

    /**
     * Picks one of the tied best spots at random, or null when the word fits nowhere.
     */
    private Position BestPosition(String word) {
        ArrayList<Position> positions = FindPositions(word);
        if (positions.size() > 0)
            return positions.get(random.nextInt(positions.size()));
        else
            return null;
    }

    public boolean IsLetter(char c) {
        return Letters.contains("" + c);
    }

    public char[][] GetBoard() {
        return board;
    }

    /**
     * Clears letters, markers and both id grids, and restarts both id counters.
     */
    public void Reset() {
        for (int i = 0; i < this.rows; i++)
            for (int j = 0; j < columns; j++) {
                board[i][j] = ' ';
                verticalWords[i][j] = 0;
                horizontalWords[i][j] = 0;
                verticalCount = 0;
                horizontalCount = 0;
            }
    }

    private ArrayList<String> wordsToInsert;
    private char[][] tempBoard;
    private int bestSolution;
    long initialTime;

    /**
     * Results are written back into board, so callers reading GetBoard see the best state found.
     */
    public void AddWords(ArrayList<String> words) {
        wordsToInsert = words;
        // The limit starts at the total cell count, so any state holding at least one letter beats
        // it. When none does, the board stays as it is.
        bestSolution = rows * columns;
        // tempBoard first aliases the live board, which Gen keeps changing; it only becomes a
        // separate copy once Gen records a better state.
        tempBoard = board;
        initialTime = System.currentTimeMillis();
        Gen(0);
        board = tempBoard;
    }

    /**
     * Counts empty cells and markers alike as free.
     */
    int FreeSpaces() {
        int cont = 0;
        for (int i = 0; i < rows; i++)
            for (int j = 0; j < columns; j++)
                if (board[i][j] == ' ' || board[i][j] == '*')
                    cont = cont + 1;
        return cont;
    }

    // Backtracking search for the board with the fewest free cells, limited to one minute
    void Gen(int k) {
        // A board holding the last word is weighed too, below.
        if (k > wordsToInsert.size())
            return;
        if (System.currentTimeMillis() - initialTime > 60 * 1000) {
            return;
        }
        // For each remaining word in turn, the word is placed at a best spot, the rest of the list
        // is searched, and then the word is taken out again, so the board is the same after each
        // pass of the loop. Words that fit nowhere are skipped by going on to the next index.
        for (int l = k; l < wordsToInsert.size(); l++) {
            Position position = BestPosition(wordsToInsert.get(l));
            if (position != null) {
                String word = wordsToInsert.get(l);
                // Ids start at 1, as in AddWord, so 0 still means "no word".
                int ide = position.Direction == 0 ? ++horizontalCount : ++verticalCount;
                PutWord(word, position.Row, position.Column, position.Direction, ide);
                Gen(l + 1);
                RemoveWord(word, position.Row, position.Column, position.Direction);
            } else
                Gen(l + 1);
        }
        // Every state reached, including partial ones, is weighed, and a strict improvement is
        // snapshotted by cloning each row, since the live board keeps changing as words are
        // removed.
        int x = FreeSpaces();
        if (x >= bestSolution)
            return;
        bestSolution = x;
        tempBoard = new char[board.length][];
        for (int i = 0; i < board.length; i++)
            tempBoard[i] = board[i].clone();
    }

    /**
     * A letter cell is blanked only when the crossing direction has no word there, so letters
     * shared with a crossing word stay on the board.
     */
    private void RemoveWord(String word, int x, int y, int direction) {
        int[][] words = direction == 0 ? horizontalWords : verticalWords;
        int[][] otherWords = direction == 0 ? verticalWords : horizontalWords;
        for (int i = 0; i < word.length(); i++) {
            int _x = directionX[direction] * i + x;
            int _y = directionY[direction] * i + y;
            if (otherWords[_x][_y] == 0)
                board[_x][_y] = ' ';
            words[_x][_y] = 0;
        }
        if (IsValidPosition(x - directionX[direction], y - directionY[direction])) {
            // The end marker is reset to blank only when every neighbouring cell is blank; else
            // another word may still need it.
            if (!HasFactibleValueAround(x - directionX[direction], y - directionY[direction]))
                board[x - directionX[direction]][y - directionY[direction]] = ' ';
        }
        if (IsValidPosition(x + directionX[direction] * word.length(), y + directionY[direction] * word.length())) {
            if (!HasFactibleValueAround(x + directionX[direction] * word.length(), y + directionY[direction] * word.length()))
                board[x + directionX[direction] * word.length()][y + directionY[direction] * word.length()] = ' ';
        }
    }

    /**
     * Looks at the four neighbours inside the grid and returns true as soon as one is not blank,
     * which counts markers as well as letters.
     */
    boolean HasFactibleValueAround(int i, int j) {
        for (int k = 0; k < directionX.length; k++) {
            if (IsValidPosition(i + directionX[k], j + directionY[k])) {
                if (board[i + directionX[k]][j + directionY[k]] != ' ' ||
                        board[i + directionX[k]][j + directionY[k]] == '*')
                    return true;
            }
            if (IsValidPosition(i - directionX[k], j - directionY[k])) {
                if (board[i - directionX[k]][j - directionY[k]] != ' ' ||
                        board[i - directionX[k]][j - directionY[k]] == '*')
                    return true;
            }
        }
        return false;
    }
}

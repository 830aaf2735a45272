/*
 * Wraps a finished board and its word list and scores the board when built. The score counts
 * groups of letter cells joined up, down, left or right through flood fill, then multiplies that
 * count by a figure derived from the empty and marker cells.
 */
package telvevo.com.wordfit;

import java.util.ArrayList;

public class WordFitPuzzle {

    public char[][] Puzzle;
    public ArrayList<String> Words;
    public double Score;
    private int[][] label;
    private int rowCount, columnCount;
    private final int[] dx = new int[]{1, 0, -1, 0};
    private final int[] dy = new int[]{0, 1, 0, -1};

    public WordFitPuzzle(char[][] puzzle, ArrayList<String> words) {
        Puzzle = puzzle;
        Words = words;
        rowCount = puzzle.length;
        columnCount = puzzle[0].length;
        Score = CalculateScore();
    }

    // Number of connected letter groups times the share of empty cells scaled by the column count
    private double CalculateScore() {
        int filled = 0;
        for (int i = 0; i < rowCount; i++)
            for (int j = 0; j < columnCount; j++)
                if (Puzzle[i][j] != ' ' && Puzzle[i][j] != '*')
                    filled++;
        int components = find_components();
        double beta = (rowCount * columnCount - filled) / ((double) rowCount) * columnCount;
        return components * beta;
    }

    /**
     * Recursive flood fill that gives label_id to every unlabelled letter cell reachable by up,
     * down, left and right steps, stopping at the edges, blanks and markers.
     */
    void dfs(int i, int j, int label_id) {
        if (i < 0 || i == rowCount || j < 0 || j == columnCount)
            return;
        if (label[i][j] != 0 || Puzzle[i][j] == ' ' || Puzzle[i][j] == '*')
            return;
        label[i][j] = label_id;
        for (int d = 0; d < 4; d++)
            dfs(i + dx[d], j + dy[d], label_id);
    }

    int find_components() {
        label = new int[rowCount][columnCount];
        for (int i = 0; i < rowCount; i++)
            for (int j = 0; j < columnCount; j++)
                label[i][j] = 0;
        int components = 0;
        // Each letter cell still unlabelled starts a new group, so the final id equals the number
        // of groups.
        for (int i = 0; i < rowCount; i++)
            for (int j = 0; j < columnCount; j++)
                if (label[i][j] == 0 && Puzzle[i][j] != ' ' && Puzzle[i][j] != '*')
                    dfs(i, j, ++components);
        return components;
    }

}

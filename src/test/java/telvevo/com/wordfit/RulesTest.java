package telvevo.com.wordfit;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

/** The generator's placement rules and the puzzle score that picks the best of the 20 boards. */
public class RulesTest {
    private static char[][] rows(String... lines) {
        char[][] board = new char[lines.length][];
        for (int i = 0; i < lines.length; i++)
            board[i] = lines[i].toCharArray();
        return board;
    }

    @Test
    public void generatorPlacementRules() {
        WordFitGenerator generator = new WordFitGenerator(5, 6, "en");
        generator.PutWord("cat", 1, 1, 0, 1);
        // ends are marked '*'
        assertEquals('*', generator.Get(1, 0));
        assertEquals('*', generator.Get(1, 4));
        // no parallel neighbour in the row below, two rows below is fine
        assertEquals(-1, generator.CanBePlaced("dog", 2, 0, 0));
        assertEquals(0, generator.CanBePlaced("dog", 3, 0, 0));
        // a crossing counts its shared letters; a start right after a letter is refused
        assertEquals(1, generator.CanBePlaced("bat", 0, 2, 1));
        assertEquals(-1, generator.CanBePlaced("ant", 2, 2, 1));
        // a word wholly on the board, a clash and a word off the board are refused
        assertEquals(-1, generator.CanBePlaced("cat", 1, 1, 0));
        assertEquals(-1, generator.CanBePlaced("bit", 0, 2, 1));
        assertEquals(-1, generator.CanBePlaced("dog", 3, 4, 0));
    }

    private static int letters(WordFitGenerator generator) {
        return generator.ToString().replaceAll("\\s", "").length();
    }

    @Test
    public void addWordsKeepsTheFullestBoardWithEachWordOnceAndApart() {
        // nothing to add, or nothing that fits: the board stays blank
        WordFitGenerator generator = new WordFitGenerator(2, 3, "en");
        generator.AddWords(new ArrayList<>());
        assertEquals("   \n   ", generator.ToString());
        generator.AddWords(new ArrayList<>(Arrays.asList("blackboard")));
        assertEquals("   \n   ", generator.ToString());
        // the second word may not lie alongside the first
        generator.AddWords(new ArrayList<>(Arrays.asList("cat", "dog")));
        assertEquals(3, letters(generator));
        // a word goes on once, though two rows would take it
        generator = new WordFitGenerator(5, 3, "en");
        generator.AddWords(new ArrayList<>(Arrays.asList("blackboard", "cat")));
        assertEquals(3, letters(generator));
        // a word taken back leaves no end marks, so the longer word then fills the row
        generator = new WordFitGenerator(1, 5, "en");
        generator.AddWords(new ArrayList<>(Arrays.asList("cat", "house")));
        assertEquals("house", generator.ToString());
    }

    @Test
    public void puzzleScoreIsComponentsTimesEmptyShare() {
        // '*' counts as empty; letters that touch form one component
        WordFitPuzzle puzzle = new WordFitPuzzle(rows("ab* ", "    ", "  cd"), new ArrayList<>());
        assertEquals(2, puzzle.find_components());
        assertEquals(2 * (12 - 4) / 3.0 * 4, puzzle.Score, 1e-9);
        assertEquals((9 - 5) / 3.0 * 3, new WordFitPuzzle(rows("abc", "d  ", "e  "), new ArrayList<>()).Score, 1e-9);
    }
}

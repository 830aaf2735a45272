/*
 * Plays one game through MainActivity with the Player helper: each test starts at the menu,
 * presses Start, waits for the GameView and reads the solution's slots before acting. Tests then
 * touch board cells, tap word-list rows and click the delete view, and check the board (curTable),
 * the selection (curLine), row colours and strike-through, the clock text and the game-over
 * dialog. The solution is read as 13 by 13, where ' ' or '*' marks a non-letter cell and a board
 * cell of ' ' or '-' holds no letter. GameView's children are addressed by index: 0 word list, 2
 * clock, 3 delete, 4 banner.
 */
package telvevo.com.wordfit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** A game from Start to the game-over dialog, played through MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /**
     * Set afresh by startGame before every test; slots is read once, so tests that swap in another
     * GameView call player.slots() again.
     */
    private Player player;
    private List<Player.Slot> slots;

    /**
     * The wait screen must be visible right after the click, before the background puzzle work has
     * opened the GameView that awaitGame polls for.
     */
    @Before
    public void startGame() throws Exception {
        player = new Player();
        player.activity.findViewById(R.id.button_start).performClick();
        assertEquals(View.VISIBLE, player.activity.findViewById(R.id.screen_wait).getVisibility());
        player.awaitGame();
        slots = player.slots();
    }

    private TextView clock() {
        return (TextView) player.game.getChildAt(2);
    }

    /**
     * Gives a word that cannot fit the given slot; the first slot in scan order whose word length
     * differs wins.
     */
    private Player.Slot slotOfOtherLength(Player.Slot slot) {
        for (Player.Slot other : slots)
            if (other.word.length() != slot.word.length())
                return other;
        throw new AssertionError("all words of one length");
    }

    /** An across slot and a down slot that cross, with the crossing cell. */
    private Player.Slot[] crossingPair() {
        // The down word's column must lie inside the across word's columns and the across word's
        // row inside the down word's rows, so the shared cell is (across.row, down.column); e.g.
        // across at row 4, columns 2 to 6, and down at column 3, rows 1 to 6, meet at (4, 3).
        for (Player.Slot across : slots)
            for (Player.Slot down : slots)
                if (across.across && !down.across && down.column >= across.column
                        && down.column < across.column + across.word.length()
                        && across.row >= down.row && across.row < down.row + down.word.length())
                    return new Player.Slot[]{across, down};
        throw new AssertionError("no crossing words");
    }

    /**
     * Walks the 13-by-13 solution as one row-major index until it reaches a non-letter cell; index
     * 15 is row 1, column 2.
     */
    private void touchBlackCell() {
        char[][] solution = player.solution();
        int black = 0;
        while (solution[black / 13][black % 13] != ' ' && solution[black / 13][black % 13] != '*')
            black++;
        player.touch(black / 13, black % 13);
    }

    private boolean struck(String word) {
        return (player.row(word).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0;
    }

    @Test
    public void newGameShowsBoardSortedWordsClockDeleteAndBanner() {
        assertEquals(13, player.solution().length);
        assertEquals(13, player.solution()[0].length);
        // The adapter holds one entry per slot, ordered by non-decreasing word length.
        int count = player.wordList().getAdapter().getCount();
        assertEquals(slots.size(), count);
        for (int i = 1; i < count; i++)
            assertTrue(((String) player.wordList().getAdapter().getItem(i - 1)).length()
                    <= ((String) player.wordList().getAdapter().getItem(i)).length());
        assertEquals("0:00", clock().getText().toString());
        assertTrue(player.game.getChildAt(3).hasOnClickListeners());
        assertTrue(player.game.getChildAt(4) instanceof AdView);
        // A new board holds no letters, only empty and blank cells.
        for (char[] row : player.board())
            for (char cell : row)
                assertTrue(cell == ' ' || cell == '-');
    }

    @Test
    public void touchSelectsSlotAndReddensWordsOfItsLengthBlackCellClears() {
        Player.Slot slot = slots.get(0);
        player.select(slot);
        for (Player.Slot other : slots)
            assertEquals(other.word.length() == slot.word.length() ? Color.RED : Color.WHITE,
                    player.row(other.word).getCurrentTextColor());

        // Touching a non-letter cell clears the selection to null and turns every row back to
        // white.
        touchBlackCell();
        assertNull(Player.field(player.game, "curLine"));
        for (Player.Slot other : slots)
            assertEquals(Color.WHITE, player.row(other.word).getCurrentTextColor());
    }

    @Test
    public void tapPlacesFittingWordAndStrikesItThrough() {
        Player.Slot slot = slots.get(0);
        player.select(slot);
        // A word of another length is refused and leaves the board unchanged.
        player.tap(slotOfOtherLength(slot).word);
        for (char[] row : player.board())
            for (char cell : row)
                assertTrue(cell == ' ' || cell == '-');

        player.tap(slot.word);
        // Across words advance by column and down words by row from the slot's first cell.
        for (int k = 0; k < slot.word.length(); k++)
            assertEquals(slot.word.charAt(k), player.board()[slot.row + (slot.across ? 0 : k)][slot.column + (slot.across ? k : 0)]);
        assertTrue(struck(slot.word));
        assertFalse(struck(slotOfOtherLength(slot).word));
    }

    @Test
    public void deleteClearsSlotKeepsCrossingLetterAndReturnsWord() {
        Player.Slot[] pair = crossingPair();
        Player.Slot across = pair[0], down = pair[1];
        player.place(across);
        player.place(down);
        assertTrue(struck(down.word));

        // Deleting the down word clears its cells except the one the across word still uses; its
        // row becomes unstruck and, since the down slot is still selected and the word fits it,
        // red again.
        player.select(down);
        player.delete();
        for (int k = 0; k < down.word.length(); k++) {
            char cell = player.board()[down.row + k][down.column];
            assertEquals(down.row + k == across.row ? down.word.charAt(k) : '-', cell);
        }
        assertFalse(struck(down.word));
        assertEquals(Color.RED, player.row(down.word).getCurrentTextColor());
        assertTrue(struck(across.word));
    }

    @Test
    public void deleteOfSlotFilledOnlyByCrossingWordsLeavesTheListsAndGameStillEnds() {
        // A 5-by-5 board whose only across word, CAT in row 2, has every cell crossed by a down
        // word: SEA in column 1 and COW and TOE in columns 0 and 2.
        char[][] table = {" s   ".toCharArray(), " e   ".toCharArray(), "cat  ".toCharArray(),
                "o o  ".toCharArray(), "w e  ".toCharArray()};
        player.game = new GameView(player.activity, table, 5, 5,
                new ArrayList<>(Arrays.asList("cat", "sea", "cow", "toe")), Locale.ENGLISH);
        // The new GameView must be the content view so that Player's content(), touches and fields
        // reach it; idle lets it lay out first.
        player.activity.setContentView(player.game);
        Player.idle();
        Player.Slot cat = null;
        for (Player.Slot slot : player.slots())
            if (slot.across)
                cat = slot;
            else
                player.place(slot);
        // CAT's cells are all filled by the three down words, so deleting it leaves the letters
        // but unstrikes the word, and placing it afterwards must still finish the game.
        player.select(cat);
        player.delete();
        assertFalse(struck("CAT"));
        player.place(cat);
        Player.idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Each row on screen shows its own word: red when it fits the slot, struck when placed. */
    private void assertRowsShowTheirWords(int length) {
        // Rows are recycled while scrolling, so child i is matched to adapter position
        // firstVisible + i; a row is red only if its word fits the selected length and is not in
        // fittedWords, and struck exactly when it is.
        GridView list = player.wordList();
        for (int i = 0; i < list.getChildCount(); i++) {
            String word = (String) list.getAdapter().getItem(list.getFirstVisiblePosition() + i);
            TextView row = (TextView) list.getChildAt(i);
            boolean placed = ((List<?>) Player.field(player.game, "fittedWords")).contains(word);
            assertEquals(word, row.getText().toString());
            assertEquals(word.length() == length && !placed ? Color.RED : Color.WHITE, row.getCurrentTextColor());
            assertEquals(placed, (row.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        }
    }

    @Test
    @Config(qualifiers = "w411dp-h480dp-xxhdpi")
    public void shortScreenScrollsWordListAndEachRowKeepsItsWordsColours() {
        GridView list = player.wordList();
        int count = list.getAdapter().getCount();
        assertTrue(list.getChildCount() < count);
        Player.Slot first = null, second = null;
        for (Player.Slot slot : slots)
            if (slot.word.equals(list.getAdapter().getItem(0)))
                first = slot;
        // The slot must differ from first so a word listed twice still yields two slots.
        for (Player.Slot slot : slots)
            if (slot != first && slot.word.equals(list.getAdapter().getItem(1)))
                second = slot;
        player.place(first);
        player.select(second);
        assertRowsShowTheirWords(second.word.length());

        list.scrollListBy(list.getHeight());
        assertTrue(list.getFirstVisiblePosition() > 0);
        assertRowsShowTheirWords(second.word.length());
        list.scrollListBy(-list.getHeight());
        assertEquals(0, list.getFirstVisiblePosition());
        assertRowsShowTheirWords(second.word.length());
        // With nothing selected the length passed is 0, which no word has, so no row may stay red.
        touchBlackCell();
        assertRowsShowTheirWords(0);
    }

    @Test
    public void crossingCellSelectsAcrossSlotOtherCellsTheDownSlot() {
        Player.Slot[] pair = crossingPair();
        // Touching the crossing cell must select the across slot; select then picks a down cell
        // that crosses nothing.
        player.touch(pair[0].row, pair[1].column);
        Line line = (Line) Player.field(player.game, "curLine");
        assertTrue(line.IsHorizontal());
        assertEquals(pair[0].column, line.StartColumn);
        assertEquals(pair[0].word.length(), line.GetLength());

        player.select(pair[1]);
        line = (Line) Player.field(player.game, "curLine");
        assertFalse(line.IsHorizontal());
        assertEquals(pair[1].row, line.StartRow);
        assertEquals(pair[1].word.length(), line.GetLength());
    }

    private int letters() {
        int letters = 0;
        for (char[] row : player.board())
            for (char cell : row)
                if (cell != ' ' && cell != '-')
                    letters++;
        return letters;
    }

    @Test
    public void clashingWordAndPlacedWordAreRefused() {
        // Takes the first two distinct slots of one length and returns after checking them.
        for (Player.Slot a : slots)
            for (Player.Slot b : slots)
                if (a != b && a.word.length() == b.word.length()) {
                    // b fits a's open slot; a then clashes with b's letters there
                    player.select(a);
                    player.tap(b.word);
                    // b fills a's slot, so exactly b's letters are on the board.
                    assertEquals(b.word.length(), letters());
                    player.tap(a.word);
                    // Tapping a leaves a's first cell holding b's letter and a unstruck.
                    assertEquals(b.word.charAt(0), player.board()[a.row][a.column]);
                    assertFalse(struck(a.word));
                    // b is placed already
                    player.select(b);
                    // Tapping a word that is already placed adds no letters.
                    player.tap(b.word);
                    assertEquals(b.word.length(), letters());
                    return;
                }
        throw new AssertionError("no two words of one length");
    }

    @Test
    public void clockCountsMinutesAndSeconds() {
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("0:03", clock().getText().toString());
        // 3 s plus 62 s is 65 s, shown as 1:05.
        ShadowLooper.idleMainLooper(62, TimeUnit.SECONDS);
        assertEquals("1:05", clock().getText().toString());
        // Minutes are not carried into hours: 3600 s gives 60:00.
        assertEquals("60:00", player.game.CalculateTime(3600));
    }

    @Test
    public void lastWordStopsClockShowsScoreAndMenuReturns() {
        ShadowLooper.idleMainLooper(40, TimeUnit.SECONDS);
        int letters = 0;
        for (Player.Slot slot : slots) {
            player.place(slot);
            letters += slot.word.length();
        }
        Player.idle();
        double words = slots.size();
        // letters / words is a double division; e.g. 40 words with 200 letters gives 1 * 250000 *
        // (10 - 5) = 1250000.
        int score = (int) (Math.pow(words / 40, 3) * 250000 * (10 - letters / words));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(String.valueOf(score), ((TextView) dialog.findViewById(R.id.btn_point)).getText().toString());

        // Five more seconds leave the clock at 0:40, so the last word stopped it.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals("0:40", clock().getText().toString());
        Object selected = Player.field(player.game, "curLine");
        // After the game ends, touching the board no longer changes the selection.
        touchBlackCell();
        assertSame(selected, Player.field(player.game, "curLine"));

        dialog.findViewById(R.id.btn_main_menu).performClick();
        Player.idle();
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, player.activity.findViewById(R.id.screen_main).getVisibility());
    }

    @Test
    public void backAsksToConfirmNoKeepsGameYesReturnsToMenu() {
        // Back during a game asks first; No keeps the same GameView as content and the activity
        // running.
        player.activity.onBackPressed();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Player.idle();
        assertSame(player.game, player.content());
        assertFalse(player.activity.isFinishing());

        player.activity.onBackPressed();
        // A second back press builds a new dialog; Yes returns to the menu without finishing the
        // activity.
        assertNotEquals(confirm, ShadowAlertDialog.getLatestAlertDialog());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Player.idle();
        assertEquals(View.VISIBLE, player.activity.findViewById(R.id.screen_main).getVisibility());
        assertFalse(player.activity.isFinishing());
    }
}

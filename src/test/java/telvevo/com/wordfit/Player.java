/*
 * Test helper that drives MainActivity through the same views a player uses and reads GameView's
 * private fields by reflection. Building a Player sets up a fresh activity; startGame or awaitGame
 * then stores the GameView that later calls act on. Board cells are reached by turning row and
 * column into pixel touches with GameView's cellWidth and topMargin, and words are tapped by their
 * adapter position. slots() rebuilds the solution's words from the table field so tests know what
 * to place.
 */
package telvevo.com.wordfit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Plays MainActivity as a person does: clicks on the menu, touches on the board, taps on the word
 * list. It reads the solution off the GameView, as a player reads the board.
 */
class Player {
    /**
     * A new activity, created and resumed, for every Player.
     */
    final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
    /**
     * Null until awaitGame finds a GameView as content; tests may replace it.
     */
    GameView game;

    /** A word of the solution and its slot: first cell and direction. */
    static class Slot {
        String word;
        int row, column;
        boolean across;
    }

    /** The device's networks as Utils reads them: typed WIFI and MOBILE, connected or not. */
    Player online(boolean connected) {
        // Sets every network's type name to WIFI or MOBILE by its type and marks it connected or
        // not; returns this for chaining.
        for (NetworkInfo network : activity.getSystemService(ConnectivityManager.class).getAllNetworkInfo()) {
            ReflectionHelpers.setField(network, "mTypeName",
                    network.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
            shadowOf(network).setConnectionStatus(connected);
        }
        return this;
    }

    static void idle() {
        // Runs the main looper's queued tasks now, so posted UI work takes effect before
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    View content() {
        // The first child of the content frame: the menu layout or the GameView.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    GameView startGame() throws InterruptedException {
        activity.findViewById(R.id.button_start).performClick();
        return awaitGame();
    }

    /** Waits for the background puzzles and the GameView that the last one opens. */
    GameView awaitGame() throws InterruptedException {
        // Polls up to 60 s of uptime, sleeping 5 ms and idling so the background work can post the
        // GameView; a final idle runs what the new view posted.
        long end = SystemClock.uptimeMillis() + 60_000;
        while (!(content() instanceof GameView)) {
            assertTrue("no game opened", SystemClock.uptimeMillis() < end);
            Thread.sleep(5);
            idle();
        }
        game = (GameView) content();
        idle();
        return game;
    }

    static Object field(Object owner, String name) {
        try {
            // getDeclaredField looks only in the owner's exact class, not its superclasses;
            // reflection errors fail the test.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    char[][] solution() {
        return (char[][]) field(game, "table");
    }

    char[][] board() {
        return (char[][]) field(game, "curTable");
    }

    GridView wordList() {
        return (GridView) game.getChildAt(0);
    }

    TextView row(String word) {
        // Uses the child index equal to the adapter position, which matches only while the list
        // shows its first row at the top.
        return (TextView) wordList().getChildAt(position(word));
    }

    int position(String word) {
        return ((GridViewAdapter) wordList().getAdapter()).getPosition(word);
    }

    String upper(String word) {
        return word.toUpperCase((Locale) field(game, "locale"));
    }

    void touch(int row, int column) {
        // Touches the centre of the cell: x = (column + 0.5) * cellWidth, y = topMargin + (row +
        // 0.5) * cellWidth; cellWidth 60 and topMargin 100 put row 2, column 3 at (210, 250).
        float cell = (float) field(game, "cellWidth");
        float top = (float) field(game, "topMargin");
        game.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                (column + 0.5f) * cell, top + (row + 0.5f) * cell, 0));
    }

    void tap(String word) {
        int position = position(word);
        // Clicks the row at the same child index as the position, with the position as item id.
        wordList().performItemClick(wordList().getChildAt(position), position, position);
    }

    void delete() {
        game.getChildAt(3).performClick();
    }

    private boolean isLetter(int row, int column) {
        // Cells outside the table, and ' ' or '*' cells, are not letters; the width comes from row
        // 0.
        char[][] table = solution();
        return row >= 0 && column >= 0 && row < table.length && column < table[0].length
                && table[row][column] != ' ' && table[row][column] != '*';
    }

    /** The solution's words, upper-cased as the word list shows them, with their slots. */
    List<Slot> slots() {
        List<Slot> slots = new ArrayList<>();
        char[][] table = solution();
        // Pass 0 scans down words column by column, pass 1 across words row by row; a slot starts
        // at a letter whose previous cell is not one and whose next cell is, so lone letters are
        // skipped. In the 5-by-5 table of GameTest, (2, 0) starts CAT across.
        for (int across = 0; across < 2; across++)
            for (int i = 0; i < 13; i++)
                for (int j = 0; j < 13; j++) {
                    int r = across == 1 ? i : j, c = across == 1 ? j : i;
                    int dr = across == 1 ? 0 : 1, dc = across;
                    if (!isLetter(r, c) || isLetter(r - dr, c - dc) || !isLetter(r + dr, c + dc))
                        continue;
                    Slot slot = new Slot();
                    slot.row = r;
                    slot.column = c;
                    slot.across = across == 1;
                    StringBuilder word = new StringBuilder();
                    for (int k = 0; isLetter(r + k * dr, c + k * dc); k++)
                        word.append(table[r + k * dr][c + k * dc]);
                    slot.word = upper(word.toString());
                    slots.add(slot);
                }
        return slots;
    }

    /** Touches a cell that selects the slot: any for an across word, one crossing nothing for a down word. */
    void select(Slot slot) {
        // For a down word, steps down until a cell with no letter to its left or right, since a
        // crossing cell would select the across word.
        int k = 0;
        if (!slot.across)
            while (isLetter(slot.row + k, slot.column - 1) || isLetter(slot.row + k, slot.column + 1))
                k++;
        touch(slot.row + (slot.across ? 0 : k), slot.column);
    }

    void place(Slot slot) {
        // Selects the slot and taps its word, which places it if the game accepts it.
        select(slot);
        tap(slot.word);
    }
}

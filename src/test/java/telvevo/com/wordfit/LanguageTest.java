/*
 * Checks the eleven bundled word lists and that the game picks its list from the device language.
 * Dictionary's static isInitialized flag is reset by reflection before and after each test, and
 * words() resets it again before each load so one test can load several languages in turn.
 */
package telvevo.com.wordfit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The word lists of the eleven languages. Dictionary keeps the first language it loads for the
 * process, so each test starts as a new process would, with none loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {
    /**
     * Each code names an asset WORDS_<code>.txt and an alphabet in AlphabetManager.
     */
    static final String[] CODES = {"en", "tr", "ru", "pl", "in", "pt", "de", "fr", "it", "es", "nl"};

    @Before
    @After
    public void unload() throws Exception {
        unloadDictionary();
    }

    private static void unloadDictionary() throws Exception {
        Field loaded = Dictionary.class.getDeclaredField("isInitialized");
        loaded.setAccessible(true);
        loaded.setBoolean(null, false);
    }

    /**
     * Returns a copy of Dictionary.Words after a fresh load of the given language.
     */
    private static Set<String> words(String code) throws Exception {
        unloadDictionary();
        Dictionary.Initialize(RuntimeEnvironment.getApplication(), code);
        return new HashSet<>(Dictionary.Words);
    }

    @Test
    @Config(qualifiers = "+tr")
    public void gameInTurkishShowsTurkishWords() throws Exception {
        Player player = new Player();
        player.startGame();
        Set<String> turkish = new HashSet<>();
        for (String word : words("tr"))
            turkish.add(word.toUpperCase(new Locale("tr", "TR")));
        for (Player.Slot slot : player.slots())
            assertTrue(slot.word, turkish.contains(slot.word));
    }

    @Test
    @Config(qualifiers = "+in")
    public void indonesianLoadsUnderItsOldCode() throws Exception {
        // Building the activity loads the list for the device language; it must equal the list
        // loaded under "in".
        new Player();
        assertEquals(new HashSet<>(Dictionary.Words), words("in"));
    }

    @Test
    @Config(qualifiers = "+ja")
    public void otherLanguageFallsBackToEnglish() throws Exception {
        new Player();
        assertEquals(new HashSet<>(Dictionary.Words), words("en"));
    }

    @Test
    public void everyListHoldsWordsOfItsAlphabet() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        for (String code : CODES) {
            String letters = new AlphabetManager().GetLetters(code);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = context.getAssets().open("WORDS_" + code + ".txt")) {
                in.transferTo(bytes);
            }
            Set<String> words = words(code);
            assertTrue(code, words.size() >= 250);
            // none dropped for its length or as a repeat
            assertEquals(code, bytes.toString("ISO-8859-1").split("\n").length, words.size());
            for (String word : words) {
                assertTrue(code + " " + word, word.length() >= 3 && word.length() <= 10);
                for (char letter : word.toCharArray())
                    assertTrue(code + " " + word, letters.indexOf(letter) >= 0);
                // Upper-casing in the word's language must keep its length, so each letter still
                // fills one cell.
                assertEquals(code + " " + word, word.length(), word.toUpperCase(new Locale(code)).length());
            }
        }
    }
}

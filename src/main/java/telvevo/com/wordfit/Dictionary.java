/*
 * Loads a word list from the app assets once per process into the static Words list. It keeps a
 * random sample of at most 5000 distinct words of 3 to 10 characters.
 */
package telvevo.com.wordfit;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class Dictionary {
    public static ArrayList<String> Words;
    private static boolean isInitialized = false;
    /**
     * The flag is set only after a complete load, so later calls, even for another language,
     * return at once. If opening the asset throws, Words is left empty and a later call tries
     * again.
     */
    public static void Initialize(Context context, String language) throws IOException {
        if (!isInitialized) {
            Words = new ArrayList<String>();
            ArrayList<String> tempStringArray = new ArrayList<String>();
            Set<String> tempSet = new HashSet<String>();
            InputStream is = context.getAssets().open("WORDS_" + language + ".txt");
            BufferedReader reader;
            // Russian is read as UTF-8, Polish as ISO-8859-2, and every other language as
            // ISO-8859-9.
            if (language.equals("ru"))
                reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            else if (language.equals("pl"))
                reader = new BufferedReader(new InputStreamReader(is, "ISO-8859-2"));
            else
                reader = new BufferedReader(new InputStreamReader(is, "ISO-8859-9"));
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                if (line.length() >= 3 && line.length() <= 10) {
                    // The set drops repeated lines while the list keeps the first occurrence for
                    // shuffling. Lines are not trimmed, so the length check counts any spaces.
                    if (!tempSet.contains(line)) {
                        tempStringArray.add(line);
                        tempSet.add(line);
                    }
                }
            }
            tempSet.clear();
            is.close();
            Collections.shuffle(tempStringArray);
            // For example, 12000 eligible lines give a random 5000, and 800 give all 800 in
            // shuffled order.
            if (tempStringArray.size() > 5000) {
                Words.addAll(tempStringArray.subList(0, 5000));
            } else {
                Words.addAll(tempStringArray);
            }
            tempStringArray.clear();
            isInitialized = true;
        }
    }
}

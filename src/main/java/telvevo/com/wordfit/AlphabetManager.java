/*
 * Builds a map from two-letter language codes to ordered letter lists and returns them as strings.
 * Most languages take the 26-letter Latin base and append their accented extras. Turkish starts
 * from a smaller Latin base, and Russian uses only its Cyrillic list. getAlphabetFromMap picks a
 * list, falling back to English for any code not in the map, and GetLetters joins it into one
 * string.
 */
package telvevo.com.wordfit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlphabetManager {

    /**
     * Shared Latin base copied into every alphabet except Turkish and Russian; its order is the
     * order of letters in the returned strings.
     */
    Character[] basic = new Character[]{
        'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z'};
    /**
     * Turkish base: the Latin letters minus q, w and x (23 letters); tr_chars adds six more for 29
     * in all.
     */
    Character[] basic_tr = new Character[]{
        'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'r', 's', 't', 'u', 'v', 'y', 'z'};
    /**
     * 33 Cyrillic letters used alone for "ru", emitted in this listed order rather than
     * alphabetical order.
     */
    Character[] basic_rus = new Character[]{
        'ё', 'я', 'ш', 'е', 'р', 'т', 'ы', 'у', 'и', 'о', 'п', 'ю', 'щ', 'э', 'а', 'с', 'д', 'ф', 'г', 'ч', 'й', 'к', 'л', 'ь', 'ж', 'з', 'х', 'ц', 'в', 'б', 'н', 'м', 'ъ',
    };
    private Character[] pl_chars = new Character[]{
        'ą', 'ć', 'ę', 'ł', 'ń', 'ó', 'ś', 'ź', 'ż',
    };
    private Character[] de_chars = new Character[]{
        'ü', 'ö', 'ä', 'ß',
    };
    private Character[] tr_chars = new Character[]{
        'ç', 'ğ', 'ı', 'ö', 'ş', 'ü',
    };
    private Character[] es_chars = new Character[]{
        'á', 'é', 'í', 'ñ', 'ó', 'ú', 'ü',
    };
    private Character[] it_chars = new Character[]{
        'à', 'è', 'é', 'ì', 'ò', 'ó', 'ù',
    };
    private Character[] en_chars = new Character[]{
    };
    /**
     * Empty, as is nl_chars, so the "id" and "nl" alphabets come out identical to the Latin base.
     */
    private Character[] id_chars = new Character[]{
    };
    private Character[] nl_chars = new Character[]{
    };
    private Character[] pt_chars = new Character[]{
        'ã', 'á', 'à', 'â', 'ç', 'é', 'ê', 'í', 'õ', 'ó', 'ô', 'ú', 'ü'
    };
    private Character[] fr_chars = new Character[]{
        'é', 'è', 'ë', 'à', 'â', 'ô', 'ù',
    };
    private Map<String, List<Character>> alphabets;

    public AlphabetManager() {
        initAlphabets();
    }

    private void initAlphabets() {
        // Each language gets a fresh ArrayList that copies the arrays, so appending extras never
        // alters the shared bases; e.g. "de" becomes 26 + 4 = 30 letters and "pl" becomes 26 + 9 =
        // 35.
        alphabets = new HashMap<String, List<Character>>();

        List<Character> de = new ArrayList<Character>();
        de.addAll(Arrays.asList(basic));
        de.addAll(Arrays.asList(de_chars));
        alphabets.put("de", de);

        List<Character> en = new ArrayList<Character>();
        en.addAll(Arrays.asList(basic));
        alphabets.put("en", en);

        List<Character> es = new ArrayList<Character>();
        es.addAll(Arrays.asList(basic));
        es.addAll(Arrays.asList(es_chars));
        alphabets.put("es", es);

        List<Character> fr = new ArrayList<Character>();
        fr.addAll(Arrays.asList(basic));
        fr.addAll(Arrays.asList(fr_chars));
        alphabets.put("fr", fr);

        List<Character> id = new ArrayList<Character>();
        id.addAll(Arrays.asList(basic));
        id.addAll(Arrays.asList(id_chars));
        alphabets.put("id", id);

        List<Character> it = new ArrayList<Character>();
        it.addAll(Arrays.asList(basic));
        it.addAll(Arrays.asList(it_chars));
        alphabets.put("it", it);

        List<Character> nl = new ArrayList<Character>();
        nl.addAll(Arrays.asList(basic));
        nl.addAll(Arrays.asList(nl_chars));
        alphabets.put("nl", nl);

        List<Character> pl = new ArrayList<Character>();
        pl.addAll(Arrays.asList(basic));
        pl.addAll(Arrays.asList(pl_chars));
        alphabets.put("pl", pl);

        List<Character> pt = new ArrayList<Character>();
        pt.addAll(Arrays.asList(basic));
        pt.addAll(Arrays.asList(pt_chars));
        alphabets.put("pt", pt);

        List<Character> tr = new ArrayList<Character>();
        tr.addAll(Arrays.asList(basic_tr));
        tr.addAll(Arrays.asList(tr_chars));
        alphabets.put("tr", tr);

        List<Character> ru = new ArrayList<Character>();
        ru.addAll(Arrays.asList(basic_rus));
        alphabets.put("ru", ru);
    }

    /**
     * An unknown code, and also null because HashMap accepts null keys, yields the English list,
     * so the result is never null. The stored list itself is returned, not a copy.
     */
    private List<Character> getAlphabetFromMap(String language) {
        // Default: en alphabet.
        List<Character> alphabet = alphabets.get("en");
        if (alphabets.containsKey(language)) {
            alphabet = alphabets.get(language);
        }
        return alphabet;
    }

    /**
     * Concatenates the chosen alphabet in list order; e.g. "tr" gives
     * "abcdefghijklmnoprstuvyzçğıöşü" (29 characters), and an unsupported code gives the 26
     * English letters.
     */
    public String GetLetters(String language) {
        List<Character> chars = getAlphabetFromMap(language);
        String letters = "";
        for (Character c : chars) {
            letters += c;
        }
        return letters;
    }

}

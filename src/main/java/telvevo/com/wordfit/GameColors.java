package telvevo.com.wordfit;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Shared look of the game. No font file ships with it, so the game's typeface is a system one.
 */
public class GameColors {
    public static Typeface GetFont(Context context) {
        return Typeface.SANS_SERIF;
    }
}

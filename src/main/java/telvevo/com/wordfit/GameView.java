/*
 * Runs one fill-in word puzzle. It draws a square board of numRows by numColumns cells under a
 * header that holds a timer, a delete button and a four-column grid of the words, with a banner ad
 * at the bottom. A tap on an open cell selects its slot through GetLine and turns words of that
 * length red. A tap on a word then calls CheckAndFit, which writes the word into curTable if it
 * agrees with the letters already there. remainingWords and fittedWords are shared by the fit,
 * delete and list-colouring code, and a word moves between them on each fit or delete. The
 * one-second timer runs until the last remaining word is fitted, and then the score goes to the
 * activity.
 */
package telvevo.com.wordfit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class GameView  extends RelativeLayout  {
    /**
     * Puzzle layout as given. It is read only by InitEmptyTable, where '*' or ' ' marks a black
     * cell and anything else marks an open one.
     */
    private char[][] table;
    /**
     * Play state: ' ' is a black cell, '-' is an open cell still empty, and any other char is a
     * placed letter. IsBlack, IsLetter, GetLine, onDraw and the fit and delete code all read it.
     */
    private char[][] curTable;

    private int numRows;
    private int numColumns;

    /**
     * Both cell sizes come from the screen width, so the board is a width-by-width square. With
     * width 1080 and 9 columns and 9 rows, each cell is 120 px and cellPadding is about 4.3 px.
     */
    private float cellWidth;
    private float cellHeight;
    private float cellPadding;

    private int width;
    private int height;

    /**
     * Y offset of the board's top edge. GetRow subtracts it and onDraw adds it, so touch mapping
     * and drawing agree on where row 0 is.
     */
    private float topMargin;

    private Paint blackFilledPaint;
    private Paint whiteFilledPaint;
    private Paint blackEmptyPaint;
    private Paint textPaint;
    private Paint selectedPaint;

    /**
     * Words as passed in, in their original case. Only InitWordsGridAndHeader reads them.
     */
    private ArrayList<String> words;
    /**
     * Uppercased words not yet placed. The adapter's items are uppercased the same way, so
     * contains and remove match by equality. With duplicate words, each fit removes one copy.
     */
    private ArrayList<String> remainingWords;
    private ArrayList<String> fittedWords;
    private Locale locale;

    /**
     * Slot chosen by the last tap on an open cell, or null. Fitting and deleting do nothing while
     * it is null.
     */
    private Line curLine;

    private MainActivity activity;
    private TextView timeText;

    private Handler mHandler;
    /**
     * Seconds since the game started. UpdateTimeTask counts it and CalculateScore uses it.
     */
    private int currentTime = 0;

    /**
     * Set once the last word is fitted. It ends the timer chain and makes onTouchEvent ignore
     * taps.
     */
    private boolean isGameFinished = false;

    private Typeface font;

    private GridView gridView;
    private ArrayAdapter<String> listAdapter;
    /**
     * Length of the words shown red, or 0 when none are.
     */
    private int highlightedLength = 0;

    /**
     * Ticks once per second by re-posting itself 1000 ms later on mHandler. Once isGameFinished is
     * set, the next run removes any pending copy instead of posting one, which ends the chain.
     */
    private Runnable UpdateTimeTask = new Runnable() {
        public void run() {
            if (!isGameFinished)
            {
                currentTime = currentTime + 1;
                timeText.setText(CalculateTime(currentTime));
                mHandler.postDelayed(UpdateTimeTask, 1000);
                invalidate();
            }
            else
            {
                mHandler.removeCallbacks(UpdateTimeTask);
            }
        }
    };

    public GameView(Context context, char[][] table, int numRows, int numColumns,
                    ArrayList<String> words, Locale locale){
        super(context);
        // The cast throws ClassCastException unless the context is a MainActivity. table must be
        // at least numRows by numColumns.
        this.activity = (MainActivity)context;

        this.table = table;
        this.numRows = numRows;
        this.numColumns = numColumns;

        this.curLine = null;
        this.words = words;
        this.locale = locale;

        InitView();
    }

    /**
     * The order of steps matters. The font is read before InitPaints and the header use it, and
     * the screen size before the header computes topMargin. timeText is created before the first
     * tick is posted, because each tick writes to it.
     */
    private void InitView()
    {
        setKeepScreenOn(true);
        font = GameColors.GetFont(this.activity);

        this.setWillNotDraw(false);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.width = displayMetrics.widthPixels;
        this.height = displayMetrics.heightPixels;

        int[] colors = {Color.rgb(78,78,78), Color.rgb(36, 36, 36)};
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TL_BR,colors);
        gradient.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        // height/2 is integer division done before the float multiply. With height 1920 the radius
        // is 0.8 * 960 * 2 = 1536 px.
        gradient.setGradientRadius(0.8f*(height/2)*2f);
        gradient.setGradientCenter(0.5f, 0.5f);
        setBackgroundDrawable(gradient);

        this.cellWidth = (float)this.width/this.numColumns;
        // cellHeight divides the width, not the height, so cells are square only when numRows
        // equals numColumns.
        this.cellHeight = (float)this.width/this.numRows;
        this.cellPadding = this.cellHeight/28;

        // table for remaining empty
        InitEmptyTable();
        InitPaints();
        InitWordsGridAndHeader();

        mHandler = new Handler();
        mHandler.removeCallbacks(UpdateTimeTask);
        mHandler.postDelayed(UpdateTimeTask, 1000);

        InitAdView();
    }

    /**
     * Builds curTable with no letters filled in. Every black cell becomes ' ' and every open cell
     * becomes '-', so play starts on an empty board whatever letters table holds.
     */
    private void InitEmptyTable()
    {
        char[][] remainingTable = new char[numRows][numColumns];
        for (int i = 0; i < this.numRows; i++)
        {
            for (int j = 0; j < this.numColumns; j++)
            {
                if (table[i][j] == '*' || table[i][j] == ' ')
                    remainingTable[i][j] = ' ';
                else
                    remainingTable[i][j] = '-'; // temp marker
            }
        }
        this.curTable = remainingTable;
    }

    private void InitPaints()
    {
        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Text size is 20 * density px, which is 20 dp. On a density-3 screen that is 60 px.
        this.textPaint.setTextSize(20 * scale);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setDither(true);
        this.textPaint.setTypeface(Typeface.create(font, Typeface.BOLD));
        this.textPaint.setColor(Color.rgb(46, 46, 46));

        this.blackFilledPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.blackFilledPaint.setStyle(Paint.Style.FILL);
        this.blackFilledPaint.setAntiAlias(true);
        this.blackFilledPaint.setDither(true);
        this.blackFilledPaint.setColor(Color.BLACK);
        
        this.whiteFilledPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.whiteFilledPaint.setStyle(Paint.Style.FILL);
        this.whiteFilledPaint.setAntiAlias(true);
        this.whiteFilledPaint.setDither(true);
        this.whiteFilledPaint.setColor(Color.WHITE);

        this.selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.selectedPaint.setStyle(Paint.Style.FILL);
        this.selectedPaint.setAntiAlias(true);
        this.selectedPaint.setDither(true);
        this.selectedPaint.setColor(Color.rgb(253, 195, 67));
        
        this.blackEmptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.blackEmptyPaint.setStyle(Paint.Style.STROKE);
        this.blackEmptyPaint.setStrokeWidth(0);
        this.blackEmptyPaint.setAntiAlias(true);
        this.blackEmptyPaint.setDither(true);
    }

    private void InitWordsGridAndHeader()
    {
        gridView = new GridView(this.activity);
        gridView.setNumColumns(4);
        remainingWords = new ArrayList<>();
        fittedWords = new ArrayList<>();

        ArrayList<String> upperWords = new ArrayList<>();
        for (String word : words)
        {
            // Both lists get the same uppercased string, since grid clicks look words up in
            // remainingWords by equality.
            upperWords.add(word.toUpperCase(locale));
            remainingWords.add(word.toUpperCase(locale));
        }
        // sort collection by ASCII character sequence
        Collections.sort(upperWords);
        // sort collection by word length
        Collections.sort(upperWords, new StringLengthComparator());
        //fill the adapter with these words
        listAdapter = new GridViewAdapter(activity, R.layout.simple_row, upperWords) {
            // A row that scrolls into view, recycled or new, takes its own word's colour and
            // strike-through.
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                AutoResizeTextView tView = (AutoResizeTextView) super.getView(position, convertView, parent);
                String word = getItem(position);
                // A row is red only while its length matches the selected slot and the word is
                // still unplaced, so placed words of that length stay white.
                tView.setTextColor(word.length() == highlightedLength && remainingWords.contains(word) ? Color.RED : Color.WHITE);
                if (fittedWords.contains(word))
                    tView.setPaintFlags(tView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                else
                    tView.setPaintFlags(tView.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                return tView;
            }
        };
        gridView.setAdapter(listAdapter);
        gridView.setBackgroundColor(Color.TRANSPARENT);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener () {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                String selectedWord = listAdapter.getItem(position);
                // Without a selected slot a click on a word does nothing.
                if (curLine != null) CheckAndFit(selectedWord);
            }
        });

        // With a 1080 x 1920 screen, half the spare height is 420, titleHeight is 117 and
        // topMargin is 546. That leaves the word grid 429 px tall, and 0.7 * 420 = 294 px under
        // the board for the ad.
        int upperTotalMarginHeight = (this.height - this.width);
        float upperSingleMarginHeight = (float) (upperTotalMarginHeight/2.0);
        int titleHeight = (int) (0.28 * upperSingleMarginHeight);
        this.topMargin = (float) (1.3 * upperSingleMarginHeight);

        RelativeLayout.LayoutParams gridParams = new RelativeLayout.LayoutParams(this.width, (int)this.topMargin - titleHeight);
        gridParams.topMargin = titleHeight;
        gridParams.leftMargin = 0;
        this.addView(gridView, gridParams);

        // The header row splits the width: the clock icon takes the first eighth, the time starts
        // after it, and the delete icon is a sixteenth wide at seven eighths.
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(this.width/8, titleHeight);
        iconParams.topMargin = 0;
        iconParams.leftMargin = 0;
        ImageView iconImageView = new ImageView(this.activity);
        iconImageView.setImageResource(R.drawable.clock256);
        iconImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iconImageView.setBackgroundColor(Color.TRANSPARENT);
        this.addView(iconImageView, iconParams);

        RelativeLayout.LayoutParams timeParams = new RelativeLayout.LayoutParams(this.width, titleHeight);
        timeParams.topMargin = 0;
        timeParams.leftMargin = this.width/8;
        timeText = new TextView(this.activity);
        timeText.setText("0:00");
        timeText.setBackgroundColor(Color.TRANSPARENT);
        timeText.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        timeText.setTypeface(this.font);
        timeText.setTextColor(Color.WHITE);

        timeText.setTextSize(22);
        this.addView(timeText, timeParams);

        RelativeLayout.LayoutParams deleteParams = new RelativeLayout.LayoutParams(this.width/16, titleHeight);
        deleteParams.topMargin = 0;
        deleteParams.leftMargin = (int)(0.875*this.width);
        ImageView deleteImageView = new ImageView(this.activity);
        deleteImageView.setImageResource(R.drawable.delete);
        deleteImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        deleteImageView.setBackgroundColor(Color.TRANSPARENT);
        this.addView(deleteImageView, deleteParams);
        deleteImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts on the current slot. With none selected, DeleteCurWord returns at once.
                DeleteCurWord();
            }
        });
    }

    /**
     * Pins the banner to the bottom centre. It is loaded only when the activity's consent helper
     * returns a request, and stays empty otherwise.
     */
    private void InitAdView()
    {
        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        final AdView adView = new AdView(activity);
        adView.setAdUnitId(activity.getString(R.string.banner_id));
        adView.setAdSize(AdSize.BANNER);
        this.addView(adView, adParams);

        AdRequest adRequest = activity.consentUtils.getAdRequest(activity);
        if(adRequest != null){
            adView.loadAd(adRequest);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect rect;
        for (int i = 0; i < this.numRows; i++)
            for (int j = 0; j < this.numColumns; j++)
            {
                // Each cell is inset by cellPadding on every side, which leaves gaps between
                // cells. Row i starts at topMargin + i * cellHeight.
                rect = new Rect((int)(j*this.cellWidth + this.cellPadding),
                                (int)(i*this.cellHeight + this.topMargin + this.cellPadding),
                                (int)((j + 1)*this.cellWidth - this.cellPadding),
                                (int)(this.topMargin + (i + 1)*this.cellHeight - this.cellPadding));
                RectF rectF = new RectF(rect);

                if (curTable[i][j] != ' ')
                {
                    if (curLine != null && curLine.Contains(i, j))
                        canvas.drawRect(rectF, this.selectedPaint);
                    canvas.drawRect(rectF, whiteFilledPaint);

                    // Drawn after the white fill so that cells in the selected slot show the
                    // highlight colour.
                    if (curLine != null && curLine.Contains(i, j))
                        canvas.drawRect(rectF, this.selectedPaint);

                    if (curTable[i][j] != '-') // not for temp
                    {
                        String letter = ("" +curTable[i][j]).toUpperCase(locale);
                        // rectF.right and rectF.bottom are reused to hold the letter's width and
                        // height, then left and top move so that box is centred in rect. For
                        // example, a 40 px wide letter in a 111 px cell starts at left + 35.5.
                        rectF.right = this.textPaint.measureText(letter, 0, letter.length());
                        rectF.bottom = this.textPaint.descent() - this.textPaint.ascent();
                        rectF.left += (rect.width() - rectF.right) / 2.0f;
                        rectF.top += (rect.height() - rectF.bottom) / 2.0f;
                        // ascent is negative, so top - ascent is the baseline that puts the top of
                        // the glyph at rectF.top.
                        canvas.drawText(letter, rectF.left, rectF.top - this.textPaint.ascent(), this.textPaint);
                    }
                }
            }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (isGameFinished) return true;

        int action = e.getAction();
        int x = (int) e.getX();
        int y = (int) e.getY();
        int row = this.GetRow(y);
        int col = this.GetColumn(x);

        if (row < 0 || col < 0 || row >= this.numRows || col >= this.numColumns)
        {
            this.invalidate();
            return true;
        }

        if (action == MotionEvent.ACTION_DOWN)
        {
            if (!this.IsBlack(row, col)) {
                curLine = this.GetLine(row, col);
                if (curLine != null)
                HighlightWords(curLine.GetLength());
            }
            else
            {
                curLine = null;
                ClearHighlightedWords();
            }
        }

        this.invalidate();
        return true;
    }
    
    private int GetRow(int y)
    {
        // Removes topMargin before dividing by the cell height. The caller rejects results outside
        // 0 to numRows - 1.
        return (int)((y - this.topMargin) / this.cellHeight);
    }
    
    private int GetColumn(int x)
    {
        return (int) (x / this.cellWidth);
    }
    
    private Line GetLine(int row, int col)
    {
        if (this.IsBlack(row, col)) return null;

        int startCol = col;
        while (startCol > 0)
        {
            startCol = startCol - 1;
            // Stepping onto a black cell and then back leaves startCol on the first open cell.
            // Reaching column 0 without meeting a black cell leaves it at 0.
            if (this.IsBlack(row, startCol)) { startCol = startCol + 1; break; }
        }

        int endCol = col;
        while (endCol < this.numColumns - 1)
        {
            endCol  = endCol + 1;
            if (this.IsBlack(row, endCol)) {endCol = endCol - 1; break;}
        }

        if (startCol == endCol)
        {
            //vertical case
            int startRow = row;
            while (startRow > 0)
            {
                startRow = startRow - 1;
                if (this.IsBlack(startRow, col)) { startRow = startRow + 1; break; }
            }

            int endRow = row;
            while (endRow < this.numRows - 1)
            {
                endRow  = endRow + 1;
                if (this.IsBlack(endRow, col)) {endRow = endRow - 1; break;}
            }

            // A cell that is open in neither direction comes back here as a one-cell line.
            return new Line(startRow, col, endRow, col);
        }

        return new Line(row, startCol, row, endCol);
    }
    
    private void HighlightWords(int length)
    {
        ClearHighlightedWords();
        highlightedLength = length;
        for (int i = gridView.getFirstVisiblePosition(); i <= gridView.getLastVisiblePosition(); i++)
        {
            String word = listAdapter.getItem(i);
            if (word.length() == length && remainingWords.contains(word))
            {
                // Only the rows on screen are grid children, the first visible one first; getView
                // colours the others as they scroll in. The cast needs the row layout's root to be
                // an AutoResizeTextView.
                AutoResizeTextView tView = (AutoResizeTextView)gridView.getChildAt(i - gridView.getFirstVisiblePosition());
                tView.setTextColor(Color.RED);
            }
        }
    }
    
    private void ClearHighlightedWords()
    {
        // Resetting the length as well makes rows that scroll in later come up white.
        highlightedLength = 0;
        for (int i = gridView.getFirstVisiblePosition(); i <= gridView.getLastVisiblePosition(); i++)
        {
            AutoResizeTextView tView = (AutoResizeTextView)gridView.getChildAt(i - gridView.getFirstVisiblePosition());
            tView.setTextColor(Color.WHITE);
        }
    }

    private void StrokeFittedWords()
    {
        for (int i = gridView.getFirstVisiblePosition(); i <= gridView.getLastVisiblePosition(); i++)
        {
            String word = listAdapter.getItem(i);
            AutoResizeTextView tView = (AutoResizeTextView)gridView.getChildAt(i - gridView.getFirstVisiblePosition());
            if (fittedWords.contains(word))
                tView.setPaintFlags(tView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            else
                tView.setPaintFlags(tView.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
        }
    }
    
    private boolean IsBlack(int row, int col)
    {
        // An empty open cell '-' counts as open, not black.
        if (this.curTable[row][col] == ' ' || this.curTable[row][col] == '*') return true;
        return false;
    }
    
    private boolean IsLetter(int row, int col)
    {
        // True only for a placed letter; black cells and empty '-' cells both give false. There is
        // no bounds check, so callers pass in-range indices.
        if (this.curTable[row][col] == ' ' || this.curTable[row][col] == '*' ||this.curTable[row][col] == '-') return false;
        return true;
    }
    
    private boolean CheckAndFit(String word)
    {
        // Check if this word was already added
        if (curLine == null || !remainingWords.contains(word)) return false;

        if (curLine.GetLength() == word.length())
        {
            //horizontal case
            if (curLine.IsHorizontal())
            {
                // All cells are checked before any is written, so a mismatch leaves curTable
                // unchanged. Example: slot '-A-' accepts CAT but rejects COT at the middle cell.
                for (int i = curLine.StartColumn; i <= curLine.EndColumn; i++)
                    if (curTable[curLine.StartRow][i] != '-' && word.charAt(i - curLine.StartColumn) != curTable[curLine.StartRow][i])
                        return false;

                for (int i = curLine.StartColumn; i <= curLine.EndColumn; i++)
                    curTable[curLine.StartRow][i] = word.charAt(i - curLine.StartColumn);
            }
            //vertical case
            else
            {
                for (int i = curLine.StartRow; i <= curLine.EndRow; i++)
                    if (curTable[i][curLine.StartColumn] != '-' && word.charAt(i - curLine.StartRow) != curTable[i][curLine.StartColumn])
                        return false;

                for (int i = curLine.StartRow; i <= curLine.EndRow; i++)
                    curTable[i][curLine.StartColumn] = word.charAt(i - curLine.StartRow);
            }

            // Moves the word from remaining to fitted and refreshes the strike-through and
            // colours. curLine stays selected.
            fittedWords.add(word);
            remainingWords.remove(word);
            StrokeFittedWords();
            ClearHighlightedWords();
            this.invalidate();
            // The flag stops the timer and blocks touches, and the score uses currentTime as it
            // stands at this fit.
            if (remainingWords.size() == 0)
            {
                isGameFinished = true;
                RemoveHandler();
                activity.SubmitScore(CalculateScore(currentTime));
            }
            return true;
        }
        return false;
    }

    private void DeleteCurWord()
    {
        if (curLine == null) return;

        boolean allLetters = true;
        String word = "";
        if (curLine.IsHorizontal())
        {
            for (int i = curLine.StartColumn; i <= curLine.EndColumn; i++)
            {
                // letters shared with a crossing word are kept
                boolean evict = true;
                // The neighbours checked are in the rows above and below, which this loop never
                // changes, so the order in which cells are visited does not matter.
                if (curLine.StartRow >= 1 && IsLetter(curLine.StartRow - 1, i))
                    evict = false;
                if (evict && curLine.StartRow < this.numRows - 1 && IsLetter(curLine.StartRow + 1, i))
                    evict = false;

                if (!IsLetter(curLine.StartRow, i)) allLetters = false;

                // Read before the cell may be cleared, so word holds the slot's full text.
                // Example: CAT whose A is shared with a down word keeps A, turns C and T to '-',
                // and still sends CAT back.
                word += curTable[curLine.StartRow][i];
                if (evict)
                    curTable[curLine.StartRow][i] = '-';
            }
        }
        else
        {
            for (int i = curLine.StartRow; i <= curLine.EndRow; i++)
            {
                // letters shared with a crossing word are kept
                boolean evict = true;
                if (curLine.StartColumn >= 1 && IsLetter(i, curLine.StartColumn - 1))
                    evict = false;
                if (evict && curLine.StartColumn < this.numColumns - 1 && IsLetter(i, curLine.StartColumn + 1))
                    evict = false;

                if (!IsLetter(i, curLine.StartColumn)) allLetters = false;

                word += curTable[i][curLine.StartColumn];
                if (evict)
                    curTable[i][curLine.StartColumn] = '-';
            }
        }

        // Only a fully filled slot holding a placed word returns it to the remaining list. A partly
        // filled slot, made of crossing letters and '-', or one filled by crossing words alone, is
        // just cleared.
        if (allLetters && fittedWords.contains(word))
        {
            remainingWords.add(word);
            fittedWords.remove(word);
            StrokeFittedWords();

            HighlightWords(curLine.GetLength());
        }
        this.invalidate();
    }

    public void RemoveHandler()
    {
        // Removing the pending tick ends the timer, because each tick is what schedules the next
        // one.
        mHandler.removeCallbacks(UpdateTimeTask);
    }

    public int CalculateScore(int curTime)
    {
        int totalLength = 0;
        for (String word : fittedWords) totalLength += word.length();
        double totalWords = fittedWords.size();
        double score = Math.pow(totalWords/curTime,3)*250000.0*(10 - totalLength/totalWords);
        return (int)score;
    }

    public String CalculateTime(int curTime)
    {
        int min = curTime / 60;
        int sec = curTime % 60;
        if (sec < 10)
            return min + ":" + "0" + sec;
        return min + ":" + sec;
    }
}

/*
 * Shows each word in a row inflated from simple_row. The row text comes from the adapter's own
 * copy of the list, and add and remove keep that copy in step with the ArrayAdapter list. getView
 * reuses a recycled row along with the TextView cached in its tag, and returns the row's root view
 * rather than that TextView.
 */
package telvevo.com.wordfit;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class GridViewAdapter extends ArrayAdapter<String> {
    private Context context;
    private ArrayList<String> wordList;

    public GridViewAdapter(Context context, int VIEW_RESOURCE_ID, ArrayList<String> wordList) {
        super(context, VIEW_RESOURCE_ID, wordList);
        this.context = context;
        // getCount, getPosition and getView read this copy, so later changes to the caller's list
        // do not change what is shown.
        this.wordList = new ArrayList<String>();
        this.wordList.addAll(wordList);
    }

    @Override
    public int getCount() {
        return wordList.size();
    }

    @Override
    public void add(String word) {
        super.add(word);
        this.wordList.add(word);
    }

    @Override
    public void remove(String word) {
        super.remove(word);
        this.wordList.remove(word);
    }

    @Override
    public int getPosition(String word) {
        return this.wordList.indexOf(word);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView txtWord;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.simple_row, null);
            txtWord = convertView.findViewById(R.id.rowTextView);
            // The tag holds rowTextView so a recycled row skips findViewById.
            convertView.setTag(txtWord);
        } else {
            txtWord = (TextView) convertView.getTag();
        }

        txtWord.setText(this.wordList.get(position));
        Typeface font = GameColors.GetFont(context);
        txtWord.setTypeface(font);
        txtWord.setTextSize(15);
        return convertView;
    }
}

// Stand-in for TxtReaderLib's chapter list popup (com.github.bifan-wei:TxtReader, JitPack only, not served here).
package com.bifan.txtreaderlib.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bifan.txtreaderlib.interfaces.IChapter;

import java.util.List;

/**
 * A popup listing the chapters; the current one is highlighted.
 */
public class ChapterList extends PopupWindow {

    private final ListView listView;
    private final ArrayAdapter<IChapter> adapter;
    private final int allCharNum;
    private int currentIndex = -1;

    public ChapterList(Context context, int height, List<IChapter> chapters, int allCharNum) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, height);
        this.allCharNum = allCharNum;
        listView = new ListView(context);
        adapter = new ArrayAdapter<IChapter>(context, android.R.layout.simple_list_item_1, chapters) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setText(getItem(position).getTitle());
                view.setTypeface(null, position == currentIndex ? android.graphics.Typeface.BOLD
                        : android.graphics.Typeface.NORMAL);
                return view;
            }
        };
        listView.setAdapter(adapter);
        setContentView(listView);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackGroundColor(Color.WHITE);
    }

    public ListView getListView() {
        return listView;
    }

    public ArrayAdapter<IChapter> getAdapter() {
        return adapter;
    }

    /** Number of characters in the whole text (a float, as it divides chapter offsets into progress). */
    public float getAllCharNum() {
        return allCharNum;
    }

    public void setBackGroundColor(int color) {
        setBackgroundDrawable(new ColorDrawable(color));
        listView.setBackgroundColor(color);
    }

    /** Marks the chapter with this index as the current one and scrolls to it. */
    public void setCurrentIndex(int index) {
        currentIndex = index;
        if (index >= 0 && index < adapter.getCount()) listView.setSelection(index);
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }
}

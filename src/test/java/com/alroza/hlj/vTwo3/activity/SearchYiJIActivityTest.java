/*
 * Robolectric tests drive the search screen through its edit box, button and history list. They
 * then reopen the screen to prove that the history was written to SQLite and not only kept in
 * memory. Helpers type a word and fire the keyboard search action, and they read the history rows
 * from the list adapter. A third helper checks that the started screen is the results list
 * carrying the word in the gjz extra.
 */
package com.alroza.hlj.vTwo3.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.alroza.hlj.xw.R;
import com.alroza.hlj.xw.activity.Search_ListVIew_Activity;
import com.alroza.kernel.db.DB_Dao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home search with its SQLite history (table sousuohc). */
@RunWith(RobolectricTestRunner.class)
public class SearchYiJIActivityTest {

    private static SearchYiJIActivity open() {
        return Robolectric.buildActivity(SearchYiJIActivity.class).setup().get();
    }

    /** Types the word and presses the keyboard's search key; returns the screen it opens. */
    private static Intent search(SearchYiJIActivity a, String word) {
        EditText box = (EditText) a.findViewById(R.id.et_ss);
        box.setText(word);
        // Calling onEditorAction runs the listener the screen set on the box, the same path the
        // keyboard's search key takes.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return shadowOf(a).getNextStartedActivity();
    }

    private static List<String> history(SearchYiJIActivity a) {
        ListView rows = (ListView) a.findViewById(R.id.lv_resou);
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            out.add((String) rows.getAdapter().getItem(i));
        }
        return out;
    }

    private static void assertOpensResults(Intent started, String word) {
        assertEquals(Search_ListVIew_Activity.class.getName(), started.getComponent().getClassName());
        assertEquals(word, started.getStringExtra("gjz"));
    }

    @Test
    public void searchOpensResultsAndIsRecorded() {
        SearchYiJIActivity a = open();
        assertEquals(View.GONE, a.findViewById(R.id.llqingkong).getVisibility());
        assertOpensResults(search(a, "哈尔滨"), "哈尔滨");
        ((EditText) a.findViewById(R.id.et_ss)).setText("龙江");
        a.findViewById(R.id.btn_sousuo).performClick();
        assertOpensResults(shadowOf(a).getNextStartedActivity(), "龙江");

        SearchYiJIActivity again = open();
        // Only the keyboard search was recorded: the button search for 龙江 opened the results but
        // left no history row.
        assertEquals(Arrays.asList("哈尔滨"), history(again));
        assertEquals(View.VISIBLE, again.findViewById(R.id.llqingkong).getVisibility());
        ((ListView) again.findViewById(R.id.lv_resou)).performItemClick(null, 0, 0);
        assertOpensResults(shadowOf(again).getNextStartedActivity(), "哈尔滨");
    }

    @Test
    public void historyKeepsTheFiveNewestAndClears() {
        SearchYiJIActivity a = open();
        final List<Cursor> cursors = new ArrayList<Cursor>();
        // A subclass that records every cursor it returns, so the test can check afterwards that
        // the screen closed each one.
        a.db_dao = new DB_Dao() {
            @Override
            public Cursor dao_select_one(Context context, String sql) {
                cursors.add(super.dao_select_one(context, sql));
                return cursors.get(cursors.size() - 1);
            }
        };
        // Seven searches, with k3 repeated: newest first, the distinct words are k3, k6, k5, k4,
        // k2, k1, and keeping five drops k1; two queries per search give the 14 cursors below.
        for (String w : new String[]{"k1", "k2", "k3", "k4", "k5", "k6", "k3"}) {
            search(a, w);
        }
        List<String> five = Arrays.asList("k3", "k6", "k5", "k4", "k2");
        assertEquals(five, history(a));
        assertEquals(14, cursors.size()); // the history and the trim query of each search
        for (Cursor c : cursors) {
            assertTrue(c.isClosed());
        }
        SearchYiJIActivity again = open();
        assertEquals(five, history(again));

        ListView rows = (ListView) again.findViewById(R.id.lv_resou);
        // Row 1 holds k6; its delete button removes only that word and leaves the other four in
        // order.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.qingchushuju).performClick();
        assertEquals(Arrays.asList("k3", "k5", "k4", "k2"), history(again));
        // Clearing all empties the list and hides the clear bar, and a freshly opened screen
        // confirms the table stays empty.
        again.findViewById(R.id.qingkonglishi).performClick();
        assertEquals(0, history(again).size());
        assertEquals(View.GONE, again.findViewById(R.id.llqingkong).getVisibility());
        assertEquals(0, history(open()).size());
    }
}

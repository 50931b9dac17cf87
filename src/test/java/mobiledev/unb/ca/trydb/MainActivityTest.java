/*
 * Drives MainActivity under Robolectric as a user would. The add helper fills the item and number
 * fields and clicks add, while search types a name and fires the keyboard search action. Both
 * helpers idle the main looper before returning, so assertions see the views and toasts after
 * queued work has run.
 */
package mobiledev.unb.ca.trydb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        // Runs AsyncTask background work on the calling thread, so it has finished by the time the
        // looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private TextView view(int id) {
        return activity.findViewById(id);
    }

    private void add(String item, String number) {
        view(R.id.item_edit_text).setText(item);
        view(R.id.number_edit_text).setText(number);
        view(R.id.add_button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private String search(String item) {
        view(R.id.search_edit_text).setText(item);
        view(R.id.search_edit_text).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ShadowLooper.idleMainLooper();
        // Each search must also clear its own field.
        assertEquals("", view(R.id.search_edit_text).getText().toString());
        return view(R.id.results_text_view).getText().toString();
    }

    @Test
    public void startsWithItsViewsUnderTheActionBar() {
        assertEquals("TryDB", activity.getSupportActionBar().getTitle());
        for (int id : new int[] {R.id.item_edit_text, R.id.number_edit_text, R.id.add_button,
                R.id.search_edit_text, R.id.results_text_view})
            assertTrue(view(id).isShown());
    }

    @Test
    public void addedItemsAreFoundByNameInNumberOrder() {
        add("apple", "12");
        add("pear", "1");
        add("apple", "3");
        assertEquals("", view(R.id.item_edit_text).getText().toString());
        assertEquals("", view(R.id.number_edit_text).getText().toString());
        String nl = System.lineSeparator();
        // Of the three rows, only the two apples match, and they come back as 3 then 12, ascending
        // by number, each followed by the line separator.
        assertEquals("apple: 3" + nl + "apple: 12" + nl, search("apple"));
    }

    @Test
    public void incompleteDataIsNotStoredAndNoMatchIsSaid() {
        // A number that is only whitespace counts as missing.
        add("pear", " ");
        assertEquals("Incomplete data", ShadowToast.getTextOfLatestToast());
        // Clears the first toast so the next check cannot pass on it.
        ShadowToast.reset();
        add("", "4");
        assertEquals("Incomplete data", ShadowToast.getTextOfLatestToast());
        // Both rejected adds left no pear row, so the search reports no match.
        assertEquals("Sorry, no results", search("pear"));
    }
}

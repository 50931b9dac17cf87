/*
 * Lets the user store item and number pairs in the "mytable" SQLite table and look rows up by
 * exact item name. The add button checks that both fields are non-blank, then passes their text to
 * AddTask, which inserts the row off the main thread and clears the inputs afterwards. The
 * keyboard's search action hands the search text to QueryTask, which collects matching rows sorted
 * by number and shows them, or a no-results message. Both tasks use the DBHelper created in
 * onCreate.
 */
package mobiledev.unb.ca.trydb;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class MainActivity extends AppCompatActivity {

    private static final String TAG = "TAG";
    private Button mAddButton;
    private EditText mSearchEditText;
    private EditText mItemEditText;
    private EditText mNumberEditText;
    private TextView mResultsTextView;
    private DBHelper mDBHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mDBHelper = new DBHelper(this);
        mAddButton = findViewById(R.id.add_button);
        mSearchEditText = findViewById(R.id.search_edit_text);
        mItemEditText = findViewById(R.id.item_edit_text);
        mNumberEditText = findViewById(R.id.number_edit_text);
        mResultsTextView = findViewById(R.id.results_text_view);
        mAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank checks use trimmed text, so "  " is rejected, but the values sent to
                // AddTask are untrimmed: " apple " is stored with its spaces.
                if(mNumberEditText.getText().toString().trim().length()==0||
                        mItemEditText.getText().toString().trim().length()==0)
                    Toast.makeText(MainActivity.this, "Incomplete data", Toast.LENGTH_SHORT).show();
                else {
                    String item = mItemEditText.getText().toString();
                    String num = mNumberEditText.getText().toString();
                    AddTask addTask = new AddTask();
                    addTask.execute(item, num);
                }
            }
        });

        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action starts a query; Enter or other editor actions do nothing
                // here.
                if (actionId == (EditorInfo.IME_ACTION_SEARCH)) {
                    String searchText = v.getText().toString();
                    QueryTask queryTask = new QueryTask();
                    queryTask.execute(searchText);
                }
                // Returning false leaves the action unconsumed, so the default editor handling
                // still runs after the query starts.
                return false;
            }
        });
    }

    /**
     * params must hold the item at index 0 and the number at index 1, matching the order given to
     * execute in the click handler.
     */
    private class AddTask extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... params) {
            String item = params[0];
            String num = params[1];
            SQLiteDatabase db = mDBHelper.getWritableDatabase();
            ContentValues vals = new ContentValues();
            vals.put("item", item);
            // The number is stored as the string taken from the field.
            vals.put("number", num);
            db.insert("mytable", null, vals);
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            // onPostExecute runs on the main thread, so the views can be cleared here once the
            // insert is done.
            mItemEditText.setText("");
            mNumberEditText.setText("");
            InputMethodManager inputManager =
                    (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    private class QueryTask extends AsyncTask<String,Void,String> {
        @Override
        protected String doInBackground(String... params) {
            String searchText = params[0];
            SQLiteDatabase db = mDBHelper.getReadableDatabase();
            String table = "mytable";
            String[] columns = new String[] {"item","number"};
            // The "?" placeholder is bound to searchText, so only rows whose item equals the
            // search text exactly are returned.
            String selection = "item=?";
            String[] selectionArgs = new String[] {searchText};
            String groupBy = null;
            String having = null;
            String orderBy = "number";
            String result = "";
            Cursor ptr = db.query(table,columns,selection,selectionArgs,groupBy,having,orderBy);
            // With no matches, moveToFirst finds no row and isAfterLast is already true, so the
            // loop is skipped and result stays "".
            ptr.moveToFirst();
            while (!ptr.isAfterLast()) {
                String item = ptr.getString(ptr.getColumnIndex("item"));
                String num = ptr.getString(ptr.getColumnIndex("number"));
                // Each row adds one line, such as "apple: 3" followed by the platform line
                // separator.
                result += (item + ": " + num + System.getProperty("line.separator"));
                ptr.moveToNext();
            }
            ptr.close();
            return result;
        }
        @Override
        protected void onPostExecute(String result) {
            mSearchEditText.setText("");
            // An empty result, as in the no-match case, is replaced by the message before it is
            // shown.
            if (result.equals(""))
                result = "Sorry, no results";
            mResultsTextView.setText(result);
        }
    }
}

/*
 * Shows one group of stock-pick conditions in a list with the group's title, choosing the group by
 * the pager index that createIntent puts in the launch intent. onCreate reads that index, wires
 * the close button, starts a background load and logs a view event. The load reads all condition
 * groups from the in-memory data cache and turns any failure into a numeric error code. On the
 * main thread it either shows an error toast or fills the title and list from the group at the
 * stored index.
 */
package com.privovio.chipk.screen.mainpage.recommendStock.userpick;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.privovio.chipk.R;
import com.privovio.chipk.screen.BaseActivity;
import com.privovio.mobilebackend.chipk.variable.ChipkPickConditionInfo;
import com.privovio.mobilebackend.generalTools.ServerException;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.security.cert.CertificateException;
import java.util.ArrayList;

import module.SharedPreferencesManager;
import module.chipk.FlurryModule;
import module.chipk.memorycache.ChipkPickConditionDataCache;

import org.json.JSONException;

import variable.ErrorHandleSet;

public class UserPickConditionActivity extends BaseActivity {

    /**
     * Chosen by the caller and read once in onCreate; the task callback uses it to pick which
     * group's title and conditions are shown.
     */
    private int mPagerIndex;

    /**
     * Stores the index under a key taken from a string resource, the same key onCreate reads back,
     * so starting the screen through here keeps the two in step.
     */
    public static Intent createIntent(Context context, int pagerIndex) {
        Intent intent = new Intent(context, UserPickConditionActivity.class);
        intent.putExtra(context.getString(R.string.chipkPickConditionPagerIndex), pagerIndex);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chipk_pick_condition);

        // With no extra present this falls back to 0, the first group.
        mPagerIndex = getIntent().getIntExtra(getString(R.string.chipkPickConditionPagerIndex), 0);

        findViewById(R.id.close_imagebutton).setOnClickListener(v -> finish());

        // Uses the shared thread pool instead of the default serial executor, so this load does
        // not wait behind other queued AsyncTasks.
        new GetChipkPickConditionTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        FlurryModule.LogPicksCondition();
    }

    /**
     * Static and holding the activity only through a weak reference, so a pending load does not
     * keep a closed screen in memory.
     */
    private static class GetChipkPickConditionTask extends AsyncTask<Integer, Void, ArrayList<ChipkPickConditionInfo>> {
        private final WeakReference<UserPickConditionActivity> chipkPickConditionActivityWeakReference;
        /**
         * Zero means success. It is set in doInBackground and read in onPostExecute, which
         * AsyncTask runs only after doInBackground returns.
         */
        private int errorCode;

        private GetChipkPickConditionTask(UserPickConditionActivity context) {
            chipkPickConditionActivityWeakReference = new WeakReference<>(context);
        }

        @Override
        protected ArrayList<ChipkPickConditionInfo> doInBackground(Integer... integers) {
            ArrayList<ChipkPickConditionInfo> pickConditionInfos = new ArrayList<>();
            // Without a server template the fetch is skipped and an empty list is returned with
            // the error code set.
            if (SharedPreferencesManager.getInstance().getChipKServerTemplate() == null) {
                errorCode = 1010340;
                return pickConditionInfos;
            }
            try {
                // If GetData throws, the empty list made above is returned and only errorCode
                // records which of the four checked exceptions occurred.
                pickConditionInfos = ChipkPickConditionDataCache.getInstance().GetData();
            } catch (CertificateException e) {
                errorCode = 1010344;
            } catch (IOException e) {
                errorCode = 1010343;
            } catch (JSONException e) {
                errorCode = 1010341;
            } catch (ServerException e) {
                errorCode = 1010342;
            }
            return pickConditionInfos;
        }

        @Override
        protected void onPostExecute(ArrayList<ChipkPickConditionInfo> chipkPickConditionInfos) {
            final UserPickConditionActivity chipkPickConditionActivity = chipkPickConditionActivityWeakReference.get();
            // The result can arrive after the user has left, so UI work is skipped once the
            // activity is collected, destroyed or finishing.
            if (chipkPickConditionActivity == null || chipkPickConditionActivity.isDestroyed() || chipkPickConditionActivity.isFinishing())
                return;
            // On any error only a toast is shown and the returned list is not read.
            if (errorCode != 0) {
                ErrorHandleSet.showErrorToast(chipkPickConditionActivity, errorCode);
                return;
            }
            //title
            chipkPickConditionActivity.setTitleText(chipkPickConditionInfos.get(chipkPickConditionActivity.mPagerIndex).groupTitle);

            // Fill the condition list for the selected group.
            UserPickConditionAdapter chipkPickConditionAdapter = new UserPickConditionAdapter(chipkPickConditionActivity, chipkPickConditionInfos.get(chipkPickConditionActivity.mPagerIndex).pickConditions);
            ((ListView) chipkPickConditionActivity.findViewById(R.id.condition_listview)).setAdapter(chipkPickConditionAdapter);
        }
    }


    /**
     * Called from the task's onPostExecute, which runs on the main thread.
     */
    private void setTitleText(CharSequence title) {
        ((TextView) findViewById(R.id.condition_title_textview)).setText(title);
    }

}

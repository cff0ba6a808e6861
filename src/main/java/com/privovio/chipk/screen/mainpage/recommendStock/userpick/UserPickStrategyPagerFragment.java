/*
 * Shows the user's saved stock-pick strategies as pages of a tabbed ViewPager, or shows an
 * empty-state screen when there are none. onViewCreated starts GetUserPickStrategyGroupTask, which
 * loads the strategy list off the main thread and then, in onPostExecute, either fills the pager
 * or shows the empty state. On the first empty result it also starts GetBargainChipPageIndexTask,
 * which asks the server which recommend-stock page to show, stores that choice in
 * SharedPreferencesManager and tells the host through ReplacePickStockFragmentEvent to switch to
 * it. Later empty results reuse the stored choice. Both tasks reach the fragment only through weak
 * references and are cancelled in onDestroy.
 */
package com.privovio.chipk.screen.mainpage.recommendStock.userpick;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.privovio.chipk.R;
import com.privovio.chipk.databinding.FragmentUserPickStrategyBinding;
import com.privovio.chipk.screen.mainpage.recommendStock.PickStockPageType;
import com.privovio.chipk.screen.mainpage.recommendStock.ReplacePickStockFragmentEvent;
import com.privovio.chipk.screen.webview.WebViewActivity;
import com.privovio.mobilebackend.chipk.ChipKService;
import com.privovio.mobilebackend.chipk.variable.BargainChipPageResponse;
import com.privovio.mobilebackend.chipk.variable.ChipkPickConditionInfo;
import com.privovio.mobilebackend.generalTools.ServerException;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.security.cert.CertificateException;
import java.util.ArrayList;

import module.SharedPreferencesManager;
import module.chipk.FlurryModule;
import module.chipk.memorycache.ChipkPickConditionDataCache;
import module.flavor.FlavorBehavior;

import org.json.JSONException;

import variable.ErrorHandleSet;

/**
 * Strategies
 */

public class UserPickStrategyPagerFragment extends Fragment {

    /**
     * Created only when the loaded list is non-empty, with one page per ChipkPickConditionInfo.
     */
    private UserPickStrategyPagerAdapter mChipkPickAdapter;

    /**
     * Page to show first. newInstance sets it, and the page listener keeps it equal to the
     * selected page, so the floating button opens the condition screen for the page on screen.
     */
    private int mIndex;

    /**
     * Held so that onDestroy can cancel the load if it is still running.
     */
    private GetUserPickStrategyGroupTask mTask;
    /**
     * Assigned only on the first empty result and null otherwise, which is why onDestroy checks
     * it.
     */
    private GetBargainChipPageIndexTask mPageIndexTask;

    /**
     * Hidden when the list is empty, since there is then no strategy to look at.
     */
    private FloatingActionButton checkPickStrategyFab;

    /**
     * Null until onCreateView runs; onPostExecute checks it before touching any view.
     */
    private FragmentUserPickStrategyBinding binding;

    /**
     * Host callback used to leave this screen for a recommend-stock page. It may be null, and each
     * use checks for that.
     */
    private ReplacePickStockFragmentEvent replacePickStockFragmentEvent;

    /**
     * The index and the callback are kept in plain fields, not in the arguments Bundle.
     */
    public static UserPickStrategyPagerFragment newInstance(int index, ReplacePickStockFragmentEvent replacePickStockFragmentEvent) {
        UserPickStrategyPagerFragment fragment = new UserPickStrategyPagerFragment();
        fragment.init(index, replacePickStockFragmentEvent);
        return fragment;
    }

    private void init(int index, ReplacePickStockFragmentEvent replacePickStockFragmentEvent) {
        mIndex = index;
        this.replacePickStockFragmentEvent = replacePickStockFragmentEvent;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment framework adds the returned root to the
        // container.
        binding = FragmentUserPickStrategyBinding.inflate(inflater);

        checkPickStrategyFab = binding.checkPickStrategyFab;
        checkPickStrategyFab.setImageResource(R.drawable.btn_look_setting);
        checkPickStrategyFab.setOnClickListener(v -> {
            if (getContext() != null) {
                // Passes the current page index so that the opened screen matches the tab the user
                // is on.
                startActivity(UserPickConditionActivity.createIntent(getContext(), mIndex));
            }
        });
        // Linked before the pager has an adapter; the tabs fill in once onPostExecute sets one,
        // because setupWithViewPager listens for adapter changes.
        binding.userPickStrategyTabLayout.setupWithViewPager(binding.userPickStrategyViewpager);
        return binding.getRoot();
    }


    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // THREAD_POOL_EXECUTOR lets the load run alongside other AsyncTasks instead of queuing
        // behind them on the default serial executor.
        mTask = new GetUserPickStrategyGroupTask(this);
        mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // cancel(true) interrupts the worker thread if it is running and makes AsyncTask call
        // onCancelled instead of onPostExecute, so no result reaches a destroyed fragment.
        if (mTask != null) {
            mTask.cancel(true);
        }
        if (mPageIndexTask != null) {
            mPageIndexTask.cancel(true);
        }
        super.onDestroy();
    }

    private static class GetUserPickStrategyGroupTask extends AsyncTask<Integer, Void, ArrayList<ChipkPickConditionInfo>> {

        /**
         * Zero means success. Each kind of failure sets its own nonzero code, which onPostExecute
         * shows as a toast.
         */
        private int errorCode;

        /**
         * Weak so that a running task does not keep a closed fragment in memory.
         */
        private final WeakReference<UserPickStrategyPagerFragment> userPickStrategyFragmentWeakReference;

        private GetUserPickStrategyGroupTask(UserPickStrategyPagerFragment userPickStrategyFragment) {
            this.userPickStrategyFragmentWeakReference = new WeakReference<>(userPickStrategyFragment);
        }

        @Override
        protected ArrayList<ChipkPickConditionInfo> doInBackground(Integer... integers) {
            // Starts empty so that every failure path still returns a non-null list.
            ArrayList<ChipkPickConditionInfo> response = new ArrayList<>();

            // Without a server template no request is made at all.
            if (SharedPreferencesManager.getInstance().getChipKServerTemplate() == null) {
                errorCode = 1010340;
                return response;
            }

            try {
                // Any caught exception leaves response as the empty list created above.
                response = ChipkPickConditionDataCache.getInstance().GetData();
            } catch (CertificateException e) {
                errorCode = 1010344;
            } catch (IOException e) {
                errorCode = 1010343;
            }  catch (JSONException e) {
                errorCode = 1010341;
            } catch (ServerException e) {
                errorCode = 1010342;
            }
            return response;
        }

        @Override
        protected void onPostExecute(ArrayList<ChipkPickConditionInfo> response) {
            UserPickStrategyPagerFragment userPickStrategyPagerFragment = userPickStrategyFragmentWeakReference.get();
            if (userPickStrategyPagerFragment == null || userPickStrategyPagerFragment.isDetached() || userPickStrategyPagerFragment.isRemoving()) {
                return;
            }

            // Checked before the size test so that a failed load shows an error toast rather than
            // the empty-state screen.
            if(errorCode != 0) {
                ErrorHandleSet.showErrorToast(userPickStrategyPagerFragment.getActivity(), errorCode);
                return;
            }

            if (userPickStrategyPagerFragment.binding != null

            ) {
                // An empty list here means the load succeeded and the user simply has no
                // strategies.
                if (response.size() == 0) {
                    LinearLayout layoutNoChipkPickCondition = userPickStrategyPagerFragment.binding.layoutNoChipkPickCondition;
                    Button buttonTeachChipkPickCondition = userPickStrategyPagerFragment.binding.buttonTeachChipkPickCondition;
                    layoutNoChipkPickCondition.setVisibility(View.VISIBLE);
                    // The teaching page address is built from the server template plus a fixed
                    // path.
                    buttonTeachChipkPickCondition.setOnClickListener(v -> {
                        FlurryModule.LogPickStockTeaching();
                        if (userPickStrategyPagerFragment.getContext() != null) {
                            userPickStrategyPagerFragment.startActivity(
                                    WebViewActivity.createIntent(userPickStrategyPagerFragment.getContext(), SharedPreferencesManager.getInstance().getChipKServerTemplate() + "notes/note-detail.aspx?nid=106891", false,
                                            "我的選股"));
                        }
                    });
                    userPickStrategyPagerFragment.checkPickStrategyFab.hide();
                    // The flag is set before the request starts. Every later empty result
                    // therefore takes the else branch and uses the stored page type, whether or
                    // not this request succeeds.
                    if (!SharedPreferencesManager.getInstance().getIsGetBargainChipPage()) {
                        SharedPreferencesManager.getInstance().setIsGetBargainChipPage(true);
                        userPickStrategyPagerFragment.mPageIndexTask = new GetBargainChipPageIndexTask(userPickStrategyPagerFragment);
                        userPickStrategyPagerFragment.mPageIndexTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        if (userPickStrategyPagerFragment.replacePickStockFragmentEvent != null) {
                            // Jumps straight to the page type stored by an earlier
                            // GetBargainChipPageIndexTask, at position 0.
                            userPickStrategyPagerFragment.replacePickStockFragmentEvent.changeToRecommendStock(SharedPreferencesManager.getInstance().getBargainChipPageType(), 0);
                        }
                    }

                } else {
                    FlurryModule.LogRecommendStockPage("我的");
                    // Uses the child fragment manager because the page fragments live inside this
                    // fragment.
                    userPickStrategyPagerFragment.mChipkPickAdapter = new UserPickStrategyPagerAdapter(userPickStrategyPagerFragment.getChildFragmentManager(), response);
                    ViewPager pickPager = userPickStrategyPagerFragment.binding.userPickStrategyViewpager;
                    pickPager.setAdapter(userPickStrategyPagerFragment.mChipkPickAdapter);
                    // Restores the page chosen by newInstance or by the last swipe. For example,
                    // newInstance(2, ...) opens on the third strategy.
                    pickPager.setCurrentItem(userPickStrategyPagerFragment.mIndex);
                    pickPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                        @Override
                        public void onPageSelected(int position) {
                            // Keeps mIndex in step with both swipes and tab taps.
                            userPickStrategyPagerFragment.mIndex = position;
                        }
                    });
                }
            }
        }
    }

    /**
     * Asks the server which recommend-stock page to show when the user has no strategies, stores
     * the answer and switches the host to that page.
     */
    private static class GetBargainChipPageIndexTask extends AsyncTask<Void, Void, BargainChipPageResponse> {

        private final WeakReference<UserPickStrategyPagerFragment> userPickStrategyFragmentWeakReference;

        private GetBargainChipPageIndexTask(UserPickStrategyPagerFragment userPickStrategyFragment) {
            this.userPickStrategyFragmentWeakReference = new WeakReference<>(userPickStrategyFragment);
        }

        @Override
        protected BargainChipPageResponse doInBackground(Void... voids) {
            // Created up front so that the exception handlers can set responseCode on a non-null
            // object.
            BargainChipPageResponse response = new BargainChipPageResponse();
            try {
                response = ChipKService.getBargainChipPage(FlavorBehavior.INSTANCE.getAppId(), SharedPreferencesManager.getInstance().getChipKServerTemplate(),
                        SharedPreferencesManager.getInstance().getMemberGuid(), SharedPreferencesManager.getInstance().getAuthToken());
            } catch (IOException e) {
                response.responseCode = 1010348;
            } catch (JSONException e) {
                response.responseCode = 1010346;
            } catch (CertificateException e) {
                response.responseCode = 1010349;
            } catch (ServerException e) {
                response.responseCode = 1010347;
            }
            return response;
        }

        @Override
        protected void onPostExecute(BargainChipPageResponse response) {

            UserPickStrategyPagerFragment userPickStrategyPagerFragment = userPickStrategyFragmentWeakReference.get();
            if (userPickStrategyPagerFragment == null ||
                    userPickStrategyPagerFragment.isDetached() ||
                    userPickStrategyPagerFragment.isRemoving()
            ) {
                return;
            }

            // A nonzero code comes either from the server response or from the handlers above. In
            // both cases nothing is stored and the screen stays on the empty state.
            if (response.responseCode != 0) {
                ErrorHandleSet.showErrorToast(userPickStrategyPagerFragment.getActivity(), response.responseCode);
                return;
            }

            PickStockPageType pickStockPageType;

            // Any pageIndex that matches neither the BULL tag nor the BEAR tag falls back to
            // LEADER_BOARD.
            if (response.pageIndex == PickStockPageType.BULL.getTag()) {
                pickStockPageType = PickStockPageType.BULL;
            } else if (response.pageIndex == PickStockPageType.BEAR.getTag()) {
                pickStockPageType = PickStockPageType.BEAR;
            } else {
                pickStockPageType = PickStockPageType.LEADER_BOARD;
            }
            // Stored so that later empty results can switch pages without asking the server again.
            SharedPreferencesManager.getInstance().setBargainChipPageType(pickStockPageType);

            if (userPickStrategyPagerFragment.replacePickStockFragmentEvent != null) {
                userPickStrategyPagerFragment.replacePickStockFragmentEvent.changeToRecommendStock(pickStockPageType, 0);
            }
        }
    }
}

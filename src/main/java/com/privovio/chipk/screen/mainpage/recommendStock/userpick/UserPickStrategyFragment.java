/*
 * Shows the stocks that match one stock-pick condition, chosen by the page type and index in the
 * fragment arguments, in a sortable list with live quote updates. On resume, an empty list
 * triggers getUserPickStock, which zips the cached condition results with the full stock name list
 * on a single-thread executor created for that resume, and keeps only stocks found in both. A
 * filled list instead restarts the tick subscription. Each tick emission is copied onto cloned
 * rows and passed to updateList, which sorts by the current sortStrategy, submits to the adapter
 * and stores the list back in userPickStocks. Header clicks go through sortHeaderClicked and
 * applyStrategy, which swap header icons, re-sort, scroll to the top and show a snackbar, while
 * subscriptions sit in a CompositeDisposable that is cleared on pause and disposed on destroy.
 */
package com.privovio.chipk.screen.mainpage.recommendStock.userpick;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privovio.backend2.base.model.exception.UnauthorizedException;
import com.privovio.chipk.R;
import com.privovio.chipk.databinding.LayoutUserPickAllContentBinding;
import com.privovio.chipk.di.ModuleKt;
import com.privovio.chipk.extension.ActivityExtKt;
import com.privovio.chipk.screen.mainpage.recommendStock.PickStockPageType;
import com.privovio.mobilebackend.chipk.variable.RecommendStock;
import com.privovio.mobilebackend.generalTools.ServerException;
import com.google.android.material.snackbar.Snackbar;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Lazy;

import module.chipk.memorycache.ChipkPickConditionStockCache;
import module.repository.instanttick.Tick;
import module.usecase.instanttick.InstantTickUseCase;
import module.usecase.stocknamemap.StockNameData;
import module.usecase.stocknamemap.StockNameMappingUseCase;
import module.usecase.stocknamemap.StockProperty;

import org.json.JSONException;
import org.koin.java.KoinJavaComponent;

import variable.ErrorHandleSet;

public class UserPickStrategyFragment extends Fragment {

    /**
     * These values serve two roles: they are the header ids passed to sortHeaderClicked, and NONE,
     * STOCK and INFO are also sort strategy codes 0 to 2. Strategy codes 3 to 7 are plain
     * literals. Header PRICE (3) and strategy 3 (volume descending) share a value but mean
     * different things.
     */
    public static final int NONE = 0;
    public static final int STOCK = 1;
    public static final int INFO = 2;
    public static final int PRICE = 3;
    public static final int PRICE_CHANGED = 4;
    private static final String TAG = UserPickStrategyFragment.class.getSimpleName();
    private static final String ARG_PAGE = "argPage";
    private static final String ARG_INDEX = "argIndex";
    /**
     * A result with more than this many rows gets one extra notice row appended in onSuccess.
     */
    private static final int MAX_DISPLAY_COUNT = 100;
    private static final int VIEW_STATE_NORMAL = 1;
    private static final int VIEW_STATE_EMPTY = 2;
    /**
     * Both use cases are resolved through Koin lazily, on the first getValue call. The tick use
     * case is looked up with a qualifier supplied by ModuleKt.
     */
    private final Lazy<InstantTickUseCase> instantTickUseCaseLazy = KoinJavaComponent.inject(InstantTickUseCase.class, ModuleKt.getWebSocketStockTick2());
    private final Lazy<StockNameMappingUseCase> stockNameMappingUseCaseLazy = KoinJavaComponent.inject(StockNameMappingUseCase.class);
    private PickStockPageType page;
    private int index;
    private LayoutUserPickAllContentBinding binding;
    private UserPickStockAdapter adapter;
    /**
     * Always the list most recently handed to the adapter by updateList. A new list replaces it
     * rather than the old one being edited.
     */
    private ArrayList<UserPickStock> userPickStocks;
    /**
     * Holds -1 for no sort yet, otherwise a code from 0 to 7 as listed in getStrategyDescription.
     * resetPreviousStrategyDrawable reads it before it changes.
     */
    private int sortStrategy;
    private RecyclerView.RecycledViewPool recycledViewPool;
    /**
     * Created once with the binding in onCreateView. onPause clears it so it can take new
     * subscriptions on resume, and onDestroy disposes it for good.
     */
    private CompositeDisposable disposable;
    /**
     * A fresh single-thread executor is made in each onResume and shut down on pause and destroy.
     * Only the cache load in getUserPickStock runs on it.
     */
    private ExecutorService executor;

    public static UserPickStrategyFragment newInstance(PickStockPageType page, int index) {
        UserPickStrategyFragment fragment = new UserPickStrategyFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page.getTag());
        args.putInt(ARG_INDEX, index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The page type travels as its integer tag, because newInstance stores page.getTag()
            // rather than the enum itself.
            page = PickStockPageType.getByTag(getArguments().getInt(ARG_PAGE));
            index = getArguments().getInt(ARG_INDEX, 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding is never cleared, so a later onCreateView returns the same root view with
        // its adapter, list and sort state intact.
        if (binding == null) {
            binding = LayoutUserPickAllContentBinding.inflate(inflater);
            disposable = new CompositeDisposable();
            binding.sortableHeaderButton1FrameLayout.setOnClickListener(view -> sortHeaderClicked(STOCK));
            binding.sortableHeaderButton2FrameLayout.setOnClickListener(view -> sortHeaderClicked(INFO));
            binding.sortableHeaderButton3FrameLayout.setOnClickListener(view -> sortHeaderClicked(PRICE));
            binding.sortableHeaderButton4FrameLayout.setOnClickListener(view -> sortHeaderClicked(PRICE_CHANGED));

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(inflater.getContext());
            linearLayoutManager.setRecycleChildrenOnDetach(true);
            binding.userPickStockContentRecyclerView.setLayoutManager(linearLayoutManager);
            // A pool takes effect only if setSharedRecycledViewPool was called before this first
            // inflation.
            if (recycledViewPool != null) {
                binding.userPickStockContentRecyclerView.setRecycledViewPool(recycledViewPool);
            }
            int orientation = linearLayoutManager.getOrientation();
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(inflater.getContext(), orientation);
            Drawable divider = ContextCompat.getDrawable(inflater.getContext(), R.drawable.recommend_stock_recyclerview_divider);
            Objects.requireNonNull(divider, "Divider cannot be null");
            dividerItemDecoration.setDrawable(divider);
            binding.userPickStockContentRecyclerView.addItemDecoration(dividerItemDecoration);
            adapter = new UserPickStockAdapter(new UserPickStockItemCallback());
            // The list and adapter must exist before applyStrategy, which copies userPickStocks
            // and calls updateList.
            userPickStocks = new ArrayList<>();
            binding.userPickStockContentRecyclerView.setAdapter(adapter);
            // With -1, resetPreviousStrategyDrawable matches no case, so every header keeps its
            // layout icon and no comparator is applied.
            sortStrategy = -1;
            applyStrategy(sortStrategy);
        }
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();

        // An executor left over from a resume without a matching pause is stopped before a new one
        // is made.
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
        executor = Executors.newSingleThreadExecutor();

        // A load that returned no rows leaves the list empty, so every resume tries the load
        // again. Otherwise only the tick stream, stopped by the clear in onPause, is restarted.
        if (userPickStocks == null || userPickStocks.isEmpty()) {
            getUserPickStock();
        } else {
            startLongPollingRealtimeTick(userPickStocks);
        }

    }

    @Override
    public void onPause() {
        if (disposable != null) {
            // clear rather than dispose, so onResume can add new subscriptions to the same
            // container.
            disposable.clear();
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (disposable != null) {
            disposable.dispose();
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
        super.onDestroy();
    }

    @SuppressLint("CheckResult")
    private void getUserPickStock() {
        // Each recommended stock is checked against every name entry. A stock with no matching
        // entry is dropped, and an id that matches two entries yields two rows. For example, 3
        // recommended stocks against 2000 names cost 6000 comparisons.
        Single<ArrayList<UserPickStock>> single = Single.zip(
                Single.fromCallable(() -> ChipkPickConditionStockCache.getInstance().GetData(page.getTag(), index)),
                stockNameMappingUseCaseLazy.getValue().getAllStocks(),
                (recommendStocks, stockNameDataList) -> {
                    ArrayList<UserPickStock> userPickStockList = new ArrayList<>();
                    for (RecommendStock recommendStock : recommendStocks) {
                        String id = recommendStock.stockId;
                        for (StockNameData stockNameData : stockNameDataList) {
                            if (stockNameData.getId().equals(id)) {
                                UserPickStock userPickStock = new UserPickStock(recommendStock, stockNameData.getProperty());
                                userPickStockList.add(userPickStock);
                            }
                        }
                    }
                    return userPickStockList;
                }
        );
        // subscribeOn moves the cache read onto this resume's executor. Results and the progress
        // bar changes run on the main thread, and doFinally also hides the bar when the
        // subscription is cleared on pause.
        single.subscribeOn(Schedulers.from(executor))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> binding.recommendStockProgressBar.setVisibility(View.VISIBLE))
                .doFinally(() -> binding.recommendStockProgressBar.setVisibility(View.GONE))
                .subscribe(new SingleObserver<ArrayList<UserPickStock>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onSuccess(ArrayList<UserPickStock> userPickStocksTemp) {
                        userPickStocks.clear();
                        // When there are more than MAX_DISPLAY_COUNT results, a row with an empty
                        // id and a notice text is appended. For example, 150 matches give 151
                        // rows, and the notice row's place after sorting depends on the
                        // comparator.
                        userPickStocks = userPickStocksTemp;
                        if (userPickStocks.size() > MAX_DISPLAY_COUNT) {
                            UserPickStock userPickStock = new UserPickStock("", "", StockProperty.STOCK);
                            userPickStock.setInformation("此選股條件尚有其他符合個股，\n詳情請至電腦版查詢。");
                            userPickStocks.add(userPickStock);
                        }
                        updateList(userPickStocks, sortStrategy);
                        // The notice row's empty id is included in the ids sent to the tick use
                        // case.
                        if (!userPickStocks.isEmpty()) {
                            startLongPollingRealtimeTick(userPickStocks);
                            updateViewState(VIEW_STATE_NORMAL);
                        } else {
                            updateViewState(VIEW_STATE_EMPTY);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Known failure types map to numeric codes for ErrorHandleSet's toast. Any
                        // other error is only logged. The activity may be null if the fragment has
                        // been detached.
                        FragmentActivity activity = getActivity();
                        if (e instanceof IOException) {
                            ErrorHandleSet.showErrorToast(activity, 1010048);
                        } else if (e instanceof JSONException) {
                            ErrorHandleSet.showErrorToast(activity, 1010047);
                        } else if (e instanceof ServerException) {
                            ErrorHandleSet.showErrorToast(activity, 1010046);
                        } else if (e instanceof CertificateException) {
                            ErrorHandleSet.showErrorToast(activity, 101);
                        } else if (e instanceof NullPointerException) {
                            ErrorHandleSet.showErrorToast(activity, 1010421);
                        } else {
                            Log.e(TAG, "onError: ", e);
                        }
                    }
                });
    }

    private void updateViewState(@ViewState int viewState) {
        if (viewState == VIEW_STATE_EMPTY) {
            binding.emptyContentLinearLayout.setVisibility(View.VISIBLE);
        } else {
            binding.emptyContentLinearLayout.setVisibility(View.GONE);
        }
    }

    private void startLongPollingRealtimeTick(List<UserPickStock> userPickStocks) {
        if (!userPickStocks.isEmpty()) {
            List<String> stockIds = new ArrayList<>();
            for (UserPickStock userPickStock : userPickStocks) {
                stockIds.add(userPickStock.getStockId());
            }

            // The subscription runs on the io scheduler and delivers each emitted tick list on the
            // main thread. It is registered in disposable so onPause stops it.
            disposable.add(
                    instantTickUseCaseLazy.getValue().invoke(stockIds)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    this::handleNewTickResponse,
                                    throwable -> {
                                        // An authorization failure shows the no-auth alert only
                                        // while the fragment is still attached to an activity.
                                        if (throwable instanceof UnauthorizedException) {
                                            FragmentActivity activity = getActivity();
                                            if (activity != null) {
                                                ActivityExtKt.showNoAuthAlert(activity);
                                            }
                                        } else {
                                            throwable.printStackTrace();
                                        }
                                    }
                            )
            );
        }
    }

    private void handleNewTickResponse(List<Tick> ticks) {
        // The rows are cloned so the objects already submitted to the adapter keep their old
        // values, which lets the item callback compare old against new. A row whose clone fails is
        // left out of the new list.
        ArrayList<UserPickStock> dataList = new ArrayList<>();
        for (UserPickStock userPickStock : userPickStocks) {
            try {
                dataList.add(userPickStock.clone());
            } catch (CloneNotSupportedException e) {
                Log.e(TAG, "handleNewTickResponse: ", e);
            }
        }
        // Every row with the tick's stock id is updated, and ticks for ids not in the list are
        // ignored. Re-sorting by the current strategy can then move rows as prices change.
        for (Tick tick : ticks) {
            for (UserPickStock userPickStock : dataList) {
                if (userPickStock.getStockId().equals(tick.getStockId())) {
                    userPickStock.setNowPrice(tick.getClosePrice());
                    userPickStock.setVolume(tick.getTotalVolume());
                    userPickStock.setPriceChanged(tick.getPriceChanged());
                    userPickStock.setQuoteChanged(tick.getPriceChangedPercentage());
                    userPickStock.setLimitDown(tick.getFloorPrice());
                    userPickStock.setLimitUp(tick.getCeilingPrice());
                }
            }
        }
        updateList(dataList, sortStrategy);
    }

    // A header first sorts descending; clicking it again while descending switches to ascending.
    private void sortHeaderClicked(@SortableHeader int header) {
        // Stays -1 for NONE, which no header passes. applyStrategy(-1) then resets the icons, and
        // the empty description means no snackbar is shown.
        int strategy = -1;
        switch (header) {
            case STOCK:
                // The stock header alternates between 1 and 0. For example, from 1 a click gives
                // 0, and from 0 or any other code it gives 1.
                strategy = sortStrategy != STOCK ? STOCK : NONE;
                break;
            case PRICE:
                // Example: when sortStrategy is 5, a click gives 4. When it is 4, or a different
                // header's code, the click gives 5.
                strategy = sortStrategy == 5 ? 4 : 5;
                break;
            case PRICE_CHANGED:
                strategy = sortStrategy == 7 ? 6 : 7;
                break;
            case NONE:
                break;
            case INFO:
            default:
                strategy = sortStrategy == 3 ? 2 : 3;
                break;
        }
        applyStrategy(strategy);
        snackbarNewStrategy(strategy);
    }

    private void snackbarNewStrategy(int strategy) {
        String description = getStrategyDescription(strategy);
        if (!TextUtils.isEmpty(description)) {
            Snackbar.make(binding.sortHintSnackbarCoordinatorLayout, description, Snackbar.LENGTH_SHORT).show();
        }
    }

    private void applyStrategy(int strategy) {
        // This must run before sortStrategy is overwritten further down, because it uses the old
        // code to find the header to reset.
        resetPreviousStrategyDrawable(sortStrategy);
        switch (strategy) {
            case NONE:
                binding.sortableHeader1TextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_sort_up, 0);
                break;
            case STOCK:
                binding.sortableHeader1TextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_sort_down, 0);
                break;
            case INFO:
                binding.sortableHeader2TextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_sort_up, 0);
                break;
            case 3:
                binding.sortableHeader2TextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_sort_down, 0);
                break;
            case 4:
                binding.sortableHeader3TextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_sort_up, 0);
                break;
            case 5:
                binding.sortableHeader3TextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_sort_down, 0);
                break;
            case 6:
                binding.sortableHeader4TextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_sort_up, 0);
                break;
            case 7:
                binding.sortableHeader4TextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_sort_down, 0);
                break;
            default:
                break;
        }
        // The list is sorted as a copy rather than in place on the list the adapter already holds.
        ArrayList<UserPickStock> dataList = new ArrayList<>(userPickStocks);
        sortStrategy = strategy;
        updateList(dataList, strategy);
        // The scroll is posted so that it runs on a later main-thread pass, after the new list has
        // been handed to the adapter.
        binding.userPickStockContentRecyclerView.post(() -> binding.userPickStockContentRecyclerView.scrollToPosition(0));
    }

    private void resetPreviousStrategyDrawable(int strategy) {
        // Both codes of a header share one case, because either direction's icon must go back to
        // the neutral one.
        switch (strategy) {
            case NONE:
            case STOCK:
                binding.sortableHeader1TextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_sort_normal, 0);
                break;
            case INFO:
            case 3:
                binding.sortableHeader2TextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_sort_normal, 0);
                break;
            case 4:
            case 5:
                binding.sortableHeader3TextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_sort_normal, 0);
                break;
            case 6:
            case 7:
                binding.sortableHeader4TextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_sort_normal, 0);
                break;
            default:
                break;
        }
    }

    private void updateList(ArrayList<UserPickStock> userPickStocks, int strategy) {
        // Does nothing before onCreateView has built the adapter. The given list is sorted in
        // place, and nothing is sorted when SortCondition returns no comparator for the code.
        if (adapter != null) {
            Comparator<UserPickStock> comparator = SortCondition.getComparator(strategy);
            if (comparator != null) {
                Collections.sort(userPickStocks, comparator);
            }
            adapter.submitList(userPickStocks);
            // The list stored here is the one just submitted, so later clones and copies start
            // from what is on screen.
            this.userPickStocks = userPickStocks;
        }
    }

    @SuppressLint("SwitchIntDef")
    private String getStrategyDescription(int strategy) {
        String description = "";
        switch (strategy) {
            // -1 gives an empty text, so snackbarNewStrategy shows nothing. Any code outside -1 to
            // 7 throws.
            case -1:
                description = "";
                break;
            case STOCK:
                description = "以股票代號大到小排序";
                break;
            case NONE:
                description = "以股票代號小到大排序";
                break;
            case INFO:
                description = "以成交量小到大排序";
                break;
            case 3:
                description = "以成交量大到小排序";
                break;
            case 4:
                description = "以股價小到大排序";
                break;
            case 5:
                description = "以股價大到小排序";
                break;
            case 6:
                description = "以漲跌幅小到大排序";
                break;
            case 7:
                description = "以漲跌幅大到小排序";
                break;
            default:
                throw new IllegalArgumentException("Strategy Description not define");
        }
        return description;
    }

    /**
     * Package-private so the owner can share one view pool across pages. It must be called before
     * this fragment's first onCreateView.
     */
    void setSharedRecycledViewPool(RecyclerView.RecycledViewPool recycledViewPool) {
        this.recycledViewPool = recycledViewPool;
    }

    /**
     * The allowed header ids for sortHeaderClicked. NONE is included even though no header
     * listener passes it.
     */
    @IntDef({NONE, STOCK, INFO, PRICE, PRICE_CHANGED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SortableHeader {
    }

    /**
     * Only VIEW_STATE_EMPTY shows the empty-content layout. Any other value hides it.
     */
    @IntDef({VIEW_STATE_NORMAL, VIEW_STATE_EMPTY})
    @Retention(RetentionPolicy.SOURCE)
    private @interface ViewState {
    }
}

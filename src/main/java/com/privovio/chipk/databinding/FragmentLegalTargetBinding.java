/*
 * Gives typed access to the views of the fragment_legal_target layout. inflate reads that layout
 * through a LayoutInflater, adds it to a parent if asked, and hands the root to bind. bind looks
 * up each required child by resource id in a fixed order under that root. It either passes every
 * found view to the private constructor or throws NullPointerException naming the first id it
 * could not find. So any binding that exists holds a non-null reference in each field, and getRoot
 * returns the ConstraintLayout root the lookups ran under.
 */
package com.privovio.chipk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.privovio.chipk.R;
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.legaltarget.LegalTargetCombinedChart;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Each public field is a direct reference to one view under the root, so callers read and change
 * those views through the binding instead of looking up ids themselves. The fields are final and
 * set once in the constructor, so a binding always points at the views of the tree it was bound
 * to. Binding a second inflation yields a second, independent instance.
 */
public final class FragmentLegalTargetBinding implements ViewBinding {
    /**
     * Bound from R.id.barrier. It is the first lookup in bind, so a layout without it fails before
     * any other id is checked, and the error names barrier even if other views are missing too.
     */
    @NonNull
    public final Barrier barrier;
    /**
     * Bound from R.id.bear_count_textView. It and bearCountView are separate lookups, so either
     * can be absent on its own, and each absence gives a message with its own id.
     */
    @NonNull
    public final TextView bearCountTextView;
    /**
     * Typed as plain View, so bind applies no cast for R.id.bear_count_view and accepts any widget
     * class under that id. Callers get only the View API unless they cast it themselves.
     */
    @NonNull
    public final View bearCountView;
    /**
     * Bound from R.id.broker_name_constraintLayout. The cast in bind requires that id to be a
     * ConstraintLayout or a subclass; any other class there throws ClassCastException instead of
     * the missing-view error.
     */
    @NonNull
    public final ConstraintLayout brokerNameConstraintLayout;
    /**
     * Bound from R.id.broker_name_textView. bind holds it in the local textView2, so the
     * constructor call maps it by position, not by name.
     */
    @NonNull
    public final TextView brokerNameTextView;
    /**
     * Bound from R.id.bull_count_textView, held in bind as textView3. Like the bear and medium
     * count text views, it is separate from its View-typed partner.
     */
    @NonNull
    public final TextView bullCountTextView;
    /**
     * Plain View from R.id.bull_count_view, held in bind as view2. No type is required of the
     * layout here beyond being a View.
     */
    @NonNull
    public final View bullCountView;
    /**
     * Bound from R.id.close_price_textView (local textView4). The value and its title,
     * closePriceTitleTextView, are distinct views, so setting text on one never changes the other.
     */
    @NonNull
    public final TextView closePriceTextView;
    @NonNull
    public final TextView closePriceTitleTextView;
    /**
     * Bound from R.id.comment_level_constraintLayout, held in bind as constraintLayout2. It is the
     * second of nine ConstraintLayout lookups, and they are numbered in lookup order, not by field
     * name.
     */
    @NonNull
    public final ConstraintLayout commentLevelConstraintLayout;
    /**
     * Bound from R.id.comment_level_imageView (local imageView). The binding sets no drawable, so
     * it shows whatever the layout declares until a caller changes it.
     */
    @NonNull
    public final ImageView commentLevelImageView;
    @NonNull
    public final TextView commentLevelTextView;
    /**
     * Bound from R.id.comment_type_textView, held in bind as textView7.
     */
    @NonNull
    public final TextView commentTypeTextView;
    /**
     * Bound from R.id.date_textView (local textView8). It is a different view from timeTextView
     * and priceDateTextView, which are later lookups.
     */
    @NonNull
    public final TextView dateTextView;
    /**
     * Bound from R.id.detail_constraintLayout, held in bind as constraintLayout3.
     */
    @NonNull
    public final ConstraintLayout detailConstraintLayout;
    /**
     * Bound from R.id.distribution_bar_constraintLayout, held in bind as constraintLayout4. The
     * cast requires a ConstraintLayout at that id.
     */
    @NonNull
    public final ConstraintLayout distributionBarConstraintLayout;
    @NonNull
    public final TextView distributionTextView;
    /**
     * Plain View under R.id.diver, held in bind as view3. Like every View-typed field, it is
     * accepted whatever widget class the layout places there.
     */
    @NonNull
    public final View diver;
    /**
     * guideline1 through guideline5 are looked up one after another in numeric order. If several
     * are missing, the error names the lowest-numbered one, since the first null ends bind.
     */
    @NonNull
    public final Guideline guideline1;
    @NonNull
    public final Guideline guideline2;
    @NonNull
    public final Guideline guideline3;
    @NonNull
    public final Guideline guideline4;
    @NonNull
    public final Guideline guideline5;
    /**
     * Bound from R.id.left_x_guideline. bind holds it in the local guideline6, continuing the
     * guideline numbering, so only the constructor position ties it to this field.
     */
    @NonNull
    public final Guideline leftXGuideline;
    /**
     * Material AppBarLayout bound from R.id.legal_person_appBarLayout (local appBarLayout). The
     * layout must use that class or a subclass at this id, or the cast in bind fails.
     */
    @NonNull
    public final AppBarLayout legalPersonAppBarLayout;
    /**
     * Typed as the app's own chart class rather than a library base class. The layout therefore
     * has to declare this exact class or a subclass at R.id.legal_target_combinedChart, or bind
     * throws ClassCastException even though a view exists there.
     */
    @NonNull
    public final LegalTargetCombinedChart legalTargetCombinedChart;
    /**
     * Bound from R.id.legal_target_constraintLayout, held in bind as constraintLayout5.
     */
    @NonNull
    public final ConstraintLayout legalTargetConstraintLayout;
    /**
     * Only the RecyclerView reference is exposed; no adapter or layout manager is set here. A
     * caller has to attach both before any rows appear, because a RecyclerView without a layout
     * manager shows nothing.
     */
    @NonNull
    public final RecyclerView legalTargetRecyclerView;
    /**
     * FlexboxLayout bound from R.id.level_container_flexboxLayout (local flexboxLayout). The
     * binding adds no children, so any children it has come from the layout or from callers.
     */
    @NonNull
    public final FlexboxLayout levelContainerFlexboxLayout;
    /**
     * Bound from R.id.loading_constraintLayout (local constraintLayout6). Its visibility and that
     * of loadingProgressBar are left as the layout sets them, and callers control both.
     */
    @NonNull
    public final ConstraintLayout loadingConstraintLayout;
    /**
     * ProgressBar from R.id.loading_progressBar. The cast requires that class or a subclass at the
     * id.
     */
    @NonNull
    public final ProgressBar loadingProgressBar;
    /**
     * Bound from R.id.medium_count_textView (local textView10). It is paired by id with
     * mediumCountView, held as view4.
     */
    @NonNull
    public final TextView mediumCountTextView;
    @NonNull
    public final View mediumCountView;
    /**
     * Bound from R.id.no_data_textView, held in bind as textView11.
     */
    @NonNull
    public final TextView noDataTextView;
    /**
     * LottieAnimationView from R.id.potential_reward_lock_lottieAnimationView (local
     * lottieAnimationView). Nothing here starts, stops or loads an animation, so playback is left
     * to the holder of the binding.
     */
    @NonNull
    public final LottieAnimationView potentialRewardLockLottieAnimationView;
    /**
     * Bound from R.id.potential_reward_textView (local textView12). The title next to it,
     * potentialRewardTitleTextView, is textView13.
     */
    @NonNull
    public final TextView potentialRewardTextView;
    @NonNull
    public final TextView potentialRewardTitleTextView;
    /**
     * price0 through price4 each have a value TextView and a title TextView. bind checks value
     * then title for price0, then for price1, and so on, as textView14 through textView23.
     * Example: price1TextView is textView16 and price1TitleTextView is textView17.
     */
    @NonNull
    public final TextView price0TextView;
    @NonNull
    public final TextView price0TitleTextView;
    @NonNull
    public final TextView price1TextView;
    @NonNull
    public final TextView price1TitleTextView;
    @NonNull
    public final TextView price2TextView;
    @NonNull
    public final TextView price2TitleTextView;
    @NonNull
    public final TextView price3TextView;
    @NonNull
    public final TextView price3TitleTextView;
    @NonNull
    public final TextView price4TextView;
    @NonNull
    public final TextView price4TitleTextView;
    /**
     * Bound from R.id.price_and_rate_constraintLayout (local constraintLayout7). It is distinct
     * from priceConstraintLayout, which is constraintLayout8.
     */
    @NonNull
    public final ConstraintLayout priceAndRateConstraintLayout;
    @NonNull
    public final ConstraintLayout priceConstraintLayout;
    /**
     * Bound from R.id.price_data_line_textView, held in bind as textView24.
     */
    @NonNull
    public final TextView priceDataLineTextView;
    /**
     * Bound from R.id.price_date_textView (local textView25). It is a different view from
     * dateTextView.
     */
    @NonNull
    public final TextView priceDateTextView;
    /**
     * ToggleButton from R.id.price_line_toggleButton. No listener is attached and no checked state
     * is set here, so the state comes from the layout until a caller changes it.
     */
    @NonNull
    public final ToggleButton priceLineToggleButton;
    /**
     * Bound from R.id.rate_imageView (local imageView2). It is the second of three ImageView
     * lookups.
     */
    @NonNull
    public final ImageView rateImageView;
    @NonNull
    public final TextView rateTextView;
    /**
     * Bound from R.id.reach_target_price_textView, held in bind as textView27.
     */
    @NonNull
    public final TextView reachTargetPriceTextView;
    /**
     * Bound from R.id.right_x_guideline. bind keeps it in the local guideline7, so leftXGuideline
     * and rightXGuideline reach their fields only through constructor position.
     */
    @NonNull
    public final Guideline rightXGuideline;
    /**
     * CoordinatorLayout from R.id.sort_coordinatorLayout (local coordinatorLayout). The cast needs
     * that class or a subclass at the id.
     */
    @NonNull
    public final CoordinatorLayout sortCoordinatorLayout;
    /**
     * Bound from R.id.sort_header_constraintLayout, the ninth ConstraintLayout lookup, held as
     * constraintLayout9.
     */
    @NonNull
    public final ConstraintLayout sortHeaderConstraintLayout;
    @NonNull
    public final ImageView targetPriceImageView;
    /**
     * Second LottieAnimationView, from R.id.target_price_lock_lottieAnimationView (local
     * lottieAnimationView2). As with the first, this class does not control playback.
     */
    @NonNull
    public final LottieAnimationView targetPriceLockLottieAnimationView;
    /**
     * Bound from R.id.target_price_textView (local textView28). Its title view,
     * targetPriceTitleTextView, is textView29.
     */
    @NonNull
    public final TextView targetPriceTextView;
    @NonNull
    public final TextView targetPriceTitleTextView;
    @NonNull
    public final TextView timeTextView;
    /**
     * Bound from R.id.top_accurate_broker_textView (local textView31). It is the final lookup in
     * bind, so it is checked only after every other view was found.
     */
    @NonNull
    public final TextView topAccurateBrokerTextView;
    /**
     * Private and returned through getRoot. It is typed as ConstraintLayout because bind casts the
     * root to that class when it builds the binding.
     */
    @NonNull
    private final ConstraintLayout rootView;

    private FragmentLegalTargetBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier, @NonNull TextView bearCountTextView, @NonNull View bearCountView, @NonNull ConstraintLayout brokerNameConstraintLayout, @NonNull TextView brokerNameTextView, @NonNull TextView bullCountTextView, @NonNull View bullCountView, @NonNull TextView closePriceTextView, @NonNull TextView closePriceTitleTextView, @NonNull ConstraintLayout commentLevelConstraintLayout, @NonNull ImageView commentLevelImageView, @NonNull TextView commentLevelTextView, @NonNull TextView commentTypeTextView, @NonNull TextView dateTextView, @NonNull ConstraintLayout detailConstraintLayout, @NonNull ConstraintLayout distributionBarConstraintLayout, @NonNull TextView distributionTextView, @NonNull View diver, @NonNull Guideline guideline1, @NonNull Guideline guideline2, @NonNull Guideline guideline3, @NonNull Guideline guideline4, @NonNull Guideline guideline5, @NonNull Guideline leftXGuideline, @NonNull AppBarLayout legalPersonAppBarLayout, @NonNull LegalTargetCombinedChart legalTargetCombinedChart, @NonNull ConstraintLayout legalTargetConstraintLayout, @NonNull RecyclerView legalTargetRecyclerView, @NonNull FlexboxLayout levelContainerFlexboxLayout, @NonNull ConstraintLayout loadingConstraintLayout, @NonNull ProgressBar loadingProgressBar, @NonNull TextView mediumCountTextView, @NonNull View mediumCountView, @NonNull TextView noDataTextView, @NonNull LottieAnimationView potentialRewardLockLottieAnimationView, @NonNull TextView potentialRewardTextView, @NonNull TextView potentialRewardTitleTextView, @NonNull TextView price0TextView, @NonNull TextView price0TitleTextView, @NonNull TextView price1TextView, @NonNull TextView price1TitleTextView, @NonNull TextView price2TextView, @NonNull TextView price2TitleTextView, @NonNull TextView price3TextView, @NonNull TextView price3TitleTextView, @NonNull TextView price4TextView, @NonNull TextView price4TitleTextView, @NonNull ConstraintLayout priceAndRateConstraintLayout, @NonNull ConstraintLayout priceConstraintLayout, @NonNull TextView priceDataLineTextView, @NonNull TextView priceDateTextView, @NonNull ToggleButton priceLineToggleButton, @NonNull ImageView rateImageView, @NonNull TextView rateTextView, @NonNull TextView reachTargetPriceTextView, @NonNull Guideline rightXGuideline, @NonNull CoordinatorLayout sortCoordinatorLayout, @NonNull ConstraintLayout sortHeaderConstraintLayout, @NonNull ImageView targetPriceImageView, @NonNull LottieAnimationView targetPriceLockLottieAnimationView, @NonNull TextView targetPriceTextView, @NonNull TextView targetPriceTitleTextView, @NonNull TextView timeTextView, @NonNull TextView topAccurateBrokerTextView) {
        // Only references are stored; no text, visibility, listener or other view state is
        // touched. The views therefore keep exactly what the layout inflation gave them, and the
        // assignment order has no effect.
        this.rootView = rootView;
        this.barrier = barrier;
        this.bearCountTextView = bearCountTextView;
        this.bearCountView = bearCountView;
        this.brokerNameConstraintLayout = brokerNameConstraintLayout;
        this.brokerNameTextView = brokerNameTextView;
        this.bullCountTextView = bullCountTextView;
        this.bullCountView = bullCountView;
        this.closePriceTextView = closePriceTextView;
        this.closePriceTitleTextView = closePriceTitleTextView;
        this.commentLevelConstraintLayout = commentLevelConstraintLayout;
        this.commentLevelImageView = commentLevelImageView;
        this.commentLevelTextView = commentLevelTextView;
        this.commentTypeTextView = commentTypeTextView;
        this.dateTextView = dateTextView;
        this.detailConstraintLayout = detailConstraintLayout;
        this.distributionBarConstraintLayout = distributionBarConstraintLayout;
        this.distributionTextView = distributionTextView;
        this.diver = diver;
        this.guideline1 = guideline1;
        this.guideline2 = guideline2;
        this.guideline3 = guideline3;
        this.guideline4 = guideline4;
        this.guideline5 = guideline5;
        this.leftXGuideline = leftXGuideline;
        this.legalPersonAppBarLayout = legalPersonAppBarLayout;
        this.legalTargetCombinedChart = legalTargetCombinedChart;
        this.legalTargetConstraintLayout = legalTargetConstraintLayout;
        this.legalTargetRecyclerView = legalTargetRecyclerView;
        this.levelContainerFlexboxLayout = levelContainerFlexboxLayout;
        this.loadingConstraintLayout = loadingConstraintLayout;
        this.loadingProgressBar = loadingProgressBar;
        this.mediumCountTextView = mediumCountTextView;
        this.mediumCountView = mediumCountView;
        this.noDataTextView = noDataTextView;
        this.potentialRewardLockLottieAnimationView = potentialRewardLockLottieAnimationView;
        this.potentialRewardTextView = potentialRewardTextView;
        this.potentialRewardTitleTextView = potentialRewardTitleTextView;
        this.price0TextView = price0TextView;
        this.price0TitleTextView = price0TitleTextView;
        this.price1TextView = price1TextView;
        this.price1TitleTextView = price1TitleTextView;
        this.price2TextView = price2TextView;
        this.price2TitleTextView = price2TitleTextView;
        this.price3TextView = price3TextView;
        this.price3TitleTextView = price3TitleTextView;
        this.price4TextView = price4TextView;
        this.price4TitleTextView = price4TitleTextView;
        this.priceAndRateConstraintLayout = priceAndRateConstraintLayout;
        this.priceConstraintLayout = priceConstraintLayout;
        this.priceDataLineTextView = priceDataLineTextView;
        this.priceDateTextView = priceDateTextView;
        this.priceLineToggleButton = priceLineToggleButton;
        this.rateImageView = rateImageView;
        this.rateTextView = rateTextView;
        this.reachTargetPriceTextView = reachTargetPriceTextView;
        this.rightXGuideline = rightXGuideline;
        this.sortCoordinatorLayout = sortCoordinatorLayout;
        this.sortHeaderConstraintLayout = sortHeaderConstraintLayout;
        this.targetPriceImageView = targetPriceImageView;
        this.targetPriceLockLottieAnimationView = targetPriceLockLottieAnimationView;
        this.targetPriceTextView = targetPriceTextView;
        this.targetPriceTitleTextView = targetPriceTitleTextView;
        this.timeTextView = timeTextView;
        this.topAccurateBrokerTextView = topAccurateBrokerTextView;
    }

    /**
     * Returns the ConstraintLayout that bind received. When the binding came from inflate, this is
     * the inflated layout root and not the parent, because inflation always uses attachToRoot
     * false.
     */
    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates with no parent and no attaching, so the returned root belongs to no container. With
     * a null root, LayoutInflater does not turn the root element's layout_* attributes into
     * LayoutParams, so they are settled only when a caller adds the view to a container.
     */
    @NonNull
    public static FragmentLegalTargetBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing false is needed: with true, the three-argument inflate would call addView on the
        // null parent and throw before bind runs.
        return inflate(inflater, null, false);
    }

    /**
     * parent is given to LayoutInflater only so the root's layout_* attributes become LayoutParams
     * of that parent's type. Attaching is done by hand afterwards. If attachToParent is true,
     * parent must be non-null, because addView is called on it directly. With false, parent may be
     * null.
     */
    @NonNull
    public static FragmentLegalTargetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so LayoutInflater returns the layout's own root
        // rather than parent. bind needs that root, because it searches under it and casts it to
        // ConstraintLayout; passing parent instead would make those steps act on the wrong view.
        View root = inflater.inflate(R.layout.fragment_legal_target, parent, false);
        // The view is added before bind runs. If bind then throws for a missing view, the root
        // stays attached to parent even though no binding is returned.
        if (attachToParent) {
            parent.addView(root);
        }
        // All id checks happen in bind. If the inflated layout lacks any required view, this call
        // throws NullPointerException; a wrong view class at an id throws ClassCastException.
        return bind(root);
    }

    /**
     * Works on any view tree already built, not only one from inflate, by calling findViewById on
     * rootView, which searches the view and its descendants. Preconditions: every id must resolve
     * to a view of its field's type, and rootView must be a ConstraintLayout. A missing id gives
     * NullPointerException and a wrong type gives ClassCastException. The lookups run in a fixed
     * order and the first failure ends the method, so nothing after it is checked.
     */
    @NonNull
    public static FragmentLegalTargetBinding bind(@NonNull View rootView) {
        // id always holds the id being looked up, set just before each findViewById. When a lookup
        // returns null, control falls through to the single throw with id still naming that view.
        // Example: with barrier present but bear_count_textView absent, id was last set to
        // R.id.bear_count_textView, and the message names it.
        int id = R.id.barrier;
        // findViewById also compares rootView's own id, so if the root itself carried one of these
        // ids, the root would be returned for that lookup and then cast like any child.
        Barrier barrier = (Barrier) rootView.findViewById(R.id.barrier);
        // Each if continues only on success and none has an else branch. A null at any depth
        // therefore skips every remaining lookup and reaches the throw at the end.
        if (barrier != null) {
            id = R.id.bear_count_textView;
            // The cast runs before the null check. Casting null is legal in Java, so a missing
            // view reaches the null branch and the missing-view error, not a ClassCastException.
            TextView textView = (TextView) rootView.findViewById(R.id.bear_count_textView);
            if (textView != null) {
                id = R.id.bear_count_view;
                // View-typed lookups have no cast, so R.id.bear_count_view only has to exist under
                // the root.
                View view = rootView.findViewById(R.id.bear_count_view);
                if (view != null) {
                    id = R.id.broker_name_constraintLayout;
                    // This local, constraintLayout, is the first of nine numbered ConstraintLayout
                    // locals. It maps to brokerNameConstraintLayout through its place in the
                    // constructor call.
                    ConstraintLayout constraintLayout = (ConstraintLayout) rootView.findViewById(R.id.broker_name_constraintLayout);
                    if (constraintLayout != null) {
                        id = R.id.broker_name_textView;
                        TextView textView2 = (TextView) rootView.findViewById(R.id.broker_name_textView);
                        if (textView2 != null) {
                            id = R.id.bull_count_textView;
                            // textView3 holds the bull count text view. The TextView locals are
                            // numbered in lookup order, from textView for bearCountTextView up to
                            // textView31 for topAccurateBrokerTextView.
                            TextView textView3 = (TextView) rootView.findViewById(R.id.bull_count_textView);
                            if (textView3 != null) {
                                id = R.id.bull_count_view;
                                View view2 = rootView.findViewById(R.id.bull_count_view);
                                if (view2 != null) {
                                    id = R.id.close_price_textView;
                                    // textView4 becomes closePriceTextView and textView5, looked
                                    // up next, becomes closePriceTitleTextView. Their constructor
                                    // positions must stay in that order.
                                    TextView textView4 = (TextView) rootView.findViewById(R.id.close_price_textView);
                                    if (textView4 != null) {
                                        id = R.id.close_price_title_textView;
                                        TextView textView5 = (TextView) rootView.findViewById(R.id.close_price_title_textView);
                                        if (textView5 != null) {
                                            id = R.id.comment_level_constraintLayout;
                                            ConstraintLayout constraintLayout2 = (ConstraintLayout) rootView.findViewById(R.id.comment_level_constraintLayout);
                                            if (constraintLayout2 != null) {
                                                id = R.id.comment_level_imageView;
                                                // The first of three ImageView lookups. imageView
                                                // maps to commentLevelImageView, imageView2 to
                                                // rateImageView and imageView3 to
                                                // targetPriceImageView.
                                                ImageView imageView = (ImageView) rootView.findViewById(R.id.comment_level_imageView);
                                                if (imageView != null) {
                                                    id = R.id.comment_level_textView;
                                                    TextView textView6 = (TextView) rootView.findViewById(R.id.comment_level_textView);
                                                    if (textView6 != null) {
                                                        id = R.id.comment_type_textView;
                                                        // textView7 maps to commentTypeTextView and
                                                        // textView8, next, to dateTextView.
                                                        TextView textView7 = (TextView) rootView.findViewById(R.id.comment_type_textView);
                                                        if (textView7 != null) {
                                                            id = R.id.date_textView;
                                                            TextView textView8 = (TextView) rootView.findViewById(R.id.date_textView);
                                                            if (textView8 != null) {
                                                                id = R.id.detail_constraintLayout;
                                                                ConstraintLayout constraintLayout3 = (ConstraintLayout) rootView.findViewById(R.id.detail_constraintLayout);
                                                                if (constraintLayout3 != null) {
                                                                    id = R.id.distribution_bar_constraintLayout;
                                                                    // constraintLayout4 is the distribution bar
                                                                    // container. A layout placing a different ViewGroup
                                                                    // class at this id fails with ClassCastException
                                                                    // here, not with the missing-view message.
                                                                    ConstraintLayout constraintLayout4 = (ConstraintLayout) rootView.findViewById(R.id.distribution_bar_constraintLayout);
                                                                    if (constraintLayout4 != null) {
                                                                        id = R.id.distribution_textView;
                                                                        TextView textView9 = (TextView) rootView.findViewById(R.id.distribution_textView);
                                                                        if (textView9 != null) {
                                                                            id = R.id.diver;
                                                                            // view3 maps to the diver field. Only four lookups
                                                                            // return a plain View, held as view, view2, view3
                                                                            // and view4.
                                                                            View view3 = rootView.findViewById(R.id.diver);
                                                                            if (view3 != null) {
                                                                                id = R.id.guideline1;
                                                                                // The local for guideline1 is named guideline, while
                                                                                // the next four locals are named guideline2 to
                                                                                // guideline5 and match their fields by name. The
                                                                                // mapping still rests on constructor position, not
                                                                                // on names.
                                                                                Guideline guideline = (Guideline) rootView.findViewById(R.id.guideline1);
                                                                                if (guideline != null) {
                                                                                    id = R.id.guideline2;
                                                                                    Guideline guideline2 = (Guideline) rootView.findViewById(R.id.guideline2);
                                                                                    if (guideline2 != null) {
                                                                                        id = R.id.guideline3;
                                                                                        Guideline guideline3 = (Guideline) rootView.findViewById(R.id.guideline3);
                                                                                        if (guideline3 != null) {
                                                                                            id = R.id.guideline4;
                                                                                            Guideline guideline4 = (Guideline) rootView.findViewById(R.id.guideline4);
                                                                                            if (guideline4 != null) {
                                                                                                id = R.id.guideline5;
                                                                                                Guideline guideline5 = (Guideline) rootView.findViewById(R.id.guideline5);
                                                                                                if (guideline5 != null) {
                                                                                                    id = R.id.left_x_guideline;
                                                                                                    // left_x_guideline is held in guideline6, and
                                                                                                    // right_x_guideline later in guideline7. These
                                                                                                    // locals continue the numbering even though their
                                                                                                    // fields are leftXGuideline and rightXGuideline.
                                                                                                    Guideline guideline6 = (Guideline) rootView.findViewById(R.id.left_x_guideline);
                                                                                                    if (guideline6 != null) {
                                                                                                        id = R.id.legal_person_appBarLayout;
                                                                                                        AppBarLayout appBarLayout = (AppBarLayout) rootView.findViewById(R.id.legal_person_appBarLayout);
                                                                                                        if (appBarLayout != null) {
                                                                                                            id = R.id.legal_target_combinedChart;
                                                                                                            // Because the cast targets the app's own chart
                                                                                                            // class, a layout that puts only a base chart class
                                                                                                            // at this id throws ClassCastException even though a
                                                                                                            // view exists.
                                                                                                            LegalTargetCombinedChart legalTargetCombinedChart = (LegalTargetCombinedChart) rootView.findViewById(R.id.legal_target_combinedChart);
                                                                                                            if (legalTargetCombinedChart != null) {
                                                                                                                id = R.id.legal_target_constraintLayout;
                                                                                                                ConstraintLayout constraintLayout5 = (ConstraintLayout) rootView.findViewById(R.id.legal_target_constraintLayout);
                                                                                                                if (constraintLayout5 != null) {
                                                                                                                    id = R.id.legal_target_recyclerView;
                                                                                                                    // recyclerView maps to legalTargetRecyclerView.
                                                                                                                    // Finding it adds no adapter or layout manager.
                                                                                                                    RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.legal_target_recyclerView);
                                                                                                                    if (recyclerView != null) {
                                                                                                                        id = R.id.level_container_flexboxLayout;
                                                                                                                        FlexboxLayout flexboxLayout = (FlexboxLayout) rootView.findViewById(R.id.level_container_flexboxLayout);
                                                                                                                        if (flexboxLayout != null) {
                                                                                                                            id = R.id.loading_constraintLayout;
                                                                                                                            // constraintLayout6 maps to loadingConstraintLayout,
                                                                                                                            // and the progressBar found next maps to
                                                                                                                            // loadingProgressBar.
                                                                                                                            ConstraintLayout constraintLayout6 = (ConstraintLayout) rootView.findViewById(R.id.loading_constraintLayout);
                                                                                                                            if (constraintLayout6 != null) {
                                                                                                                                id = R.id.loading_progressBar;
                                                                                                                                ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.loading_progressBar);
                                                                                                                                if (progressBar != null) {
                                                                                                                                    id = R.id.medium_count_textView;
                                                                                                                                    TextView textView10 = (TextView) rootView.findViewById(R.id.medium_count_textView);
                                                                                                                                    if (textView10 != null) {
                                                                                                                                        id = R.id.medium_count_view;
                                                                                                                                        // view4 maps to mediumCountView, the last of the
                                                                                                                                        // plain View lookups.
                                                                                                                                        View view4 = rootView.findViewById(R.id.medium_count_view);
                                                                                                                                        if (view4 != null) {
                                                                                                                                            id = R.id.no_data_textView;
                                                                                                                                            TextView textView11 = (TextView) rootView.findViewById(R.id.no_data_textView);
                                                                                                                                            if (textView11 != null) {
                                                                                                                                                id = R.id.potential_reward_lock_lottieAnimationView;
                                                                                                                                                // First of two LottieAnimationView lookups. This one
                                                                                                                                                // is stored as lottieAnimationView for the potential
                                                                                                                                                // reward lock view; the target price lock view comes
                                                                                                                                                // much later as lottieAnimationView2.
                                                                                                                                                LottieAnimationView lottieAnimationView = (LottieAnimationView) rootView.findViewById(R.id.potential_reward_lock_lottieAnimationView);
                                                                                                                                                if (lottieAnimationView != null) {
                                                                                                                                                    id = R.id.potential_reward_textView;
                                                                                                                                                    TextView textView12 = (TextView) rootView.findViewById(R.id.potential_reward_textView);
                                                                                                                                                    if (textView12 != null) {
                                                                                                                                                        id = R.id.potential_reward_title_textView;
                                                                                                                                                        TextView textView13 = (TextView) rootView.findViewById(R.id.potential_reward_title_textView);
                                                                                                                                                        if (textView13 != null) {
                                                                                                                                                            id = R.id.price0_textView;
                                                                                                                                                            // The five price pairs run value then title, price0
                                                                                                                                                            // through price4, as textView14 to textView23.
                                                                                                                                                            // Example: if only price2_title_textView is missing,
                                                                                                                                                            // id ends as R.id.price2_title_textView, the message
                                                                                                                                                            // names it, and no later lookup runs.
                                                                                                                                                            TextView textView14 = (TextView) rootView.findViewById(R.id.price0_textView);
                                                                                                                                                            if (textView14 != null) {
                                                                                                                                                                id = R.id.price0_title_textView;
                                                                                                                                                                TextView textView15 = (TextView) rootView.findViewById(R.id.price0_title_textView);
                                                                                                                                                                if (textView15 != null) {
                                                                                                                                                                    id = R.id.price1_textView;
                                                                                                                                                                    TextView textView16 = (TextView) rootView.findViewById(R.id.price1_textView);
                                                                                                                                                                    if (textView16 != null) {
                                                                                                                                                                        id = R.id.price1_title_textView;
                                                                                                                                                                        TextView textView17 = (TextView) rootView.findViewById(R.id.price1_title_textView);
                                                                                                                                                                        if (textView17 != null) {
                                                                                                                                                                            id = R.id.price2_textView;
                                                                                                                                                                            TextView textView18 = (TextView) rootView.findViewById(R.id.price2_textView);
                                                                                                                                                                            if (textView18 != null) {
                                                                                                                                                                                id = R.id.price2_title_textView;
                                                                                                                                                                                TextView textView19 = (TextView) rootView.findViewById(R.id.price2_title_textView);
                                                                                                                                                                                if (textView19 != null) {
                                                                                                                                                                                    id = R.id.price3_textView;
                                                                                                                                                                                    TextView textView20 = (TextView) rootView.findViewById(R.id.price3_textView);
                                                                                                                                                                                    if (textView20 != null) {
                                                                                                                                                                                        id = R.id.price3_title_textView;
                                                                                                                                                                                        TextView textView21 = (TextView) rootView.findViewById(R.id.price3_title_textView);
                                                                                                                                                                                        if (textView21 != null) {
                                                                                                                                                                                            id = R.id.price4_textView;
                                                                                                                                                                                            // textView22 and textView23 close the price pairs as
                                                                                                                                                                                            // price4TextView and price4TitleTextView. A gap in
                                                                                                                                                                                            // this numbering would shift every later TextView
                                                                                                                                                                                            // argument in the constructor call.
                                                                                                                                                                                            TextView textView22 = (TextView) rootView.findViewById(R.id.price4_textView);
                                                                                                                                                                                            if (textView22 != null) {
                                                                                                                                                                                                id = R.id.price4_title_textView;
                                                                                                                                                                                                TextView textView23 = (TextView) rootView.findViewById(R.id.price4_title_textView);
                                                                                                                                                                                                if (textView23 != null) {
                                                                                                                                                                                                    id = R.id.price_and_rate_constraintLayout;
                                                                                                                                                                                                    // constraintLayout7 is priceAndRateConstraintLayout
                                                                                                                                                                                                    // and constraintLayout8, looked up next, is
                                                                                                                                                                                                    // priceConstraintLayout.
                                                                                                                                                                                                    ConstraintLayout constraintLayout7 = (ConstraintLayout) rootView.findViewById(R.id.price_and_rate_constraintLayout);
                                                                                                                                                                                                    if (constraintLayout7 != null) {
                                                                                                                                                                                                        id = R.id.price_constraintLayout;
                                                                                                                                                                                                        ConstraintLayout constraintLayout8 = (ConstraintLayout) rootView.findViewById(R.id.price_constraintLayout);
                                                                                                                                                                                                        if (constraintLayout8 != null) {
                                                                                                                                                                                                            id = R.id.price_data_line_textView;
                                                                                                                                                                                                            // textView24 maps to priceDataLineTextView and
                                                                                                                                                                                                            // textView25 to priceDateTextView.
                                                                                                                                                                                                            TextView textView24 = (TextView) rootView.findViewById(R.id.price_data_line_textView);
                                                                                                                                                                                                            if (textView24 != null) {
                                                                                                                                                                                                                id = R.id.price_date_textView;
                                                                                                                                                                                                                TextView textView25 = (TextView) rootView.findViewById(R.id.price_date_textView);
                                                                                                                                                                                                                if (textView25 != null) {
                                                                                                                                                                                                                    id = R.id.price_line_toggleButton;
                                                                                                                                                                                                                    // The cast requires a ToggleButton or a subclass at
                                                                                                                                                                                                                    // R.id.price_line_toggleButton. A plain button class
                                                                                                                                                                                                                    // there throws ClassCastException.
                                                                                                                                                                                                                    ToggleButton toggleButton = (ToggleButton) rootView.findViewById(R.id.price_line_toggleButton);
                                                                                                                                                                                                                    if (toggleButton != null) {
                                                                                                                                                                                                                        id = R.id.rate_imageView;
                                                                                                                                                                                                                        ImageView imageView2 = (ImageView) rootView.findViewById(R.id.rate_imageView);
                                                                                                                                                                                                                        if (imageView2 != null) {
                                                                                                                                                                                                                            id = R.id.rate_textView;
                                                                                                                                                                                                                            // textView26 maps to rateTextView and textView27,
                                                                                                                                                                                                                            // next, to reachTargetPriceTextView.
                                                                                                                                                                                                                            TextView textView26 = (TextView) rootView.findViewById(R.id.rate_textView);
                                                                                                                                                                                                                            if (textView26 != null) {
                                                                                                                                                                                                                                id = R.id.reach_target_price_textView;
                                                                                                                                                                                                                                TextView textView27 = (TextView) rootView.findViewById(R.id.reach_target_price_textView);
                                                                                                                                                                                                                                if (textView27 != null) {
                                                                                                                                                                                                                                    id = R.id.right_x_guideline;
                                                                                                                                                                                                                                    // guideline7 is the right_x_guideline lookup and
                                                                                                                                                                                                                                    // becomes rightXGuideline. It is the last Guideline
                                                                                                                                                                                                                                    // checked.
                                                                                                                                                                                                                                    Guideline guideline7 = (Guideline) rootView.findViewById(R.id.right_x_guideline);
                                                                                                                                                                                                                                    if (guideline7 != null) {
                                                                                                                                                                                                                                        id = R.id.sort_coordinatorLayout;
                                                                                                                                                                                                                                        // coordinatorLayout maps to sortCoordinatorLayout.
                                                                                                                                                                                                                                        // The cast needs a CoordinatorLayout or a subclass.
                                                                                                                                                                                                                                        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.sort_coordinatorLayout);
                                                                                                                                                                                                                                        if (coordinatorLayout != null) {
                                                                                                                                                                                                                                            id = R.id.sort_header_constraintLayout;
                                                                                                                                                                                                                                            // constraintLayout9 maps to
                                                                                                                                                                                                                                            // sortHeaderConstraintLayout, the last
                                                                                                                                                                                                                                            // ConstraintLayout child looked up.
                                                                                                                                                                                                                                            ConstraintLayout constraintLayout9 = (ConstraintLayout) rootView.findViewById(R.id.sort_header_constraintLayout);
                                                                                                                                                                                                                                            if (constraintLayout9 != null) {
                                                                                                                                                                                                                                                id = R.id.target_price_imageView;
                                                                                                                                                                                                                                                ImageView imageView3 = (ImageView) rootView.findViewById(R.id.target_price_imageView);
                                                                                                                                                                                                                                                if (imageView3 != null) {
                                                                                                                                                                                                                                                    id = R.id.target_price_lock_lottieAnimationView;
                                                                                                                                                                                                                                                    // lottieAnimationView2 maps to
                                                                                                                                                                                                                                                    // targetPriceLockLottieAnimationView.
                                                                                                                                                                                                                                                    LottieAnimationView lottieAnimationView2 = (LottieAnimationView) rootView.findViewById(R.id.target_price_lock_lottieAnimationView);
                                                                                                                                                                                                                                                    if (lottieAnimationView2 != null) {
                                                                                                                                                                                                                                                        id = R.id.target_price_textView;
                                                                                                                                                                                                                                                        // textView28 and textView29 map to
                                                                                                                                                                                                                                                        // targetPriceTextView and targetPriceTitleTextView
                                                                                                                                                                                                                                                        // in that order.
                                                                                                                                                                                                                                                        TextView textView28 = (TextView) rootView.findViewById(R.id.target_price_textView);
                                                                                                                                                                                                                                                        if (textView28 != null) {
                                                                                                                                                                                                                                                            id = R.id.target_price_title_textView;
                                                                                                                                                                                                                                                            TextView textView29 = (TextView) rootView.findViewById(R.id.target_price_title_textView);
                                                                                                                                                                                                                                                            if (textView29 != null) {
                                                                                                                                                                                                                                                                id = R.id.time_textView;
                                                                                                                                                                                                                                                                // textView30 maps to timeTextView, and textView31,
                                                                                                                                                                                                                                                                // next, to topAccurateBrokerTextView.
                                                                                                                                                                                                                                                                TextView textView30 = (TextView) rootView.findViewById(R.id.time_textView);
                                                                                                                                                                                                                                                                if (textView30 != null) {
                                                                                                                                                                                                                                                                    id = R.id.top_accurate_broker_textView;
                                                                                                                                                                                                                                                                    TextView textView31 = (TextView) rootView.findViewById(R.id.top_accurate_broker_textView);
                                                                                                                                                                                                                                                                    // Success here is the only path that builds a
                                                                                                                                                                                                                                                                    // binding. Every other outcome ends at the throw
                                                                                                                                                                                                                                                                    // below or in a ClassCastException.
                                                                                                                                                                                                                                                                    if (textView31 != null) {
                                                                                                                                                                                                                                                                        // The root is cast to ConstraintLayout only here,
                                                                                                                                                                                                                                                                        // after all children are found. A root of another
                                                                                                                                                                                                                                                                        // class with every child present therefore fails
                                                                                                                                                                                                                                                                        // with ClassCastException at this point, not
                                                                                                                                                                                                                                                                        // earlier. The arguments follow the constructor's
                                                                                                                                                                                                                                                                        // parameter order, for example textView2 as
                                                                                                                                                                                                                                                                        // brokerNameTextView and guideline6 as
                                                                                                                                                                                                                                                                        // leftXGuideline.
                                                                                                                                                                                                                                                                        return new FragmentLegalTargetBinding((ConstraintLayout) rootView, barrier, textView, view, constraintLayout, textView2, textView3, view2, textView4, textView5, constraintLayout2, imageView, textView6, textView7, textView8, constraintLayout3, constraintLayout4, textView9, view3, guideline, guideline2, guideline3, guideline4, guideline5, guideline6, appBarLayout, legalTargetCombinedChart, constraintLayout5, recyclerView, flexboxLayout, constraintLayout6, progressBar, textView10, view4, textView11, lottieAnimationView, textView12, textView13, textView14, textView15, textView16, textView17, textView18, textView19, textView20, textView21, textView22, textView23, constraintLayout7, constraintLayout8, textView24, textView25, toggleButton, imageView2, textView26, textView27, guideline7, coordinatorLayout, constraintLayout9, imageView3, lottieAnimationView2, textView28, textView29, textView30, textView31);
                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                }
                                                                                                                                                                                                                            }
                                                                                                                                                                                                                        }
                                                                                                                                                                                                                    }
                                                                                                                                                                                                                }
                                                                                                                                                                                                            }
                                                                                                                                                                                                        }
                                                                                                                                                                                                    }
                                                                                                                                                                                                }
                                                                                                                                                                                            }
                                                                                                                                                                                        }
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName turns the int in id into its
        // package:type/entry string, so the message names the missing view instead of a raw
        // number. The NullPointerException is thrown here on purpose, before any field could be
        // left null.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}

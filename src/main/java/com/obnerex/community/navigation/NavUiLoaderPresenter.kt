/*
 * Builds the community screen's navigation UI, either as a single web view or as a native bottom
 * bar whose tabs are drawn from freeze candidates. In the native path each candidate may start a
 * preload, gets a menu item while slots remain, and has its nav context attached on the main
 * thread. Candidates that do not fit go into a "More" list backed by a RecyclerView adapter, and
 * branding colours are then applied to the bar. Both build methods set the view model's content
 * experience before asking the tab navigator to show the first tab.
 */
package com.obnerex.community.navigation

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.obnerex.community.R
import com.obnerex.community.activity.CommunitiesWebviewActivity
import com.obnerex.community.activity.model.ContentExperience
import com.obnerex.community.marker.GlobalMarker
import com.obnerex.community.marker.MarkerScope
import com.obnerex.community.marker.mark
import java.net.URI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NavUiLoaderPresenter(
    internal val activity: CommunitiesWebviewActivity,
    internal val tabNavigator2: TabNavigator2,
    markerScope: MarkerScope<GlobalMarker>
) : UiLoaderPresenter, MarkerScope<GlobalMarker> by markerScope {

    /**
     * Attaches the single context before showing tab 0, so the tab to be shown already exists.
     */
    override suspend fun onBuildSingleWebViewExperience(first: NavContext) {
        first.addToActivity()
        activity.viewModel.contentExperience.value = ContentExperience.SingleWebView
        tabNavigator2.showTab(0)
    }

    override suspend fun onBuildNativeNavigationExperience(
        candidates: FreezeCandidates,
        firstUrl: URI,
        branding: NavBranding
    ) {
        // Every candidate's nav context is attached, including those placed only under "More".
        candidates.forEachIndexed { idx, c ->
            if (c.shouldPreload) {
                // The marker and launch run only for candidates flagged for preload, and the
                // preload runs in the activity's scope.
                mark(
                    GlobalMarker.NativeNavigationBeginPreloadTab,
                    NavUiLoaderPresenterSetTabClosure(idx)
                )
                activity.launch(block = NavUiLoaderPresenterPreloadTabClosure(c))
            }
            // When candidates exceed the bar's limit, the last slot is kept for "More": with a
            // limit of 5 and 7 candidates, indices 0 to 3 get tabs.
            if (candidates.candidates.size <= maxTabCount || idx < maxTabCount - 1) {
                c.addTab(idx)
            }
            c.navContext.addToActivity()
        }
        if (candidates.candidates.size > maxTabCount) {
            addMoreTab(candidates, branding)
        }
        candidates.overflow.addToActivity()

        // Each branding colour is optional, and a missing one leaves the bar's current styling in
        // place.
        branding.barTintColor?.let {
            activity.binding.bottomNavigation.background = ColorDrawable(it)
        }
        // A selector is built when either the selected or the unselected colour is set.
        if (branding.iconTintColor != null || branding.iconTintColorUnselected != null) {
            activity.binding.bottomNavigation.itemIconTintList = buildColorSelector(
                activity, branding.iconTintColor, branding.iconTintColorUnselected
            )
        }
        if (branding.textColor != null || branding.textColorUnselected != null) {
            activity.binding.bottomNavigation.itemTextColor = buildColorSelector(
                activity, branding.textColor, branding.textColorUnselected
            )
        }
        // The experience is switched only after all tabs and contexts are added.
        activity.viewModel.contentExperience.value = ContentExperience.NativeNavigation
        tabNavigator2.showTab(firstUrl)
    }

    /**
     * Each call adds another menu item and another divider decoration.
     */
    internal suspend fun addMoreTab(candidates: FreezeCandidates, branding: NavBranding) {
        // The "More" tab uses item id -2 so it never collides with a tab index
        activity.binding.bottomNavigation.menu.add(
            Menu.NONE, MORE_TAB_ID, Menu.NONE, activity.getString(R.string.native_nav_more_tab_label)
        ).setIcon(activity.getDrawable(R.drawable.ic_baseline_more_horiz_24))

        // Keeps the candidates that did not get a tab: with 7 candidates and a limit of 5,
        // takeLast(3) keeps indices 4 to 6.
        activity.binding.navigationMoreMenu.adapter = NavMoreItemAdapter(
            activity,
            branding,
            candidates.candidates.takeLast(candidates.candidates.size - maxTabCount + 1)
        ).apply {
            // The index passed here is the item's position in the "More" list, not its index among
            // all candidates.
            itemClickListener = { navItem: FreezeCandidate, idx: Int ->
                activity.launch(
                    block = NavUiLoaderPresenterMoreItemClickClosure(this@NavUiLoaderPresenter, idx, navItem)
                )
            }
        }
        activity.binding.navigationMoreMenu.addItemDecoration(
            DividerItemDecoration(activity, DividerItemDecoration.VERTICAL)
        )
    }

    /**
     * Read from the bar on each access rather than cached.
     */
    internal val maxTabCount: Int
        get() = activity.binding.bottomNavigation.maxItemCount

    /**
     * The menu item id is the candidate index, so a selected item maps back to its candidate, and
     * the icon is left null when there is no payload.
     */
    private suspend fun FreezeCandidate.addTab(idx: Int) {
        activity.binding.bottomNavigation.menu.add(
            Menu.NONE, idx, Menu.NONE, menuItem.name
        ).setIcon(menuItem.iconDetails?.payload?.let {
            it.toDrawable(activity)
        })
    }

    /**
     * Runs the attach step on the main dispatcher, because it changes the activity's views.
     */
    internal suspend fun NavContext.addToActivity() {
        withContext(Dispatchers.Main, NavUiLoaderPresenterAddToActivityClosure(this, this@NavUiLoaderPresenter))
    }

    /**
     * Lists the overflow candidates and reports clicks through itemClickListener.
     */
    class NavMoreItemAdapter(
        internal val activity: CommunitiesWebviewActivity,
        private val branding: NavBranding,
        private val items: List<FreezeCandidate>
    ) : RecyclerView.Adapter<NavMoreItemAdapter.NavMoreItemViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NavMoreItemViewHolder =
            NavMoreItemViewHolder(inflater.inflate(R.layout.native_nav_more_item, parent, false))

        private val inflater = LayoutInflater.from(activity)

        /**
         * Icons with a payload are set later from a coroutine, and items without one get a
         * transparent image so a recycled holder does not keep an old icon.
         */
        override fun onBindViewHolder(holder: NavMoreItemViewHolder, position: Int) {
            val c = items[position]
            c.menuItem.iconDetails?.payload?.let {
                activity.launch(
                    block = NavUiLoaderPresenterNavMoreItemAdapterSetIconClosure(holder, it, this)
                )
            } ?: run {
                holder.iconImageView.setImageResource(android.R.color.transparent)
            }
            // The same unselected colour is used for both states, so "More" icons stay in the
            // unselected tint.
            branding.iconTintColorUnselected?.also {
                ImageViewCompat.setImageTintList(
                    holder.iconImageView, buildColorSelector(activity, it, it)
                )
            }
            holder.nameTextView.text = c.menuItem.name
            holder.itemLayout.background = buildBackgroundColorSelector(
                activity.getColor(android.R.color.transparent)
            )
            // The listener reads the candidate and position captured when the holder was bound.
            holder.itemLayout.setOnClickListener {
                itemClickListener?.invoke(c, position)
            }
        }

        override fun getItemCount(): Int {
            return items.size
        }

        var itemClickListener: ((FreezeCandidate, Int) -> Unit)? = null

        /**
         * Looks up its three child views once, when the holder is created.
         */
        class NavMoreItemViewHolder(
            itemView: View
        ) : RecyclerView.ViewHolder(itemView) {

            var iconImageView: ImageView = itemView.findViewById(R.id.native_nav_more_item_icon)
            var nameTextView: TextView = itemView.findViewById(R.id.native_nav_more_item_text)
            var itemLayout: LinearLayout = itemView.findViewById(R.id.native_nav_more_item_root)
        }
    }
}

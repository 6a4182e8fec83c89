/*
 * Shows the view model's issue items in a RecyclerView from a local copy of the observed set. Each
 * emission replaces that copy. The whole list is redrawn only when the item count changes, so an
 * update that keeps the same size triggers no redraw. Rows are matched to positions through the
 * IssueItem.position extension rather than through set iteration order.
 */
package com.obnerex.community.feedbackui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.obnerex.community.databinding.FeedbackIssueItemBinding
import com.obnerex.community.feedbackui.model.FeedbackViewModel.IssueItem

class IssueItemListAdapter(
    lifecycleOwner: LifecycleOwner,
    data: MutableLiveData<Set<IssueItem>>
) : RecyclerView.Adapter<IssueItemViewHolder>() {

    private val issueItems = mutableSetOf<IssueItem>()

    init {
        data.observe(lifecycleOwner) {
            // Compared before the copy is replaced; for example, going from 7 items to 7 gives
            // false.
            val isNew = it.size != issueItems.size
            issueItems.apply {
                clear()
                addAll(it)
            }
            if (isNew) {
                notifyDataSetChanged()
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): IssueItemViewHolder {
        return IssueItemViewHolder(
            FeedbackIssueItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return issueItems.size
    }

    override fun onBindViewHolder(
        holder: IssueItemViewHolder,
        position: Int
    ) {
        holder.binding.apply {
            // Stays null if no item maps to this position.
            this.item = issueItems.firstOrNull { it.position == position }
        }.executePendingBindings()
    }
}

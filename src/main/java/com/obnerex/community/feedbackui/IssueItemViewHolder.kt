package com.obnerex.community.feedbackui

import androidx.recyclerview.widget.RecyclerView
import com.obnerex.community.databinding.FeedbackIssueItemBinding

/**
 * Holds the binding of one issue of the feedback list.
 */
class IssueItemViewHolder(val binding: FeedbackIssueItemBinding) : RecyclerView.ViewHolder(binding.root)

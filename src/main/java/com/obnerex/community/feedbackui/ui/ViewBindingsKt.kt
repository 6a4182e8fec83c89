/*
 * Binding adapters that let layout XML attributes call Kotlin setters on a toolbar, text views and
 * a RecyclerView; the JvmName fixes the generated class name.
 */
@file:JvmName("ViewBindingsKt")

package com.obnerex.community.feedbackui.ui

import android.text.Html
import android.widget.TextView
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar

@BindingAdapter("onNavigationClick")
fun MaterialToolbar.setOnNavigationClick(callback: () -> Unit) {
  setNavigationOnClickListener { callback() }
}

@BindingAdapter("htmlText")
fun TextView.setHtmlText(text: String) {
  setText(Html.fromHtml(text))
}

/**
 * Data binding applies this only when all three attributes are bound; for example,
 * isFeedbackSending true shows feedbackSendingText.
 */
@BindingAdapter("isFeedbackSending", "feedbackSendingText", "feedbackNotSendingText")
fun TextView.isFeedbackSending(
  isFeedbackSending: Boolean,
  feedbackSendingText: String,
  feedbackNotSendingText: String,
) {
  text = if (isFeedbackSending) feedbackSendingText else feedbackNotSendingText
}

// This is a simple function that takes an adapter and sets it on the list.
@BindingAdapter("adapter")
fun <V : RecyclerView.ViewHolder> RecyclerView.setAdapter2(adapter: RecyclerView.Adapter<V>) {
  // Assigns only the adapter property; no layout manager is set here.
  this.adapter = adapter
}

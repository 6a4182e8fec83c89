/*
 * Labels offered for selection; selectedIdx indexes the chosen one in labels.
 */
package com.obnerex.community.activity

data class LabelList(val labels: List<Label>, val selectedIdx: Int)

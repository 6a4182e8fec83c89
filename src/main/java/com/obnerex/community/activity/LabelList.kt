package com.obnerex.community.activity

internal data class LabelList(val labels: List<Label>, val selectedIdx: Int)

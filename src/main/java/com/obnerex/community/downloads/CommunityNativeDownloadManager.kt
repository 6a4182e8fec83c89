package com.obnerex.community.downloads

import android.net.Uri

import java.net.URL

private fun URL.toUri(): Uri = Uri.parse(toString())

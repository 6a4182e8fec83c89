package com.obnerex.community.webview

package com.obnerex.community.navigation

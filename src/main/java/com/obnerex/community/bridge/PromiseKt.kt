package com.obnerex.community.bridge

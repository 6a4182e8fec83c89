package com.obnerex.community.interfaces

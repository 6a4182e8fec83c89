/*
 * Holds the main screen's UI state as LiveData. Experience starts at Splash, and Boolean flags for
 * the invalid-WebKit screen, content visibility and native navigation are derived through mediate
 * from experience and contentExperience.
 */
package com.obnerex.community.activity.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obnerex.community.livedata.mediate

class MainViewModel : ViewModel() {
    val webkitVersion = MutableLiveData<Int>()
    val experience: MutableLiveData<Experience> = MutableLiveData(Experience.Splash)
    /**
     * Unlike experience, this starts with no value until one is set.
     */
    val contentExperience: MutableLiveData<ContentExperience> = MutableLiveData()

    val shouldShowInvalidWebKit: LiveData<Boolean> =
        mediate(experience) { it == Experience.InvalidWebkit }

    val shouldShowContent: LiveData<Boolean> =
            mediate(experience) { it == Experience.SplashDismissed }

    val isNativeNavExperience: LiveData<Boolean> =
            mediate(contentExperience) { it == ContentExperience.NativeNavigation }

    val isTabAuthenticated = MutableLiveData(false)
}

/*
 * Customizes the hybrid Salesforce SDK manager for the community app. Construction registers the
 * instance globally, sets browser login and the analytics app name, installs a push receiver, and
 * then announces that app creation is complete. Each logout overload deletes the current user's
 * image cache and clears WebView cookies before handing off to the SDK. Several SDK getters are
 * overridden only to mark them deprecated, while dev support, login options, app naming and the
 * login server manager go through injected collaborators.
 */
package com.obnerex.community.sdk

import android.accounts.Account
import android.app.Activity
import android.app.Application
import android.content.Context
import android.webkit.CookieManager

import com.obnerex.community.app.GlobalServices
import com.obnerex.community.cache.ImageCache
import com.obnerex.community.drawer.DrawerManager
import com.obnerex.community.interfaces.Logger
import com.obnerex.community.marker.GlobalMarkerScope
import com.obnerex.community.push.PushPresenter
import com.salesforce.androidsdk.accounts.UserAccount
import com.salesforce.androidsdk.accounts.UserAccountManager
import com.salesforce.androidsdk.app.SalesforceSDKManager
import com.salesforce.androidsdk.config.LoginServerManager
import com.salesforce.androidsdk.phonegap.app.SalesforceHybridSDKManager
import com.salesforce.androidsdk.phonegap.ui.SalesforceDroidGapActivity
import com.salesforce.androidsdk.rest.ClientManager
import com.salesforce.androidsdk.smartstore.store.SmartStore
import com.salesforce.androidsdk.util.EventsObservable
import com.salesforce.mysalesforce.facade.dsl.AndroidFacade3

/**
 * The drawer manager holder is not kept as a field; it is only handed to PushPresenter during
 * init.
 */
class CommunitySDKManager(
    context: Context?,
    mainActivity: Class<out SalesforceDroidGapActivity>?,
    loginActivity: Class<out Activity>?,
    application: Application,
    private val lazyDevActionManager: Lazy<DevActionManager>,
    private val facade: AndroidFacade3,
    private val lazyUserManager: Lazy<UserManager>,
    lazyDrawerManager: Lazy<DrawerManager>,
    lazyLogger: Lazy<Logger>,
    private val lazyLoginServerManager: Lazy<CommunityLoginServerManager>
) : SalesforceHybridSDKManager(context, mainActivity, loginActivity) {

    companion object {
        @JvmStatic
        fun buildAppName(baseAppName: String): String {
            // Drops every non-ASCII or non-printable character, then all spaces; for example,
            // "Café App" becomes "CafApp".
            val clean = baseAppName.replace(Regex("\\P{ASCII}|\\P{Print}"), "").replace(" ", "")
            // The cleaned name follows a fixed prefix and a hyphen, so "CafApp" yields
            // communityContainer, the fixed identifier, then "-CafApp".
            return communityContainer + "-com.obnerex.mycommunity.C00D36000000jx3UEAQ.A0OT1Q000000000HWAQ-$clean"
        }
        val communityContainer = "CommunityHybridContainer"
    }

    /**
     * The steps run in this order, so the instance is published first and the creation event is
     * sent last, after the push receiver exists.
     */
    init {
        SalesforceHybridSDKManager.INSTANCE = this
        // A missing feature value counts as disabled; isBrowserLoginEnabled uses the same
        // expression.
        setBrowserLoginEnabled(facade.features.auth.enableNativeBrowserAuthentication ?: false)
        initHybrid(context, mainActivity, loginActivity)
        // provideAppName is the override below, so the name set here has already been cleaned and
        // prefixed by buildAppName.
        setAiltnAppName(provideAppName())
        // PushPresenter receives the Lazy holders themselves, so building it here does not force
        // the user or drawer manager to be created.
        pushNotificationReceiver = PushPresenter(application, facade, lazyUserManager, lazyDrawerManager, GlobalServices.markerScope)
        EventsObservable.get().notifyEvent(EventsObservable.EventType.AppCreateComplete)
    }

    /**
     * This is read from the facade on every call, so it follows the current feature value rather
     * than the one read during init.
     */
    override fun isBrowserLoginEnabled() = facade.features.auth.enableNativeBrowserAuthentication ?: false

    /**
     * This is deprecated only to warn callers; like the other deprecated getters here, it simply
     * delegates to super.
     */
    @Deprecated("Usage may cause decryption problems in the MobileSDK when run in a suspend function or coroutine. Use [UserManager] instead.")
    override fun getClientManager(): ClientManager {
        return super.getClientManager()
    }

    @Deprecated("Usage may cause decryption problems in the MobileSDK when run in a suspend function or coroutine. Use [UserManager] instead.")
    override fun getUserAccountManager(): UserAccountManager {
        return super.getUserAccountManager()
    }

    /**
     * Left empty, so an SDK call to adjust navigation visibility has no effect on the activity.
     */
    override fun setViewNavigationVisibility(activity: Activity?) {}

    private fun deleteUserImageCache() {
        // The user is read here, before super.logout runs, so the cache stays bound to that user
        // even though deletion happens later.
        val cache = ImageCache(context, GlobalMarkerScope, lazyUserManager.value.user)
        // Deletion is launched in the global scope and not awaited, so logout goes ahead without
        // waiting for the cache to be removed.
        GlobalServices.globalLaunch { cache.delete() }
    }

    @Deprecated(
        "Usage may cause decryption problems in the MobileSDK when run in a suspend function or coroutine.",
        ReplaceWith(
            "userManager.logout(frontActivity)",
            "com.obnerex.community.app.GlobalServices.userManager",
            "com.obnerex.community.sdk.UserManager"
        )
    )
    /**
     * All four logout overloads use the same order: delete the image cache, clear cookies, then
     * let the SDK log out.
     */
    override fun logout(frontActivity: Activity?) {
        deleteUserImageCache()
        removeAllCookies2()
        super.logout(frontActivity)
    }

    @Deprecated(
        "Usage may cause decryption problems in the MobileSDK when run in a suspend function or coroutine.",
        ReplaceWith(
            "userManager.logout(frontActivity)",
            "com.obnerex.community.app.GlobalServices.userManager",
            "com.obnerex.community.sdk.UserManager"
        )
    )
    override fun logout(account: Account?, frontActivity: Activity?) {
        // The cache deleted belongs to UserManager's current user, which may differ from the
        // account argument; only super receives the account.
        deleteUserImageCache()
        removeAllCookies2()
        super.logout(account, frontActivity)
    }

    @Deprecated(
        "Usage may cause decryption problems in the MobileSDK when run in a suspend function or coroutine.",
        ReplaceWith(
            "userManager.logout(frontActivity, showLoginPage)",
            "com.obnerex.community.app.GlobalServices.userManager",
            "com.obnerex.community.sdk.UserManager"
        )
    )
    override fun logout(frontActivity: Activity?, showLoginPage: Boolean) {
        deleteUserImageCache()
        removeAllCookies2()
        super.logout(frontActivity, showLoginPage)
    }

    @Deprecated(
        "Usage may cause decryption problems in the MobileSDK when run in a suspend function or coroutine.",
        ReplaceWith(
            "userManager.logout(frontActivity, showLoginPage)",
            "com.obnerex.community.app.GlobalServices.userManager",
            "com.obnerex.community.sdk.UserManager"
        )
    )
    override fun logout(account: Account?, frontActivity: Activity?, showLoginPage: Boolean) {
        deleteUserImageCache()
        removeAllCookies2()
        super.logout(account, frontActivity, showLoginPage)
    }

    @Deprecated("Usage may cause decryption problems in the MobileSDK when run in a suspend function or coroutine. Use [UserManager] instead.")
    override fun getGlobalSmartStore(): SmartStore {
        return super.getGlobalSmartStore()
    }

    @Deprecated("Usage may cause decryption problems in the MobileSDK when run in a suspend function or coroutine. Use [UserManager] instead.")
    override fun getGlobalSmartStore(dbName: String?): SmartStore {
        return super.getGlobalSmartStore(dbName)
    }

    @Deprecated("Usage may cause decryption problems in the MobileSDK when run in a suspend function or coroutine. Use [UserManager] instead.")
    override fun getSmartStore(): SmartStore {
        return super.getSmartStore()
    }

    @Deprecated("Usage may cause decryption problems in the MobileSDK when run in a suspend function or coroutine. Use [UserManager] instead.")
    override fun getSmartStore(account: UserAccount?): SmartStore {
        return super.getSmartStore(account)
    }

    @Deprecated("Usage may cause decryption problems in the MobileSDK when run in a suspend function or coroutine. Use [UserManager] instead.")
    override fun getSmartStore(account: UserAccount?, communityId: String?): SmartStore {
        return super.getSmartStore(account, communityId)
    }

    @Deprecated("Usage may cause decryption problems in the MobileSDK when run in a suspend function or coroutine. Use [UserManager] instead.")
    override fun getSmartStore(dbNamePrefix: String?, account: UserAccount?, communityId: String?): SmartStore {
        return super.getSmartStore(dbNamePrefix, account, communityId)
    }

    /**
     * The decision is left to DevActionManager, which is resolved on the first call.
     */
    override fun isDevSupportEnabled(): Boolean = lazyDevActionManager.value.isDevSupportEnabled()

    /**
     * Empty jwt and url values go to the two-argument form, so both paths share the same
     * post-processing.
     */
    override fun getLoginOptions(): ClientManager.LoginOptions = getLoginOptions("", "")

    override fun getLoginOptions(jwt: String, url: String): ClientManager.LoginOptions {
        val options = super.getLoginOptions(jwt, url)
        // Callers always get a non-null map they can add to; a map that super already returned is
        // kept as it is.
        options.additionalParameters = options.additionalParameters ?: HashMap()
        return options
    }

    override fun getDevActions(frontActivity: Activity?): LinkedHashMap<String?, SalesforceSDKManager.DevActionHandler?> {
        // Super's actions are built first and passed in, so DevActionManager decides the final map
        // given to the SDK.
        return lazyDevActionManager.value.getDevActions(frontActivity, super.getDevActions(frontActivity))
    }

    /**
     * Super's support info is not consulted; the whole list comes from DevActionManager.
     */
    override fun getDevSupportInfos(): List<String> = lazyDevActionManager.value.getDevSupportInfo();

    override fun provideAppName(): String {
        // For example, if super returns "My App", the result ends with "-MyApp" after the fixed
        // prefix.
        return buildAppName(super.provideAppName())
    }

    /**
     * The SDK gets the community subclass, so each server selection also updates the current
     * community state.
     */
    override fun getLoginServerManager(): LoginServerManager {
        return lazyLoginServerManager.value
    }

    @Suppress("DEPRECATION")
    private fun removeAllCookies2() = CookieManager.getInstance().removeAllCookies(null)
}

/*
 * Stand-in for the Salesforce Mobile SDK's SalesforceDroidGapActivity: the Cordova activity of a hybrid app.
 * It fetches the login server's My Domain auth config, loads the start page (through frontdoor with the
 * user's session, or unauthenticated), starts the login when needed, refreshes the session, and hears of
 * user switches and logouts.
 */
package com.salesforce.androidsdk.phonegap.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.core.content.ContextCompat;

import com.salesforce.androidsdk.accounts.UserAccount;
import com.salesforce.androidsdk.accounts.UserAccountManager;
import com.salesforce.androidsdk.app.SalesforceSDKManager;
import com.salesforce.androidsdk.config.BootConfig;
import com.salesforce.androidsdk.config.LoginServerManager;
import com.salesforce.androidsdk.phonegap.util.SalesforceHybridLogger;
import com.salesforce.androidsdk.rest.ClientManager;
import com.salesforce.androidsdk.rest.RestClient;
import com.salesforce.androidsdk.util.AuthConfigUtil;
import com.salesforce.androidsdk.util.EventsObservable;

import org.apache.cordova.CordovaActivity;

public class SalesforceDroidGapActivity extends CordovaActivity {

    private static final String TAG = "SalesforceDroidGapActivity";

    protected RestClient client;
    protected BootConfig bootconfig;
    private volatile AuthConfigUtil.MyDomainAuthConfig authConfig;
    private boolean webAppLoaded;

    private final BroadcastReceiver sdkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (UserAccountManager.USER_SWITCH_INTENT_ACTION.equals(intent.getAction())) {
                onUserSwitched();
            } else if (SalesforceSDKManager.LOGOUT_COMPLETE_INTENT_ACTION.equals(intent.getAction())) {
                onLogoutComplete();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bootconfig = BootConfig.getBootConfig(this);
        IntentFilter filter = new IntentFilter(UserAccountManager.USER_SWITCH_INTENT_ACTION);
        filter.addAction(SalesforceSDKManager.LOGOUT_COMPLETE_INTENT_ACTION);
        ContextCompat.registerReceiver(this, sdkReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        LoginServerManager.LoginServer server = SalesforceSDKManager.getInstance().getLoginServerManager().getSelectedLoginServer();
        if (server != null) {
            Context appContext = getApplicationContext();
            new Thread(() -> authConfig = AuthConfigUtil.getMyDomainAuthConfig(appContext, server.url)).start();
        }
        EventsObservable.get().notifyEvent(EventsObservable.EventType.MainActivityCreateComplete, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SalesforceSDKManager sdkManager = SalesforceSDKManager.getInstance();
        sdkManager.setViewNavigationVisibility(this);
        UserAccount account = sdkManager.getUserAccountManager().getCurrentUser();
        if (account != null) {
            onResume(sdkManager.getClientManager().peekRestClient(account));
        } else if (bootconfig.getShouldAuthenticate()) {
            authenticate(null);
        } else if (!webAppLoaded) {
            loadRemoteStartPage(getUnauthenticatedStartPage());
        }
    }

    /** With the user's client: loads the start page through frontdoor unless it is loaded. */
    public void onResume(RestClient client) {
        this.client = client;
        if (!webAppLoaded) {
            // Even when signed in, this stub loads the unauthenticated start page through
            // frontdoor. The SDK's own activity loads the bootconfig's start page instead, which
            // may be local or remote.
            String startPage = getUnauthenticatedStartPage();
            loadRemoteStartPage(client == null || startPage == null ? startPage : getFrontDoorUrl(startPage, true));
        }
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(sdkReceiver);
        super.onDestroy();
    }

    /** The menu key opens the dev menu when dev support is on. */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        SalesforceSDKManager sdkManager = SalesforceSDKManager.getInstance();
        if (keyCode == KeyEvent.KEYCODE_MENU && sdkManager.isDevSupportEnabled()) {
            sdkManager.showDevSupportDialog(this);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    private void loadRemoteStartPage(String url) {
        if (url == null || url.isEmpty()) {
            return;
        }
        loadUrl(url);
        webAppLoaded = true;
    }

    public String getUnauthenticatedStartPage() {
        String startPage = BootConfig.getBootConfig(this).getUnauthenticatedStartPage();
        return startPage.isEmpty() ? null : startPage;
    }

    /** [url] (absolute, or relative to the instance) opened with the user's session through frontdoor.jsp. */
    public String getFrontDoorUrl(String url, boolean isAbsoluteUrl) {
        // The current user's latest session: a refreshed access token is stored on the account
        UserAccount account = SalesforceSDKManager.getInstance().getUserAccountManager().getCurrentUser();
        if (account == null) {
            return url;
        }
        RestClient restClient = SalesforceSDKManager.getInstance().getClientManager().peekRestClient(account);
        String instance = restClient.getClientInfo().getInstanceUrl().toString().replaceAll("/+$", "");
        String returnUrl = isAbsoluteUrl ? url : instance + "/" + url.replaceAll("^/+", "");
        return instance + "/secur/frontdoor.jsp?sid=" + Uri.encode(restClient.getAuthToken())
                + "&retURL=" + Uri.encode(returnUrl) + "&display=touch";
    }

    public AuthConfigUtil.MyDomainAuthConfig getAuthConfig() {
        return authConfig;
    }

    /** Hands the user's client to [callback] (or resumes with it); starts the login when no one is signed in. */
    public void authenticate(ClientManager.RestClientCallback callback) {
        SalesforceSDKManager sdkManager = SalesforceSDKManager.getInstance();
        UserAccount account = sdkManager.getUserAccountManager().getCurrentUser();
        if (account == null) {
            sdkManager.getUserAccountManager().switchToNewUser();
            return;
        }
        RestClient restClient = sdkManager.getClientManager().peekRestClient(account);
        if (callback != null) {
            callback.authenticatedRestClient(restClient);
        } else {
            onResume(restClient);
        }
    }

    /** Refreshes the user's access token, then loads [url] with the new session. */
    public void refresh(String url) {
        SalesforceSDKManager sdkManager = SalesforceSDKManager.getInstance();
        UserAccount account = sdkManager.getUserAccountManager().getCurrentUser();
        if (account == null) {
            authenticate(null);
            return;
        }
        new Thread(() -> {
            try {
                UserAccount refreshed = sdkManager.getUserAccountManager().refreshToken(account);
                RestClient restClient = sdkManager.getClientManager().peekRestClient(refreshed);
                runOnUiThread(() -> {
                    client = restClient;
                    loadRemoteStartPage(getFrontDoorUrl(url, url.startsWith("http")));
                });
            } catch (Exception e) {
                SalesforceHybridLogger.e(TAG, "The session could not be refreshed", e);
            }
        }).start();
    }

    /** Another user is current: their start page is loaded. */
    public void onUserSwitched() {
        client = null;
        webAppLoaded = false;
        authenticate(null);
    }

    /** The user is signed out: their client and page are gone. */
    public void onLogoutComplete() {
        client = null;
        webAppLoaded = false;
    }
}

/*
 * Stand-in for the Salesforce Mobile SDK's SalesforceSDKManager: the SDK's entry point, set up with the
 * app's main and login activities. It hands out the account, client, login-server and admin-settings
 * managers and login options, logs users out, lists dev actions and infos, and keeps the push receiver,
 * the app name for analytics and a device id.
 */
package com.salesforce.androidsdk.app;

import android.accounts.Account;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.salesforce.androidsdk.accounts.UserAccount;
import com.salesforce.androidsdk.accounts.UserAccountManager;
import com.salesforce.androidsdk.auth.HttpAccess;
import com.salesforce.androidsdk.auth.OAuth2;
import com.salesforce.androidsdk.config.AdminSettingsManager;
import com.salesforce.androidsdk.config.BootConfig;
import com.salesforce.androidsdk.config.LoginServerManager;
import com.salesforce.androidsdk.push.PushMessaging;
import com.salesforce.androidsdk.push.PushNotificationInterface;
import com.salesforce.androidsdk.rest.ClientManager;
import com.salesforce.androidsdk.ui.DevInfoActivity;
import com.salesforce.androidsdk.util.EventsObservable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

public class SalesforceSDKManager {

    public static final String LOGOUT_COMPLETE_INTENT_ACTION = "com.salesforce.LOGOUT_COMPLETE";

    protected static SalesforceSDKManager INSTANCE;

    protected Context context;
    private final Class<? extends Activity> mainActivityClass;
    private final Class<? extends Activity> loginActivityClass;
    private boolean browserLoginEnabled;
    private String ailtnAppName;
    private PushNotificationInterface pushNotificationReceiver;
    private volatile boolean loggingOut;
    private UserAccountManager userAccountManager;
    private LoginServerManager loginServerManager;
    private AdminSettingsManager adminSettingsManager;

    protected SalesforceSDKManager(Context context, Class<? extends Activity> mainActivity,
                                   Class<? extends Activity> loginActivity) {
        this.context = context;
        this.mainActivityClass = mainActivity;
        this.loginActivityClass = loginActivity;
    }

    /**
     * This stub returns INSTANCE as it is, which stays null until a subclass sets it, while the
     * SDK's getInstance throws a RuntimeException that asks for init() to be called first.
     */
    public static SalesforceSDKManager getInstance() {
        return INSTANCE;
    }

    public Context getAppContext() {
        return context;
    }

    public Class<? extends Activity> getMainActivityClass() {
        return mainActivityClass;
    }

    public Class<? extends Activity> getLoginActivityClass() {
        return loginActivityClass;
    }

    public boolean isBrowserLoginEnabled() {
        return browserLoginEnabled;
    }

    public void setBrowserLoginEnabled(boolean browserLoginEnabled) {
        this.browserLoginEnabled = browserLoginEnabled;
    }

    public String getAiltnAppName() {
        return ailtnAppName != null ? ailtnAppName : provideAppName();
    }

    public void setAiltnAppName(String ailtnAppName) {
        this.ailtnAppName = ailtnAppName;
    }

    /** The app's label. */
    public String provideAppName() {
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
    }

    public PushNotificationInterface getPushNotificationReceiver() {
        return pushNotificationReceiver;
    }

    public void setPushNotificationReceiver(PushNotificationInterface pushNotificationReceiver) {
        this.pushNotificationReceiver = pushNotificationReceiver;
    }

    /** A random id for this installation, kept across restarts. */
    public synchronized String getDeviceId() {
        SharedPreferences prefs = context.getSharedPreferences("salesforce_sdk", Context.MODE_PRIVATE);
        String deviceId = prefs.getString("device_id", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", deviceId).commit();
        }
        return deviceId;
    }

    public synchronized UserAccountManager getUserAccountManager() {
        if (userAccountManager == null) {
            userAccountManager = new UserAccountManager(context);
        }
        return userAccountManager;
    }

    public synchronized LoginServerManager getLoginServerManager() {
        if (loginServerManager == null) {
            loginServerManager = new LoginServerManager(context);
        }
        return loginServerManager;
    }

    public synchronized AdminSettingsManager getAdminSettingsManager() {
        if (adminSettingsManager == null) {
            adminSettingsManager = new AdminSettingsManager(context);
        }
        return adminSettingsManager;
    }

    public ClientManager getClientManager() {
        return new ClientManager(getLoginOptions());
    }

    public ClientManager.LoginOptions getLoginOptions() {
        return getLoginOptions(null, null);
    }

    /** The OAuth settings of the app's bootconfig, for the selected login server unless [url] is given. */
    public ClientManager.LoginOptions getLoginOptions(String jwt, String url) {
        BootConfig config = BootConfig.getBootConfig(context);
        String loginUrl = url;
        if (loginUrl == null || loginUrl.isEmpty()) {
            LoginServerManager.LoginServer server = getLoginServerManager().getSelectedLoginServer();
            loginUrl = server == null ? null : server.url;
        }
        return new ClientManager.LoginOptions(loginUrl, config.getOauthRedirectURI(), config.getRemoteAccessConsumerKey(),
                config.getOauthScopes().toArray(new String[0]), jwt == null || jwt.isEmpty() ? null : jwt, null);
    }

    /** The SDK's hook for showing or hiding the front activity's navigation; the stand-in has none. */
    public void setViewNavigationVisibility(Activity activity) {
    }

    public boolean isLoggingOut() {
        return loggingOut;
    }

    public void logout(Activity frontActivity) {
        logoutUser(null, frontActivity, true);
    }

    public void logout(Account account, Activity frontActivity) {
        logoutUser(account, frontActivity, true);
    }

    public void logout(Activity frontActivity, boolean showLoginPage) {
        logoutUser(null, frontActivity, showLoginPage);
    }

    public void logout(Account account, Activity frontActivity, boolean showLoginPage) {
        logoutUser(account, frontActivity, showLoginPage);
    }

    /**
     * Signs out the account's user (the current one without an account): revokes its refresh token on the
     * login server, forgets its push registration, admin settings and data, then broadcasts the logout.
     */
    private void logoutUser(Account account, Activity frontActivity, boolean showLoginPage) {
        UserAccountManager accounts = getUserAccountManager();
        UserAccount user = accounts.getCurrentUser();
        if (account != null) {
            user = null;
            for (UserAccount candidate : accounts.getAuthenticatedUsers()) {
                if (candidate.getAccountName().equals(account.name)) {
                    user = candidate;
                }
            }
        }
        loggingOut = true;
        try {
            if (user != null) {
                final UserAccount signedOut = user;
                if (signedOut.getRefreshToken() != null) {
                    new Thread(() -> {
                        try {
                            OAuth2.revokeRefreshToken(HttpAccess.DEFAULT, signedOut.getLoginServer(), signedOut.getRefreshToken());
                        } catch (Exception ignored) {
                            // The token is forgotten here either way.
                        }
                    }).start();
                }
                PushMessaging.unregister(context, signedOut);
                getAdminSettingsManager().reset(signedOut);
                cleanUp(signedOut);
                accounts.signoutUser(signedOut);
            }
        } finally {
            loggingOut = false;
        }
        context.sendBroadcast(new Intent(LOGOUT_COMPLETE_INTENT_ACTION).setPackage(context.getPackageName()));
        EventsObservable.get().notifyEvent(EventsObservable.EventType.LogoutComplete);
        if (showLoginPage) {
            accounts.switchToNewUser();
        }
    }

    /** Removes what the SDK keeps for a user who signs out. */
    protected void cleanUp(UserAccount account) {
    }

    /**
     * This stub always returns false, so showDevSupportDialog returns at once and the dev menu
     * never opens, while the SDK's manager can turn dev support on.
     */
    public boolean isDevSupportEnabled() {
        return false;
    }

    public LinkedHashMap<String, DevActionHandler> getDevActions(final Activity frontActivity) {
        LinkedHashMap<String, DevActionHandler> actions = new LinkedHashMap<>();
        actions.put("Show dev info", () -> frontActivity.startActivity(new Intent(frontActivity, DevInfoActivity.class)));
        actions.put("Logout", () -> logout(frontActivity));
        actions.put("Switch user", () -> getUserAccountManager().switchToNewUser());
        return actions;
    }

    /** Name and value pairs, flattened. */
    public List<String> getDevSupportInfos() {
        UserAccount user = getUserAccountManager().getCurrentUser();
        LoginServerManager.LoginServer server = getLoginServerManager().getSelectedLoginServer();
        // This stub lists four pairs, while the SDK's list also holds the SDK version, the app
        // type and the user agent, among others.
        return new ArrayList<>(Arrays.asList(
                "App name", provideAppName(),
                "Browser login enabled", String.valueOf(isBrowserLoginEnabled()),
                "Current user", user == null ? "None" : user.getUsername(),
                "Login server", server == null ? "None" : server.url
        ));
    }

    /** The dev menu: the dev actions, of which the chosen one runs. */
    public void showDevSupportDialog(Activity frontActivity) {
        if (!isDevSupportEnabled()) {
            return;
        }
        final LinkedHashMap<String, DevActionHandler> actions = getDevActions(frontActivity);
        final String[] names = actions.keySet().toArray(new String[0]);
        new AlertDialog.Builder(frontActivity)
                .setItems(names, (dialog, which) -> actions.get(names[which]).onSelected())
                .show();
    }

    public interface DevActionHandler {
        void onSelected();
    }
}

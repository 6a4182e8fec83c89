/*
 * Stand-in for the Salesforce Mobile SDK's SmartStoreSDKManager: the SDK manager that opens the global and
 * per-user SmartStores (one SQLite database each) and deletes a user's stores at logout.
 */
package com.salesforce.androidsdk.smartstore.app;

import android.app.Activity;
import android.content.Context;

import com.salesforce.androidsdk.accounts.UserAccount;
import com.salesforce.androidsdk.app.SalesforceSDKManager;
import com.salesforce.androidsdk.smartstore.store.SmartStore;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SmartStoreSDKManager extends SalesforceSDKManager {

    private static final String DEFAULT_STORE = "smartstore";
    private static final String GLOBAL_STORE = "globalstore";

    private final Map<String, SmartStore> stores = new HashMap<>();

    protected SmartStoreSDKManager(Context context, Class<? extends Activity> mainActivity,
                                   Class<? extends Activity> loginActivity) {
        super(context, mainActivity, loginActivity);
    }

    public SmartStore getGlobalSmartStore() {
        return open(GLOBAL_STORE);
    }

    public SmartStore getGlobalSmartStore(String dbName) {
        return open(dbName == null || dbName.isEmpty() ? GLOBAL_STORE : dbName);
    }

    public SmartStore getSmartStore() {
        UserAccount account = getUserAccountManager().getCurrentUser();
        return userStore(DEFAULT_STORE, account, account == null ? null : account.getCommunityId());
    }

    public SmartStore getSmartStore(UserAccount account) {
        return userStore(DEFAULT_STORE, account, account == null ? null : account.getCommunityId());
    }

    public SmartStore getSmartStore(UserAccount account, String communityId) {
        return userStore(DEFAULT_STORE, account, communityId);
    }

    public SmartStore getSmartStore(String dbNamePrefix, UserAccount account, String communityId) {
        return userStore(dbNamePrefix, account, communityId);
    }

    @Override
    protected synchronized void cleanUp(UserAccount account) {
        String suffix = userSuffix(account);
        for (Iterator<Map.Entry<String, SmartStore>> it = stores.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, SmartStore> entry = it.next();
            if (entry.getKey().contains(suffix)) {
                entry.getValue().getDatabase().close();
                context.deleteDatabase(entry.getKey());
                it.remove();
            }
        }
    }

    private SmartStore userStore(String prefix, UserAccount account, String communityId) {
        if (account == null) {
            throw new IllegalStateException("A user store needs a signed-in user");
        }
        return open(prefix + userSuffix(account) + (communityId == null ? "" : "_" + communityId));
    }

    private static String userSuffix(UserAccount account) {
        return "_" + account.getOrgId() + "_" + account.getUserId();
    }

    private synchronized SmartStore open(String name) {
        String file = name + ".db";
        SmartStore store = stores.get(file);
        if (store == null) {
            // This opens a plain, unencrypted SQLite file with MODE_PRIVATE, whereas the Mobile
            // SDK's SmartStore keeps each store in a SQLCipher database encrypted with the SDK's
            // key.
            store = new SmartStore(context.openOrCreateDatabase(file, Context.MODE_PRIVATE, null));
            stores.put(file, store);
        }
        return store;
    }
}

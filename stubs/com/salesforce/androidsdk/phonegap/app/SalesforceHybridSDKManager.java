/*
 * Stand-in for the Salesforce Mobile SDK's SalesforceHybridSDKManager: the SDK manager of a hybrid (Cordova)
 * app, set up once with its main and login activities.
 */
package com.salesforce.androidsdk.phonegap.app;

import android.app.Activity;
import android.content.Context;

import com.salesforce.androidsdk.config.BootConfig;
import com.salesforce.androidsdk.smartstore.app.SmartStoreSDKManager;

public class SalesforceHybridSDKManager extends SmartStoreSDKManager {

    protected SalesforceHybridSDKManager(Context context, Class<? extends Activity> mainActivity,
                                         Class<? extends Activity> loginActivity) {
        super(context, mainActivity, loginActivity);
    }

    /** Makes the SDK manager if the app has none yet, and checks the app's bootconfig. */
    public static void initHybrid(Context context, Class<? extends Activity> mainActivity,
                                  Class<? extends Activity> loginActivity) {
        if (INSTANCE == null) {
            INSTANCE = new SalesforceHybridSDKManager(context, mainActivity, loginActivity);
        }
        BootConfig.getBootConfig(context);
    }
}

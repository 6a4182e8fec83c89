// Stand-in for the Salesforce Mobile SDK's WatchableStream, written from this project's callers:
// a stream that tells its watchers when it is closed.
package com.salesforce.androidsdk.analytics.util;

public interface WatchableStream {

    void addWatcher(Watcher watcher);

    interface Watcher {
        void onClose();
    }
}

// The page side of the interfaces the app adds to its web views, injected when a page starts
// and when it is first shown, offered to the web app as window.mycommunities.nativebridge:
// - _NativeBridge.invokeNative(actionName, jsonData) returns a native promise whose then(fn) and
//   catch_(fn) have the app evaluate "(fn)(json)" in the page once it settles; invokeNative turns
//   it into a JavaScript promise. Actions: downloadFile {recordId, fieldId}, navigateToExternalURL {url}.
// - _NativeInternalBridge tells the app about the web app (bootstrap done with its navigation
//   JSON, ready for AILTN data, uploads done or failed) and gives the device attributes as JSON.
// - _NativePromise.resolveJson(id, json) / rejectJson(id, json) are called by the code the app
//   evaluates with a promise, to answer it.
(function (window) {
    'use strict';
    var mycommunities = window.mycommunities = window.mycommunities || {};
    if (mycommunities.nativebridge) {
        return;
    }

    var callbacks = {};
    var nextCallbackId = 0;

    function register(fn) {
        var id = 'c' + nextCallbackId++;
        callbacks[id] = fn;
        return id;
    }

    // The expression the app evaluates to call a registered callback.
    function expression(id) {
        return 'window.mycommunities.nativebridge.callbacks.' + id;
    }

    function stringify(value) {
        return typeof value === 'string' ? value : JSON.stringify(value);
    }

    function invokeNative(actionName, actionData) {
        return new Promise(function (resolve, reject) {
            var ids = [];
            function settle(fn) {
                return function (value) {
                    ids.forEach(function (id) { delete callbacks[id]; });
                    fn(value);
                };
            }
            ids.push(register(settle(resolve)), register(settle(reject)));
            window._NativeBridge.invokeNative(actionName, stringify(actionData || {}))
                .then(expression(ids[0]))
                .catch_(expression(ids[1]));
        });
    }

    function orNull(value) {
        return value === undefined || value === null ? null : stringify(value);
    }

    mycommunities.nativebridge = {
        callbacks: callbacks,
        invokeNative: invokeNative,
        deviceAttributes: function () {
            return JSON.parse(window._NativeInternalBridge.deviceAttributes());
        },
        webAppBootstrapDone: function (nativeNavigation) {
            window._NativeInternalBridge.webAppBootstrapDone(orNull(nativeNavigation));
        },
        webAppReadyToReceiveAILTN: function () {
            window._NativeInternalBridge.webAppReadyToReceiveAILTN();
        },
        ailtnUploadComplete: function (txnId) {
            window._NativeInternalBridge.ailtnUploadComplete(orNull(txnId));
        },
        ailtnUploadFailed: function (error) {
            window._NativeInternalBridge.ailtnUploadFailed(orNull(error));
        }
    };
})(window);

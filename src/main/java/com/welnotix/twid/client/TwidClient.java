/*
 * Holds the web client's injected collaborators, a task queue for its results and a set of
 * dialogs. The fields are package-private so TwidClientInjector can fill them.
 */
package com.welnotix.twid.client;

import android.content.DialogInterface;

import com.welnotix.net.dispatch.TaskQueue;
import com.sdk.di.AppConfig;
import com.welnotix.core.inject.SessionHandler;
import com.welnotix.core.inject.PasswordCache;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TwidClient {
    private static final Logger log = LoggerFactory.getLogger(TwidClient.class);
    ClientHandle clientHandle;
    DialogHandler dialogHandler;
    Signer signer;
    SessionHandler sessionHandler;
    PasswordCache passwordCache;
    CertDetailSource certDetailSource;
    AppConfig appConfig;

    /**
     * Queue made with OK, ERROR and OPERATION_CANCELED as its success, error and cancel results.
     */
    final TaskQueue<WebClientError> taskQueue =
            new TaskQueue<>(WebClientError.OK, WebClientError.ERROR, WebClientError.OPERATION_CANCELED);
    Set<DialogInterface> dialogs = new HashSet<>();

    /**
     * Package-private and empty. TwidClientFactory creates instances here, and every dependency
     * field stays null until the factory sets it.
     */
    TwidClient() {
    }

    /**
     * Narrows ResultCallback to results carried as a map from string keys to string values,
     * delivered alongside a result code and a description.
     */
    public interface ResponseCallback extends com.welnotix.net.dispatch.ResultCallback<Map<String, String>> {
        @Override
        void deliver(String resultCode, String resultDesc, Map<String, String> result);
    }

}

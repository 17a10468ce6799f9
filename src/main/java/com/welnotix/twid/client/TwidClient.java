package com.welnotix.twid.client;

import android.content.DialogInterface;

import com.welnotix.net.dispatch.TaskQueue;
import com.sdk.di.AppConfig;
import com.welnotix.core.inject.Handler2;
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
    Handler2 certStore;
    PasswordCache tokenStore;
    CertDetailSource certDetailSource;
    AppConfig networkHelper;

    /**
     * Queue is seeded with OK, ERROR and OPERATION_CANCELED, the three WebClientError values this
     * client treats as handled.
     */
    final TaskQueue<WebClientError> handledErrors =
            new TaskQueue<>(WebClientError.OK, WebClientError.ERROR, WebClientError.OPERATION_CANCELED);
    Set<DialogInterface> dialogs = new HashSet<>();

    /**
     * Package-private so instances come from TwidClientFactory, which sets every dependency after
     * construction.
     */
    TwidClient() {
    }

    /**
     * Narrows the generic result callback to a String-to-String map result.
     */
    public interface ResponseCallback extends com.welnotix.net.dispatch.ResultCallback<Map<String, String>> {
        @Override
        void deliver(String email, String command, Map<String, String> arg);
    }

}

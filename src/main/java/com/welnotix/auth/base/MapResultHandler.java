/*
 * Links the dispatch layer to the AuthResult callback: deliver casts params to a map and calls
 * dispatch, which wraps the code, message and map in an AuthResult and passes it to apply.
 */
package com.welnotix.auth.base;

import com.welnotix.auth.api.AuthResult;
import com.welnotix.auth.api.ResultCallback;

import java.util.Map;

/**
 * <pre>
 * 將結果包成 AuthResult 後交給 apply 處理
 * </pre>
 */
public interface MapResultHandler extends com.welnotix.net.dispatch.ResultCallback<Object>, ResultCallback<AuthResult<Map<String, Object>>, Void> {

    @Override
    default void deliver(String resultCode, String resultMessage, Object params){
        this.dispatch(resultCode, resultMessage, (Map<String, Object>)params);
    }

    default void dispatch(String resultCode, String resultMessage, Map<String, Object> paramMap) {
        apply(new AuthResult(resultCode, resultMessage, paramMap));
    }

}

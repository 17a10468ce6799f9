/*
 * Adapts a raw ResultCallback to a four-argument exec: apply casts its argument to AuthResult, and
 * execute passes on the key, value and params with hex always null.
 */
package com.welnotix.auth.base;

import com.welnotix.auth.api.AuthResult;
import com.welnotix.auth.api.ResultCallback;

import java.util.Map;

/**
 * <pre>
 * 將 AuthResult 拆開後交給 exec 處理
 * </pre>
 */
public interface ExecCallback extends ResultCallback {

	void exec(String resultCode, String resultMessage, String hex, Map<String, Object> map);

	default Void execute(AuthResult<Map<String, Object>> authResult) {
		exec(authResult.key, authResult.value, null, authResult.params);
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	default Object apply(Object o) {
		return execute((AuthResult<Map<String, Object>>) o);
	}

}

package com.welnotix.auth.base;

import com.welnotix.twid.client.WebClientError;

/**
 * 在執行SDK用到的導常代碼
 */
public interface ErrorCodes{

    /**
     * 密碼錯誤
     */
    String PASSWORD_INVALID_MSG = String.valueOf(WebClientError.PASSWORD_INVALID.code);
    /**
     * 查無憑證
     */
    String CERT_NOT_FOUND_MSG = String.valueOf(WebClientError.CERT_NOT_FOUND.code);

    /**
     * 金鑰已被刪除
     */
    String KEY_ERASED_MSG = String.valueOf(WebClientError.KEY_ERASED.code);

    /**
     * 傳入參數錯誤
     */
    int INVALID_PARAM_CODE = WebClientError.INVALID_PARAM.code;
}

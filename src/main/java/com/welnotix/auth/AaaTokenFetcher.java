/*
 * Obtains a mobile-operator token for the device's SIM and reports it to the caller. authorize
 * first builds a SessionInfo from the app id, key and secret. It then runs fetchToken for the
 * primary operator, or, if that operator is unknown or failed on a dual-SIM device, for each
 * dual-SIM operator in turn. fetchToken asks loadSetting for that operator's ConnectSetup, sends
 * one HTTP request whose method depends on the profile's protocol type, and parses the reply with
 * a parser picked by the same type. The instance fields carry per-attempt state between these
 * methods, and each attempt overwrites them. Results go out through notifyResult, and failures are
 * also passed to MidAuthTask.reportResult with the collected logs.
 */
package com.welnotix.auth;

import android.text.TextUtils;
import android.util.Base64;

import com.welnotix.auth.base.BaseRequest;
import com.welnotix.auth.common.HttpRequest;
import com.welnotix.auth.support.Logger;
import com.welnotix.auth.support.ResultCode;
import com.welnotix.auth.parser.ChtXmlParser;
import com.welnotix.auth.parser.CsvParser;
import com.welnotix.auth.parser.JsonParser;
import com.welnotix.auth.parser.PlainTokenParser;
import com.welnotix.auth.parser.ResponseParser;
import com.welnotix.auth.parser.TwidParser;
import com.welnotix.auth.parser.XmlSdkParser;

import common.logging.tags.LogTag;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Single-use request object: execute queues authorize, which ends every path with exactly one
 * notifyResult call.
 */
public final class AaaTokenFetcher extends BaseRequest<AaaTokenFetcher>
{
    private final MidAuthTask task;
    private final MidAuthTask.AuthCredentials credentials;
    private final String appId;
    private final String appKey;
    private final String appSecret;

    /**
     * Set by each fetchToken call, so it describes the operator tried last.
     */
    private ConnectSetup settings;
    /**
     * Written by fetchLocalAddress for protocol type 3 or by the IP query for type 4, and never
     * cleared between attempts.
     */
    private String deviceIp;
    private String devicePort;
    private int localPort;

    /**
     * Raw reply from the last request, either the body or a header, held until a parser turns it
     * into credentials.token.
     */
    private String token;

    public AaaTokenFetcher(final MidAuthTask task,
                           final String appId,
                           final String appKey,
                           final String appSecret)
    {
        this.task = task;
        // Filled only after a successful parse; authorize copies its token and mno into the map it
        // passes to notifyResult.
        this.credentials = new MidAuthTask.AuthCredentials();
        this.appId = appId;
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    /**
     * Returns SUCCESS or an error code. Errors come from ResultCode.copyOf, so every later check
     * against SUCCESS is by reference. The validation first reads failure markers that loadSetting
     * leaves in the profile. An empty contractid means encryptContractId failed. An ip of "" means
     * the IP query could not connect, and "-1" means its reply had no ':' separator.
     */
    private ResultCode fetchToken(final String mno)
    {
        ResultCode code = ResultCode.SUCCESS;

        settings = loadSetting(mno, MidAuthTask.getDeviceInfo());
        if (settings == null)
        {
            Logger.error("unsupported SIM operator: " + mno);
            code = ResultCode.copyOf(ResultCode.ENV_UNSUPPORTED_SIM_ERR);
        } else
            if ((settings.protocolType == 5)
                && (settings.options != null)
                && settings.getParam("contractid").equals(""))
            {
                code = ResultCode.copyOf(ResultCode.AAA_TST_CIPHER_ERR);
            } else
                if ((settings.protocolType == 4) && (settings.url.contains("https")))
                {
                    if (settings.getParam("ip").equals(""))
                    {
                        code = ResultCode.copyOf(ResultCode.AAA_APTG_GET_IP_ERR);
                    } else
                        if (settings.getParam("ip").equals("-1"))
                        {
                            code = ResultCode.copyOf(ResultCode.AAA_APTG_IP_FORMAT_ERR);
                        }
                }

        // Runs only if validation passed, which also guarantees settings is not null here.
        if (code == ResultCode.SUCCESS)
        {
            String method = "";
            // Types 0 to 4 use GET and 5 uses POST; any other type still connects, with "UNKNOWN"
            // as the method.
            switch (settings.protocolType)
            {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                    method = "GET";
                    break;
                case 5:
                    method = "POST";
                    break;
                default:
                    method = "UNKNOWN";
                    Logger.warn("unknown protocol: " + settings.protocolType);
                    break;
            }

            final HttpRequest request = new HttpRequest(settings, method);
            if (request.connect() == ResultCode.SUCCESS)
            {
                String response = "";
                // Type 2 carries the token in a "token" response header rather than the body; a
                // missing header becomes "" so the parser never gets null from this branch.
                if (settings.protocolType == 2)
                {
                    response = request.connection.getHeaderField("token");
                    if (response == null)
                        response = "";
                } else
                    response = request.readResponse();

                token = response;

                Logger.debug("aaa response length: " + (token == null ? 0 : token.length()));
                // The connection is closed on both the success and the failure branch before the
                // code is set.
                request.disconnect();
                code = ResultCode.SUCCESS;
            } else
            {
                Logger.error("connection failed");
                request.disconnect();
                code = ResultCode.copyOf(ResultCode.AAA_NETWORK_ERR);
            }
        }

        if (code != ResultCode.SUCCESS)
        {
            return code;
        }

        // parse response
        final int parserType = settings.protocolType;

        Logger.debug("parser type: " + parserType);

        ResponseParser parser = null;
        // The parser is picked by the same protocolType as the request; unknown types fall back to
        // the base ResponseParser.
        switch (parserType)
        {
            case 0:
                parser = new TwidParser();
                break;
            case 1:
                parser = new ChtXmlParser();
                break;
            case 2:
                parser = new PlainTokenParser();
                break;
            case 3:
                parser = new XmlSdkParser();
                break;
            case 4:
                parser = new CsvParser();
                break;
            case 5:
                parser = new JsonParser();
                break;
            default:
                parser = new ResponseParser();
                break;
        }

        code = parser.parse(token);
        if (code == ResultCode.SUCCESS)
        {
            // On success parser.data holds the token string; on failure it holds whatever the
            // parser stored, which is only logged.
            credentials.token = (String) parser.data;
            credentials.mno = mno;
            Logger.debug("token received, length: " + (credentials.token == null ? 0 : credentials.token.length()));
            return ResultCode.SUCCESS;
        } else
        {
            Logger.warn("cannot get token: " + parser.data);
            // While roaming, the parser's own error is replaced by the roaming-specific token
            // error.
            return ResultCode.copyOf(
                    MidAuthTask.getDeviceInfo().roaming ? ResultCode.AAA_GET_TOKEN_ERR_WITH_ROAMING : code);
        }
    }

    /**
     * Returns the profile object stored in the session's aaaProfiles map and adds parameters to
     * it, so they stay on that profile for later calls with the same mno. Returns null for an
     * operator with no profile.
     */
    private ConnectSetup loadSetting(final String mno, final DeviceInfo deviceInfo)
    {
        ConnectSetup setting = MidAuthTask.getSessionInfo().aaaProfiles.get(mno);

        if (setting != null)
        {
            switch (setting.protocolType)
            {
                case 3:
                    // Type 3 sends the device's local socket address, found by a probe connection.
                    fetchLocalAddress();
                    setting.addParam("ip", String.valueOf(deviceIp));
                    setting.addParam("port", String.valueOf(localPort));
                    break;

                case 4:
                    // For example, osVersion "12" and buildModel "X1" give "Android 12,X1".
                    setting.addParam("APPTYPE", "Android " + deviceInfo.osVersion + "," + deviceInfo.buildModel);
                    if (setting.url.contains("https"))
                    {
                        try
                        {
                            final HttpRequest request = new HttpRequest("https://api.example/midInfo/v1/aaa/queryIP.htm", "MID");
                            request.setMethod("GET");
                            if (request.connect() == ResultCode.SUCCESS)
                            {
                                final String[] ipAndPort = request.readResponse().split(":");
                                deviceIp = ipAndPort[0];
                                devicePort = ipAndPort[1];
                                request.disconnect();
                            } else
                            {
                                Logger.log(LogTag.TAG, "fetchDeviceIpFromServer error : connect() not SUCCESS");
                                deviceIp = "";
                            }

                        } catch (ArrayIndexOutOfBoundsException e)
                        {
                            deviceIp = "-1";
                            Logger.log(LogTag.TAG, "fetchDeviceIpFromServer error" + e.toString());
                        }

                        setting.addParam("ip", deviceIp);
                        setting.addParam("port", devicePort);
                    }
                    break;

                case 5:
                    if (setting.options != null)
                    {
                        // Type 5 replaces the profile URL with the tstUrl option and adds a
                        // contract id made from the user's MSISDN and the tstPub key.
                        setting.url = setting.options.get("tstUrl");
                        final String contractId =
                                encryptContractId(MidAuthTask.getUserInfo().getMsisdn(),
                                                  setting.options.get("tstPub"));
                        setting.addParam("contractid", contractId);
                    }
                    break;
            }
        } else
        {
            Logger.warn("cannot get setting: " + mno);
        }

        return setting;
    }

    // Encrypts the number with a 886 prefix (in place of its leading digit) using the
    // Base64-encoded RSA public key; returns "" on any crypto failure.
    private static String encryptContractId(final String phoneNumber, final String publicKey)
    {
        final byte[] decodedKey = Base64.decode(publicKey.getBytes(), Base64.DEFAULT);
        final X509EncodedKeySpec spec = new X509EncodedKeySpec(decodedKey);
        try
        {
            final PublicKey key = KeyFactory.getInstance("RSA").generatePublic(spec);
            // For example, "0912345678" becomes the bytes of "886912345678".
            final byte[] plain = ("886" + phoneNumber.substring(1)).getBytes();
            final Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // Base64.DEFAULT wraps lines, so the encoded result ends with a newline.
            return Base64.encodeToString(cipher.doFinal(plain), Base64.DEFAULT);
        } catch (NoSuchAlgorithmException | InvalidKeySpecException | NoSuchPaddingException
                 | InvalidKeyException | BadPaddingException | IllegalBlockSizeException e)
        {
            Logger.error("genateContractid: " + e.toString());
            return "";
        }
    }

    /**
     * Tries each probe server on port 443 with a 2000 ms timeout. It reads the local IP and port
     * the OS picked for the first connection that succeeds. If every probe fails, deviceIp and
     * localPort keep their previous values.
     */
    private void fetchLocalAddress()
    {
        final String[] probeServers = {"203.0.113.10", "203.0.113.11"};
        for (final String addr : probeServers)
        {
            try
            {
                final Socket socket = new Socket();
                socket.connect(new InetSocketAddress(addr, 443), 2000);
                final String localAddress = socket.getLocalAddress().toString();
                deviceIp = localAddress.substring(localAddress.indexOf("/") + 1);
                localPort = socket.getLocalPort();
                // Stops at the first server that answers, so later servers are only used as
                // fallbacks.
                break;
            } catch (final Exception e)
            {
                // try the next server
            }
        }
    }

    /**
     * Reports a single outcome. A parse failure or debug mode ends the call at once; otherwise a
     * token from the primary operator, or from the first dual-SIM operator that succeeds, is
     * returned. If none succeeds, AAA_ALL_SIM_ERR is reported with each operator's failure code.
     */
    public final void authorize()
    {
        ResultCode code = ResultCode.SUCCESS;

        final String primaryMno = MidAuthTask.getDeviceInfo().getMno();
        final boolean isDualSim = MidAuthTask.getDeviceInfo().dualSim;

        final SessionInfo session = new SessionInfo(appId, appKey, appSecret);
        // The session must be stored in MidAuthTask before fetchToken runs, because loadSetting
        // reads profiles from MidAuthTask.getSessionInfo().
        code = session.parseProfile();
        if (code == ResultCode.SUCCESS)
        {
            MidAuthTask.setSessionInfo(session);
            if (session.debugMode == 1)
            {
                Logger.info("debug mode is ON");
                // A valid profile with debugMode 1 is turned into SDK_DEBUG_MODE, which takes the
                // failure path below and reports no token.
                code = ResultCode.SDK_DEBUG_MODE;
            }
        }

        if (code != ResultCode.SUCCESS)
        {
            MidAuthTask.reportResult(code, Logger.getLogs());
            notifyResult(code, null);
        } else
        {
            // An empty primary operator skips straight to the per-SIM loop.
            if (!TextUtils.isEmpty(primaryMno))
            {
                code = fetchToken(primaryMno);
                if (code == ResultCode.SUCCESS)
                {
                    Map<String, Object> info = new HashMap<String, Object>();
                    info.put("token", credentials.token);
                    info.put("mno", credentials.mno);

                    notifyResult(code, info);
                    return;
                } else
                {
                    // A single-SIM device has no other operator to try, so the primary's error is
                    // final.
                    if (!isDualSim)
                    {
                        MidAuthTask.reportResult(code, Logger.getLogs());
                        notifyResult(code, null);
                        return;
                    }
                }
            }

            // no primary SIM operator is known, or it failed on a dual-SIM device:
            // try every SIM operator in turn and collect the failures
            final StringBuilder tokenLog = new StringBuilder(ResultCode.AAA_ALL_SIM_ERR.getMessage());
            // The loop runs until the first index with no operator. If index 0 already returns
            // null, nothing is tried and only the bare message is reported.
            for (int i = 0; MidAuthTask.getDeviceInfo().getDualSimOperator(i) != null; ++i)
            {
                final String mno = MidAuthTask.getDeviceInfo().getDualSimOperator(i);
                code = fetchToken(mno);

                if (code == ResultCode.SUCCESS)
                {
                    final Map<String, Object> info = new HashMap<String, Object>();
                    info.put("token", credentials.token);
                    info.put("mno", credentials.mno);

                    notifyResult(code, info);
                    return;
                } else
                {
                    tokenLog.append(mno).append("=").append(code.getCode()).append(", ");
                }
            }

            // A fresh copy receives the per-operator log as its detail.
            code = ResultCode.copyOf(ResultCode.AAA_ALL_SIM_ERR);
            code.detail = tokenLog.toString();
            MidAuthTask.reportResult(code, Logger.getLogs());
            notifyResult(code, null);
        }
    }

    @Override
    public final void execute()
    {
        // authorize goes through the shared task queue: at once on its worker thread, otherwise
        // behind the tasks queued earlier.
        BaseRequest.taskQueue.runAndWait(this::authorize);
    }
}

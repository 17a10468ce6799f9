/*
 * Holds the Java side of a JNI bridge to a native library: loadNativeLibrary loads that library,
 * and every other member is either a constant or a native declaration whose body lives in the
 * library. The static loaded flag is shared by all instances, so once one load succeeds, later
 * calls return 0 without loading again. Native methods can only be used after loadNativeLibrary
 * has returned 0.
 */
package com.welnotix.crypto;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class twcalib {


	/**
	 * Static, so it is shared across instances; it is set only after a load succeeds, which means
	 * a failed attempt leaves it false and the next call tries again.
	 */
	public static boolean loaded = false;

	/**
	 * System.loadLibrary maps this bare name to the platform file name, lib plus the name plus .so
	 * on Android.
	 */
	private String libraryName = "twcajniV10152";

	private static Date creationTime = new Date();
	private static List<String> loggedMessages = new ArrayList<String>();

	/**
	 * These are plain per-instance ints rather than static constants; errorB is the value
	 * loadNativeLibrary returns when the load fails.
	 */
	public int typeRsa = 32769;
	public int typeEcc = 32770;
	public int formatPkcs7 = 0x9001;
	public int formatPkcs1 = 0x9002;
	public int errorA = 0x9003;
	public int errorB = 0x9004; //library load Failed

	private String separator = ":";
	private String emptyName = "";
	private String emptyValue = "";
	public final int errorCode = 99;
	private static boolean debugEnabled = false;

	/**
	 * Calling this or any native method below before the library is loaded throws
	 * UnsatisfiedLinkError.
	 */
	private static native byte[] genM2Key(byte[] udid);

	/**
	 * Returns 0 when the library is already loaded or loads now, and errorB (0x9004) when loading
	 * throws.
	 */
	public int loadNativeLibrary(Context context) {
		if(loaded){
			return 0;
		}
		try {

			// A missing library or unresolved symbols raise UnsatisfiedLinkError, which is an
			// Error and not an Exception, so the multi-catch below names it explicitly to turn it
			// into a return code.
			System.loadLibrary(libraryName);

			loaded = true;
		} catch (Exception | UnsatisfiedLinkError e) {

			Log.d("SampleOrg","load Exception,"+e.getMessage());
			return errorB;
		}
		return 0;

	}

	public native String getKeySet();

	public native int MakeCSRc(int type,String cn, String algorithm);

	public native int MakeCSREcc(String cn,String algorithm);

	private native int MakePKCS10(byte[] header1,byte[] header2,byte[] header3,byte[] header4,byte[] header5,byte[] header6,byte[] header7,byte[] body,int algorithm, String hashType, String  certName);

	public native int PKCS1Sign(byte[] plainText);

	public native int PKCS1SignECDSA(byte[] plainText);

	public native int PKCS1SignFromHash(byte[] hashPlainText);

	public native int PKCS7Sign(byte[] plainText,int algorithm);

	public native int PKCS7SignECDSA(byte[] plainText,int algorithm);

	public native int PKCS1Verify(byte[] signature,String certName, String xParam);

	public native int PKCS7VerifyAndDecrypt(byte[] signature,String xParam);

	public native int ChangePIN(String oPIN,String nPIN,String eParam);

	public native int ImportCert(String pfx,String userId,String alias, int Index);

	public native int ImportCertEcc(String pfx,String userId,String alias, int Index);

	public native int ParseX509Cert(String input);

	public native int LoadEccP12(String fullName,String pin);

	public native int LoadRSAKey(String fullName,String pin);

	public native String getCert();

	public native String getCertPolicyOID();

	public native String getCN();

	public native String getKeyUsage();

	public native String getIssuer();

	public native String getVersion();

	public native String getSignature();

	public native byte[] getDecryptedPlain();

	public native String getP7Signature();

	public native String getSN();

	public native String getNotafter();

	public native String getNotbefore();

	public native String getHexSN();

	public native String getSignatureECDSA();

	public native String getSubject();

	public native String getCSR();

	public native int sessionEncrypt(byte[] plain);

	public native int sessionDecrypt(String encrypted);

	public native int setHashType(int algorithm);

	public native int getHashType();

	public native byte[] sha1(byte[] input);

	public native byte[] sha2(byte[] input,int algorithm);

	public native byte[] md5(byte[] input);

	public native String getSessionEncryptData();

	public native byte[] getSessionDecryptData();

	public native int ResetKey();

	public native int generateSessionKey(String serverRSAPubKey);

	public native String getSessionKey();

	public native int genEccKeyPair(String curveName);

	public native int importSessionKey(String aeskey,String iv);


	public native int authentication(String xParam);

	public native int PKCS1NoPaddingVerify(byte[] signature,String certName, String xParam);

}

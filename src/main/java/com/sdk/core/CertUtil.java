/*
 * Parses encoded certificate bytes with a shared BouncyCastle provider and reads two values from
 * the first certificate found: a number taken from the explicit text of a certificate-policy user
 * notice, and the key usage flags packed into a long. Both public readers go through
 * parseCertificate, so any parse failure reaches callers as CryptoException. A static initializer
 * sets up the shared provider and sizes a thread pool from the CPU count. setEngine keeps a crypto
 * engine in a static field.
 */
package com.sdk.core;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.welnotix.crypto.digest.CryptoException;
import com.welnotix.keystore.CpuCounter;

import org.spongycastle.asn1.ASN1Encodable;
import org.spongycastle.asn1.ASN1Sequence;
import org.spongycastle.asn1.x509.DisplayText;
import org.spongycastle.asn1.x509.Extension;
import org.spongycastle.asn1.x509.PolicyInformation;
import org.spongycastle.asn1.x509.PolicyQualifierId;
import org.spongycastle.asn1.x509.PolicyQualifierInfo;
import org.spongycastle.asn1.x509.UserNotice;
import org.spongycastle.x509.extension.X509ExtensionUtil;

@SuppressWarnings("WeakerAccess")
public class CertUtil {

    private static final org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger(CertUtil.class);

    private static final Pattern POLICY_PATTERN = Pattern.compile("(\\d+)\\.(\\d+)\\.(\\d+)\\.(\\d+)");
    /**
     * SdkFacade fills this through setEngine during initialization, passing the component's crypto
     * engine.
     */
    private static CryptoEngine engine = null;
    /**
     * After the static block this is the same object as SecurityProvider.instance.
     */
    private static SecurityProvider provider;

    /**
     * Fixed when the class loads and used to size executor.
     */
    private static final int parallelism;
    /**
     * Null when parallelism is 1, otherwise a fixed pool with parallelism threads.
     */
    private static final ExecutorService executor;

    static {
        // The provider is created only if none exists yet, so CertUtil and any later reader of
        // SecurityProvider.instance share one provider object.
        if (SecurityProvider.instance == null) {
            SecurityProvider.instance = new SecurityProvider();
        }
        provider = SecurityProvider.instance;

        // One core is left free, with a floor of 1: 4 cores give 3 threads, while 1 or 2 cores
        // give 1.
        int cores = CpuCounter.count() - 1;
        if (cores <= 0) {
            cores = 1;
        }
        parallelism = cores;
        CertUtil.LOG.debug("parallelism: {}", parallelism);

        // A pool exists only when more than one thread is allowed; a parallelism of 3 gives 3
        // fixed threads.
        executor = (parallelism > 1) ? Executors.newFixedThreadPool(parallelism) : null;
    }

    /**
     * Walks every policy in the certificatePolicies extension and every qualifier inside each one,
     * looking only at user notice qualifiers that carry explicit text. The first text containing
     * the dotted pattern decides the result. Returns null when the extension is absent or nothing
     * matches.
     */
    private static String extractPolicyId(X509Certificate certificate) throws CryptoException {
        // getExtensionValue returns the extension wrapped in a DER OCTET STRING, and
        // fromExtensionValue unwraps it before the sequence is read.
        byte[] extVal = certificate.getExtensionValue(Extension.certificatePolicies.getId());
        if (extVal == null) {
            return null;
        }

        ASN1Sequence policies;
        try {
            policies = ASN1Sequence.getInstance(X509ExtensionUtil.fromExtensionValue(extVal));
        } catch (IOException e) {
            // Malformed extension bytes are reported as CryptoException, the same type that
            // callers get for certificate parse errors.
            throw new CryptoException("parse certificate policies error", e);
        }

        for (int i = 0; i < policies.size(); i++) {
            PolicyInformation polInfo = PolicyInformation.getInstance(policies.getObjectAt(i));
            ASN1Sequence policyQualifiers = polInfo.getPolicyQualifiers();

            // A policy may carry no qualifiers at all.
            for (int j = 0; policyQualifiers != null && j < policyQualifiers.size(); j++) {
                PolicyQualifierInfo polQualInfo = PolicyQualifierInfo.getInstance(policyQualifiers.getObjectAt(j));
                if (PolicyQualifierId.id_qt_unotice.equals(polQualInfo.getPolicyQualifierId())) {
                    ASN1Encodable qualifier = polQualInfo.getQualifier();
                    // The qualifier is read as a sequence and then as a UserNotice, whose explicit
                    // text is optional, which is why it is null-checked below.
                    UserNotice userNotice = UserNotice.getInstance(ASN1Sequence.getInstance(qualifier));
                    DisplayText displayText = userNotice.getExplicitText();
                    if (displayText != null) {
                        String notice = displayText.getString();

                        Matcher matcher = POLICY_PATTERN.matcher(notice);
                        // find searches anywhere in the text, so words before the number are
                        // allowed. Returning here ends the scan at the first matching notice
                        // across all policies.
                        if (matcher.find()) {
                            return matcher.group(1);
                        }
                    }
                }
            }
        }
        return null;
    }

    public static String getPolicyId(byte[] certData) throws CryptoException {
        return extractPolicyId(parseCertificate(certData));
    }

    /**
     * A later call replaces the engine stored by an earlier one.
     */
    public static void setEngine(CryptoEngine engine) {
        CertUtil.engine = engine;
    }

    /**
     * Packs the nine key usage flags into a long, one bit per flag, with digitalSignature at 0x80
     * down to encipherOnly at 0x01, and decipherOnly at 0x8000. Returns null when the certificate
     * has no key usage extension. Example: digitalSignature and keyEncipherment give 0x80 | 0x20 =
     * 0xA0, which is 160.
     */
    public static Long getKeyUsage2(byte[] certData) throws CryptoException {
        X509Certificate cert = parseCertificate(certData);
        boolean[] keyUsage = cert.getKeyUsage();
        if (keyUsage == null) {
            return null;
        }

        long mask = 0L;
        if (keyUsage[0]) { // digitalSignature
            mask |= 0x80L;
        }
        if (keyUsage[1]) { // nonRepudiation
            mask |= 0x40L;
        }
        if (keyUsage[2]) { // keyEncipherment
            mask |= 0x20L;
        }
        if (keyUsage[3]) { // dataEncipherment
            mask |= 0x10L;
        }
        if (keyUsage[4]) { // keyAgreement
            mask |= 0x08L;
        }
        if (keyUsage[5]) { // keyCertSign
            mask |= 0x04L;
        }
        if (keyUsage[6]) { // crlSign
            mask |= 0x02L;
        }
        if (keyUsage[7]) { // encipherOnly
            mask |= 0x01L;
        }
        if (keyUsage[8]) { // decipherOnly
            // decipherOnly goes to the high bit of the next byte rather than next to encipherOnly,
            // so decipherOnly alone gives 32768.
            mask |= 0x8000L;
        }
        return mask;
    }

    /**
     * The loop body returns on its first pass, so only the first decoded certificate is used and
     * null means the bytes held none.
     */
    private static X509Certificate parseCertificate(byte[] certData) throws CryptoException {
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(certData);
            // The provider object is passed directly, so it does not need to be registered with
            // java.security.Security.
            CertificateFactory certFact = CertificateFactory.getInstance("X.509", provider.provider);
            Collection<? extends Certificate> certs = certFact.generateCertificates(bais);
            Iterator<? extends Certificate> iter = certs.iterator();
            while (iter.hasNext()) {
                return (X509Certificate) iter.next();
            }
            return null;
        } catch (CertificateException e) {
            // Wrapping CertificateException means both public readers surface one exception type.
            throw new CryptoException(e);
        }
    }

}

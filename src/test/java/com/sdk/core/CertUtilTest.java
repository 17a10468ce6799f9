/*
 * Builds self-signed RSA certificates in memory with SpongyCastle, with or without
 * certificate-policies and key-usage extensions, and checks that CertUtil.getPolicyId and
 * getKeyUsage2 read them from the DER bytes: values when the extensions exist, null when they
 * don't, and CryptoException when the bytes don't parse.
 */
package com.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.welnotix.crypto.digest.CryptoException;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

import org.junit.Test;
import org.spongycastle.asn1.ASN1ObjectIdentifier;
import org.spongycastle.asn1.DERSequence;
import org.spongycastle.asn1.x509.Extension;
import org.spongycastle.asn1.x509.KeyUsage;
import org.spongycastle.asn1.x509.PolicyInformation;
import org.spongycastle.asn1.x509.PolicyQualifierId;
import org.spongycastle.asn1.x509.PolicyQualifierInfo;
import org.spongycastle.asn1.x509.UserNotice;
import org.spongycastle.x509.X509V3CertificateGenerator;

/**
 * Covers the deprecated X509V3CertificateGenerator used below.
 */
@SuppressWarnings("deprecation")
public class CertUtilTest {

    /**
     * Each call makes a fresh key pair; issuer and subject share one name and the certificate is
     * signed with its own private key, so it is self-signed.
     */
    private static byte[] cert(boolean withExtensions) throws Exception {
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
        kpg.initialize(1024);
        KeyPair kp = kpg.generateKeyPair();
        X509V3CertificateGenerator gen = new X509V3CertificateGenerator();
        X500Principal name = new X500Principal("CN=Test");
        gen.setSerialNumber(BigInteger.ONE);
        gen.setIssuerDN(name);
        gen.setSubjectDN(name);
        gen.setNotBefore(new Date(0));
        gen.setNotAfter(new Date(4102444800000L));
        gen.setPublicKey(kp.getPublic());
        gen.setSignatureAlgorithm("SHA256withRSA");
        if (withExtensions) {
            // A policy without qualifiers comes first, then a CPS qualifier that must be skipped;
            // only the user notice is read.
            PolicyQualifierInfo cps = new PolicyQualifierInfo("http://9.8.7.6/cps");
            PolicyQualifierInfo notice = new PolicyQualifierInfo(PolicyQualifierId.id_qt_unotice,
                    new UserNotice(null, "policy 2.16.886.1 notice"));
            gen.addExtension(Extension.certificatePolicies, false, new DERSequence(new PolicyInformation[] {
                    new PolicyInformation(new ASN1ObjectIdentifier("2.16.886.2")),
                    new PolicyInformation(new ASN1ObjectIdentifier("2.16.886.1"),
                            new DERSequence(new PolicyQualifierInfo[] {cps, notice}))}));
            // Marked critical, unlike the policies extension.
            gen.addExtension(Extension.keyUsage, true,
                    new KeyUsage(KeyUsage.digitalSignature | KeyUsage.nonRepudiation | KeyUsage.decipherOnly));
        }
        return gen.generate(kp.getPrivate()).getEncoded();
    }

    @Test
    public void readsPolicyIdAndKeyUsage() throws Exception {
        byte[] der = cert(true);
        assertEquals("2", CertUtil.getPolicyId(der));
        // The expected long is the OR of the library's flags: digitalSignature 0x80,
        // nonRepudiation 0x40 and decipherOnly 0x8000 give 0x80C0, so a flag outside the first
        // byte must survive too.
        assertEquals(Long.valueOf(0x80C0L), CertUtil.getKeyUsage2(der));
    }

    @Test
    public void missingExtensionsGiveNull() throws Exception {
        byte[] der = cert(false);
        // Absent extensions give null rather than an exception.
        assertNull(CertUtil.getPolicyId(der));
        assertNull(CertUtil.getKeyUsage2(der));
    }

    @Test
    public void garbageThrowsCryptoException() {
        // A short array that parses as no certificate must make both readers throw
        // CryptoException.
        byte[] garbage = {0x30, 0x03, 0x01, 0x02, 0x03};
        assertThrows(CryptoException.class, () -> CertUtil.getPolicyId(garbage));
        assertThrows(CryptoException.class, () -> CertUtil.getKeyUsage2(garbage));
    }
}

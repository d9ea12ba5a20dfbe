/*
 * Wraps each outgoing request in an encrypted envelope and unwraps each reply for a service bound
 * to one client identifier. encodeRequest DER-encodes the method, path, a millisecond time stamp
 * and optionally the header and body, then encrypts the result with AES-GCM under a fresh random
 * 12-byte IV. It nests the IV and ciphertext with a version tag and the client identifier inside
 * an outer DER sequence. decodeResponse reverses this: it checks the version, decrypts, and then
 * rebuilds status, header and body from the inner DER structure. Both directions use the same AES
 * key, supplied at construction.
 */
package com.welrotec.ddl.sdk.common.internal.server.protocol;

import android.util.Pair;

import com.welrotec.ddl.sdk.common.data.DWByteArray;
import com.welrotec.ddl.sdk.common.exceptions.GeneralException;
import com.welrotec.ddl.sdk.common.internal.data.DWReqMethod;
import com.welrotec.ddl.sdk.common.internal.server.RawResponse;
import com.welrotec.ddl.sdk.common.internal.util.CryptoUtil;

import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERUTF8String;

/**
 * Implements a protocol compliant to the DEP specification.<br>This protocol
 * is used to communicate once the DEP service has been associated to the client identifier.
 */
public class ProtocolAssociatedDEP extends AbstractProtocolBase {

    private static final String TAG = "ProtocolAssoDep";
    private final DWReqMethod requestMethod;
    private final String path;
    private final String clientId;
    private final DWByteArray aesKey;

    /**
     * Constructor
     * @param method HTTP method associated to the request
     * @param path Target DEP service path
     * @param clientId Identifier provided associated to the DEP service
     * @param aesKey AES encryption key associated to the service
     */
    public ProtocolAssociatedDEP(DWReqMethod method, String path, String clientId, DWByteArray aesKey) {
        this.requestMethod = method;
        // Every literal "{clientId}" placeholder is substituted once here, so
        // "/dev/{clientId}/cmd" with "c7" becomes "/dev/c7/cmd" for all later requests.
        this.path = path.replace("{clientId}", clientId);
        this.clientId = clientId;
        this.aesKey = aesKey;
    }

    @Override
    public byte[] encodeRequest(Map<String, List<String>> headerParams, byte[] bodyParams) throws GeneralException {
        // The millisecond clock value is encoded as the request's time stamp integer, so two
        // requests built in the same millisecond carry the same value.
        long id = System.currentTimeMillis();
        try {
            /* Assemble application HTTP request */
            byte[] reqHttp = generateHttpRequest(requestMethod.toString(), path, id, headerParams, bodyParams);
            /* AES encrypt request */
            byte[] ivRandegd = CryptoUtil.random(12);
            byte[] encReqHttp = CryptoUtil.aesGcmEncrypt(aesKey, ivRandegd, reqHttp);
            /* Assemble and return DEP request */
            byte[] reqDep = generateDepRequest(clientId, ivRandegd, encReqHttp);
            /* Update required HTTP header parameters */
            getHttpConnHeader().put("Content-Type", Collections.singletonList("application/octet-stream"));
            // The length is that of the whole DEP envelope, not of the caller's body; put replaces
            // any value a previous call left in the shared header map.
            getHttpConnHeader().put("Content-Length", Collections.singletonList(String.valueOf(reqDep.length)));
            return reqDep;
        } catch (IOException e) {
            // Only the message text of the encoding failure is kept; decodeResponse instead wraps
            // the exception object itself.
            throw new GeneralException(e.getLocalizedMessage());
        }
    }

    @Override
    public RawResponse decodeResponse(Map<String, List<String>> header, byte[] bodyResp) throws GeneralException {
        try {
            /* Extract DEP response content*/
            Pair<byte[], byte[]> depResp = parseDepResponse(bodyResp);
            /* AES decrypt response */
            byte[] rawResp = CryptoUtil.aesGcmDecrypt(aesKey, depResp.first, depResp.second);
            // The decrypted bytes must themselves be a DER sequence of status, header and optional
            // body, or parsing fails.
            RawResponse genResp = parseHttpResponse(rawResp);
            /* Copy header items from DEP response */
            for (Map.Entry<String, List<String>> entry : header.entrySet()) {
                // Headers from the decrypted response take priority, and outer transport headers
                // only fill keys it lacks; keys match exactly, including case.
                if(genResp.getHeader().containsKey(entry.getKey()) == false) {
                    genResp.getHeader().put(entry.getKey(), entry.getValue());
                }
            }
            return genResp;
        } catch (IOException e) {
            throw new GeneralException(e);
        }
    }

    /* Build HTTP request */
    private byte[] generateHttpRequest(String method, String path, long ts, Map<String, List<String>> headerParams, byte[] bodyParams) throws IOException {
        // Element order is fixed as method, path, time stamp, optionally followed by header and
        // body, and the receiver reads them by position.
        ASN1EncodableVector encVec1 = new ASN1EncodableVector();
        encVec1.add(new DERUTF8String(method));
        encVec1.add(new DERUTF8String(path));
        encVec1.add(new ASN1Integer(ts));

        /* Add header and optional entity */
        if (headerParams != null && !headerParams.isEmpty() && bodyParams != null && bodyParams.length > 0) {
            // Header and body are added together only when both are present and non-empty, so a
            // request with headers but no body encodes just three elements.
            encVec1.add(new DERSequence(generateRequestHeader(headerParams)));
            encVec1.add(new DEROctetString(bodyParams));
        }
        return new DERSequence(encVec1).getEncoded();
    }

    /* Build DEP request */
    private byte[] generateDepRequest(String id, byte[] iv, byte[] reqCrypt) throws IOException {
        // The envelope is SEQUENCE { SEQUENCE { 2, clientId }, IV, ciphertext }, and
        // parseDepResponse expects the same layout with the same leading 2.
        ASN1EncodableVector encVec1 = new ASN1EncodableVector();
        encVec1.add(new ASN1Integer(2));
        encVec1.add(new DERUTF8String(id));
        ASN1EncodableVector encVec2 = new ASN1EncodableVector();
        encVec2.add(new DERSequence(encVec1));
        encVec2.add(new DEROctetString(iv));
        encVec2.add(new DEROctetString(reqCrypt));
        return new DERSequence(encVec2).getEncoded();
    }

    /* Build HTTP request header */
    private ASN1EncodableVector generateRequestHeader(Map<String, List<String>> headerParams) {
        // Each header becomes SEQUENCE { name, SEQUENCE of values } in map iteration order; a name
        // with an empty value list yields an empty inner sequence.
        ASN1EncodableVector encVec1 = new ASN1EncodableVector();
        for (Map.Entry<String, List<String>> entry : headerParams.entrySet()) {
            ASN1EncodableVector entVect2 = new ASN1EncodableVector();
            entVect2.add(new DERUTF8String(entry.getKey()));
            ASN1EncodableVector entVect3 = new ASN1EncodableVector();
            for (String entValue : entry.getValue()) {
                entVect3.add(new DERUTF8String(entValue));
            }
            entVect2.add(new DERSequence(entVect3));
            encVec1.add(new DERSequence(entVect2));
        }
        return encVec1;
    }

    /* Parse DEP response */
    private Pair<byte[], byte[]> parseDepResponse(byte[] depResp) throws IOException {
        // Only the first DER object is read, so any bytes after it are ignored.
        try (ASN1InputStream ais = new ASN1InputStream(depResp) ) {
            ASN1Primitive p = ais.readObject();
            if(p != null) {
                // A wrong ASN.1 type here or below makes getInstance throw an unchecked exception,
                // which is not turned into a GeneralException by decodeResponse.
                ASN1Sequence seq = ASN1Sequence.getInstance(p);
                ASN1Sequence seq1 = ASN1Sequence.getInstance(seq.getObjectAt(0));
                ASN1Integer val = ASN1Integer.getInstance(seq1.getObjectAt(0));
                // Any leading integer other than 2 is rejected before decryption is attempted.
                if(val.getValue().equals(new BigInteger("2")) == false) {
                    throw new IOException("Incompatible DEP version");
                }
                ASN1OctetString ivRand = ASN1OctetString.getInstance(seq.getObjectAt(1));
                ASN1OctetString encData = ASN1OctetString.getInstance(seq.getObjectAt(2));
                // The first element is the IV and the second the ciphertext, matching the argument
                // order decodeResponse passes to aesGcmDecrypt.
                return new Pair<>(ivRand.getOctets(), encData.getOctets());
            }
            else {
                throw new IOException("Null data");
            }
        }
    }

    /* Parse HTTP response */
    private RawResponse parseHttpResponse(byte[] httpRawResp) throws IOException {
        try (ASN1InputStream ais = new ASN1InputStream(httpRawResp) ) {
            ASN1Primitive p = ais.readObject();
            if(p != null) {
                ASN1Sequence seq = ASN1Sequence.getInstance(p);
                ASN1Integer statusCode = ASN1Integer.getInstance(seq.getObjectAt(0));
                ASN1Sequence headerMap = ASN1Sequence.getInstance(seq.getObjectAt(1));

                /* Get header */
                Map<String, List<String>> httpHeader = new HashMap<>();
                // If a header name appears twice, the later entry replaces the earlier one in the
                // map.
                for(int i=0; i<headerMap.size(); ++i) {
                    ASN1Sequence entry = ASN1Sequence.getInstance(headerMap.getObjectAt(i));
                    DERUTF8String key = DERUTF8String.getInstance(entry.getObjectAt(0));
                    ASN1Sequence values = ASN1Sequence.getInstance(entry.getObjectAt(1));
                    List<String> valuesList = new ArrayList<>();
                    for(int j=0; j<values.size(); ++j) {
                        DERUTF8String value = DERUTF8String.getInstance(values.getObjectAt(j));
                        valuesList.add(value.getString());
                    }
                    httpHeader.put(key.getString(), valuesList);
                }

                /* Get body */
                byte[] httpBody = new byte[0];
                // The body is optional; when absent the response carries an empty array rather
                // than null.
                if(seq.size() > 2) {
                    ASN1OctetString body = ASN1OctetString.getInstance(seq.getObjectAt(2));
                    httpBody = body.getOctets();
                }

                // intValue keeps only the low 32 bits, so the status must fit an int to survive
                // unchanged.
                return new RawResponse(statusCode.getValue().intValue(), httpHeader, httpBody);
            }
            else {
                throw new IOException("Null data");
            }
        }
    }
}

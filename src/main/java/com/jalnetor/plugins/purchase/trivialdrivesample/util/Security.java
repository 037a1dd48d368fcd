package com.jalnetor.plugins.purchase.trivialdrivesample.util;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks that signed purchase data was signed by the holder of the app's Google Play key.
 */
public class Security {

	/**
	 * False when any part is missing, the key or signature is not a Base64 RSA key or signature, or
	 * the signature does not match. A platform without RSA throws a RuntimeException caused by
	 * NoSuchAlgorithmException.
	 */
	public static boolean verify(String base64PublicKey, String signedData, String signature) {
		// Null input counts as a failed check rather than an exception.
		if (base64PublicKey == null || signedData == null || signature == null) {
			return false;
		}
		try {
			// Base64.decode throws IllegalArgumentException on malformed Base64, which is caught
			// below and reported as a failed check.
			byte[] key = Base64.decode(base64PublicKey, Base64.DEFAULT);
			PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key));
			Signature verifier = Signature.getInstance("SHA1withRSA");
			verifier.initVerify(publicKey);
			// The signature covers these exact bytes, so any change to signedData fails the check,
			// even JSON that is re-serialised with the same content.
			verifier.update(signedData.getBytes("UTF-8"));
			return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} catch (IllegalArgumentException e) {
			return false;
		} catch (InvalidKeySpecException e) {
			return false;
		} catch (InvalidKeyException e) {
			return false;
		} catch (SignatureException e) {
			return false;
		} catch (java.io.UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this is not expected to happen.
			throw new RuntimeException(e);
		}
	}
}

/*
 * Wraps another X509HostnameVerifier and only ever widens what it accepts. When the delegate
 * rejects a host, each certificate common name is retried with a leading "*." removed, and two
 * fixed name and host pairs are also let through. If none of these match, the delegate's original
 * exception is rethrown.
 */
package com.galvador.confapp.helpers;

import javax.net.ssl.SSLException;

import org.apache.http.conn.ssl.AbstractVerifier;
import org.apache.http.conn.ssl.X509HostnameVerifier;

/**
 * Helper class to verify multiple host names for SSLSocket verification
 */
public class UKIPMEX509HostnameVerifier extends AbstractVerifier  {

	private final X509HostnameVerifier delegate;

	public UKIPMEX509HostnameVerifier(X509HostnameVerifier delegate) {
		this.delegate = delegate;
	}
	
	@Override
	public void verify(String host, String[] commonNames, String[] subjectAlts) throws SSLException {
		try {
			this.delegate.verify(host, commonNames, subjectAlts);
		} catch(SSLException ssl) {
			boolean valid = false;
			// A null commonNames array loops zero times, so the original rejection stands.
			for (String name : commonNames != null ? commonNames : new String[0]) {
				if (name.startsWith("*.")) {
					try {
						// For "*.a.b" the delegate is asked again with the single name "a.b" and
						// the same subjectAlts.
						name = name.substring(2);
						this.delegate.verify(host, new String[]{name}, subjectAlts);
						valid = true;
					} catch(Exception e) {
						// Wildcard name without its prefix does not match either
					}
				} else if (name.equals("secure.ukimediaevents.com") && host.equals("secure.ukimediaevents.com")) {
					valid = true;
				} else if (name.equals("ukimediaevents.com") && host.equals("secure.ukimediaevents.com")) {
					valid = true;
				}
			}
			if (!valid) {
				throw ssl; 				
			}
		}
	}	
}

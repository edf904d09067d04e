/*
 * Authenticates an Instant session with a JWT. The token is parsed against the client's id and
 * server URL. If the session already holds the same raw token, it returns an already-authenticated
 * result. Otherwise it returns a deferred result that registers a JwtAuthenticationListener and
 * pushes the token to the session. Parse failures become error results.
 */
package com.pspdfkit.framework;

import com.pspdfkit.instant.exceptions.InstantException;
import com.pspdfkit.instant.framework.jni.NativeInstantJWT;

import common.AuthenticationResult;

public class InstantJwtAuthenticator
{
    
    final InstantClient instantClient;
    
    public InstantJwtAuthenticator(final InstantClient instantClient) {
        this.instantClient = instantClient;
    }
    
    public AuthenticationResult authenticate(final String rawJwt) {
        Preconditions.checkNotNull(rawJwt, "JWT");
        try {
            // InstantException from parsing is turned into AuthenticationResult.error below rather
            // than thrown.
            final InstantJwt parsedJwt = InstantJwt.parse(rawJwt, instantClient.getClientId(), instantClient.getServerUrl());
            final NativeInstantJWT jwt = this.instantClient.getSession().getJWT();
            // The session already uses this token.
            if (jwt != null && rawJwt.equals(jwt.rawValue())) {
                return AuthenticationResult.alreadyAuthenticated();
            }
            // The listener is added before updateAuthenticationToken is called, so it is
            // registered before the token reaches the session.
            return AuthenticationResult.create(emitter -> {
                final JwtAuthenticationListener listener = new JwtAuthenticationListener(this, emitter, rawJwt);
                instantClient.getAuthenticationListeners().add(listener);
                instantClient.getSession().updateAuthenticationToken(parsedJwt.getToken());
            });
        }
        catch (InstantException ex) {
            return AuthenticationResult.error(ex);
        }
    }
}

/*
 * The states an XAM authentication session can be in.
 */
package com.vallaza.xam.vim;

public enum AuthenticationState {
    UNAUTHENTICATED,
    AUTHENTICATED,
    REAUTHENTICATING,
    FAILED,
    ABANDONED,
    CLOSED;
}

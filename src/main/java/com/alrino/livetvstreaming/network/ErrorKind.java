package com.alrino.livetvstreaming.network;

/**
 * MainThreadCallback picks NETWORK for an IOException and UNEXPECTED for anything else.
 */
public enum ErrorKind {
    /** An {@link java.io.IOException} occurred while communicating to the server. */
    NETWORK,
    
    HTTP,
    
    /**
     * An internal error occurred while attempting to execute a request.
     */
    UNEXPECTED
}

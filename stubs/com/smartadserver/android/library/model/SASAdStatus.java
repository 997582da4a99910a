// Stand-in for the Smart ad SDK, an ad service that is not served: it answers from the placement alone.
package com.smartadserver.android.library.model;

public enum SASAdStatus {
    NOT_AVAILABLE,
    LOADING,
    READY
}

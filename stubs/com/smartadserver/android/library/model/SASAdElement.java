// Stand-in for the Smart ad SDK, an ad service that is not served: it answers from the placement alone.
package com.smartadserver.android.library.model;

/** An ad the server answered with. */
public class SASAdElement {
}

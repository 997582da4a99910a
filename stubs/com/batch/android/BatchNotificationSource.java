// Stand-in for the Batch SDK, whose push and inbox servers cannot be had: a small working replacement.
package com.batch.android;

/** What sent an inbox notification. */
public enum BatchNotificationSource {
    CAMPAIGN,
    TRANSACTIONAL
}

// Stand-in for the Adjust attribution SDK (com.adjust.sdk:adjust-android 5.x, not served here):
// an event to track, named by its Adjust event token.
package com.adjust.sdk

class AdjustEvent(val eventToken: String)

// Stand-in for the Adjust attribution SDK (com.adjust.sdk:adjust-android 5.x, not served here):
// where an install came from. The stand-in never produces one (no Adjust server attributes the install).
package com.adjust.sdk

class AdjustAttribution

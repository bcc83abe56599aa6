/*
 * Compares an activity's runtime class with the ad's reified type T; subclasses don't match.
 */
package com.github.lanvotor.adsV2.inters

import android.app.Activity
import ads.BaseAd

inline fun <reified T, I> BaseAd<T, I>.isActivityEquals(activity: Activity): Boolean =
    activity::class == T::class

// Stand-in for the in-house ads SDK's native ad (nativead.NativeAd): this build shows no ads.
package nativead

class NativeAd

// Stand-in for the in-house ads SDK's banner (banner.BannerAd): this build shows no ads.
package banner

class BannerAd
